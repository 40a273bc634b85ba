/*
 * The product (toy) page of ActivityCtDetail (toyDetails.html, toyDetailsNight.html). The app calls
 * "dataRefresh" / "dataRefreshBack" with {oid, channel, fid}; the page then loads the product and
 * its comments from the forum server (index.php?r=toy/detail) and answers dataRefresh, or tells
 * "refreshOver", with the product's score {fen}. "touchCollection" collects the product
 * (android.callTouchCollectionFromJs), "gotoCommentArea" scrolls to the comments and show('')
 * opens the category list. The page calls back "replaySomeOne" (reply to a comment),
 * "tapUserAvatar", "report", "bigImageHandler", "openURLAndroidHandler" and
 * android.callGetCtInfoGoTaobaoFromJs for the Taobao button.
 */
(function () {
  var SERVER = 'http://bbs.forum.example/mobcent/app/web/index.php';
  var item = null;

  function withBridge(fn) {
    if (window.WebViewJavascriptBridge) {
      fn(window.WebViewJavascriptBridge);
    } else {
      document.addEventListener('WebViewJavascriptBridgeReady', function () {
        fn(window.WebViewJavascriptBridge);
      }, false);
    }
  }

  function call(name, data) {
    withBridge(function (bridge) { bridge.callHandler(name, JSON.stringify(data || {})); });
  }

  function el(tag, cls, text) {
    var e = document.createElement(tag);
    if (cls) e.className = cls;
    if (text != null) e.textContent = String(text);
    return e;
  }

  function first() {
    for (var i = 0; i < arguments.length; i++) if (arguments[i] != null && arguments[i] !== '') return arguments[i];
    return '';
  }

  function load(request, done) {
    var xhr = new XMLHttpRequest();
    var url = SERVER + '?r=toy/detail&oid=' + encodeURIComponent(request.oid) +
      '&channel=' + encodeURIComponent(request.channel || '') +
      (request.fid ? '&fid=' + encodeURIComponent(request.fid) : '');
    xhr.open('GET', url, true);
    xhr.onreadystatechange = function () {
      if (xhr.readyState !== 4) return;
      var answer = null;
      try { answer = JSON.parse(xhr.responseText); } catch (e) { answer = null; }
      done(answer && (answer.body || answer.data || answer));
    };
    xhr.send();
  }

  function render(data) {
    item = data;
    var root = document.getElementById('toy');
    root.innerHTML = '';
    if (!data) {
      root.appendChild(el('p', 'empty', '加载失败，下拉重试'));
      return;
    }
    var cover = first(data.cover, data.src, data.image);
    var pictures = [].concat(cover ? [cover] : [], data.images || []);
    if (cover) {
      var img = el('img', 'cover');
      img.src = cover;
      img.onclick = function () { call('bigImageHandler', { imgs: pictures, index: 0 }); };
      root.appendChild(img);
    }
    root.appendChild(el('h1', 'title', first(data.title, data.name)));
    root.appendChild(el('div', 'score', '评分 ' + first(data.fen, data.score, '-')));
    var desc = first(data.description, data.desc, data.content);
    if (desc) root.appendChild(el('p', 'desc', desc));
    (data.images || []).forEach(function (src, i) {
      var p = el('img', 'picture');
      p.src = src;
      p.onclick = function () { call('bigImageHandler', { imgs: pictures, index: i + (cover ? 1 : 0) }); };
      root.appendChild(p);
    });
    var taobao = el('a', 'taobao', '去淘宝看看');
    taobao.onclick = function () {
      if (window.android) window.android.callGetCtInfoGoTaobaoFromJs(JSON.stringify(collectInfo()));
    };
    root.appendChild(taobao);

    var category = el('div', 'category hidden');
    category.id = 'category';
    (data.categories || []).forEach(function (c) {
      var a = el('a', 'category-item', first(c.name, c.title));
      a.onclick = function () { call('openURLAndroidHandler', { a: c.url || c.link }); };
      category.appendChild(a);
    });
    root.appendChild(category);

    var comments = el('div', 'comments');
    comments.id = 'comment-area';
    var logo = el('div', 'comment-logo', '点评');
    logo.id = 'comment-logo';
    comments.appendChild(logo);
    var list = data.comments || data.list || [];
    if (!list.length) comments.appendChild(el('p', 'empty', '还没有点评'));
    list.forEach(function (c) {
      var row = el('div', 'comment');
      var head = el('div', 'comment-head');
      var avatar = el('img', 'avatar');
      avatar.src = first(c.icon, c.avatar);
      avatar.onclick = function () { call('tapUserAvatar', { userID: first(c.user_id, c.uid, 0) }); };
      head.appendChild(avatar);
      head.appendChild(el('span', 'name', first(c.user_name, c.username, c.reply_name)));
      head.appendChild(el('span', 'date', first(c.date, c.create_date)));
      row.appendChild(head);
      row.appendChild(el('p', 'text', first(c.content, c.message)));
      var reply = el('a', 'action', '回复');
      reply.onclick = function () {
        call('replaySomeOne', { oid: String(first(c.oid, data.id, '')), fid: String(first(c.fid, c.id, 0)), replyName: first(c.user_name, c.username, '') });
      };
      var report = el('a', 'action', '举报');
      report.onclick = function () { call('report', { type: 'comment', message: '', reportId: first(c.id, c.fid, 0) }); };
      row.appendChild(reply);
      row.appendChild(report);
      comments.appendChild(row);
    });
    root.appendChild(comments);
  }

  function collectInfo() {
    return { id: item ? first(item.id, item.oid, 0) : 0, src: item ? first(item.cover, item.src, item.image) : '', title: item ? first(item.title, item.name) : '' };
  }

  function refresh(data, respond) {
    var request = {};
    try { request = JSON.parse(data) || {}; } catch (e) { request = {}; }
    load(request, function (answer) {
      render(answer);
      var score = { fen: answer ? String(first(answer.fen, answer.score, '')) : '' };
      if (respond) respond(JSON.stringify(score));
      else call('refreshOver', score);
    });
  }

  withBridge(function (bridge) {
    bridge.registerHandler('dataRefresh', function (data, respond) { refresh(data, respond); });
    bridge.registerHandler('dataRefreshBack', function (data) { refresh(data, null); });
    bridge.registerHandler('touchCollection', function (data, respond) {
      if (item && window.android) window.android.callTouchCollectionFromJs(JSON.stringify(collectInfo()));
      if (respond) respond('');
    });
    bridge.registerHandler('gotoCommentArea', function (data, respond) {
      var area = document.getElementById('comment-area');
      if (area) area.scrollIntoView();
      if (respond) respond('');
    });
  });

  /* The category list, opened from the title bar. */
  window.show = function () {
    var category = document.getElementById('category');
    if (category) category.classList.toggle('hidden');
  };
})();
