/*
 * The post list page (ForumPostList.html, ForumPostListNight.html) of ForumPostListActivity and the
 * legacy reuse.ForumPostListActivity. The app sends the forum/postlist answer through the bridge
 * handler "postDetailDataSource" (page 1 replaces the list, later pages are appended) and scrolls
 * to the top with "goToTop"; the page asks the app for more pages ("loadMore"), for one author's
 * posts ("viewAuthor"), opens users ("tapUserAvatar"), pictures ("bigImageHandler"), links
 * ("openURLAndroidHandler"), reports ("report") and replies ("replaySomeOne"), and tells the
 * window object "android" about iframes and scrolling.
 */
(function () {
  var state = { model: null, posts: [], page: 1, pageSize: 20, loading: false };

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

  function native(method, value) {
    if (window.android && typeof window.android[method] === 'function') {
      window.android[method](String(value));
    }
  }

  /* A post's content is a list of {type, infor}: 0 text, 1 picture, 4 link; anything else as text. */
  function renderContent(parent, content, pictures) {
    if (typeof content === 'string') {
      parent.appendChild(el('p', 'text', content));
      return;
    }
    (content || []).forEach(function (part) {
      if (part == null) return;
      if (part.type === 1 || part.type === '1') {
        var index = pictures.length;
        pictures.push(part.originalInfo || part.infor);
        var img = el('img', 'picture');
        img.src = part.infor;
        img.onclick = function () { call('bigImageHandler', { imgs: pictures, index: index }); };
        parent.appendChild(img);
      } else if (part.type === 4 || part.type === '4') {
        var a = el('a', 'link', part.desc || part.infor);
        a.href = 'javascript:void(0)';
        a.onclick = function () { call('openURLAndroidHandler', { a: part.url || part.infor }); };
        parent.appendChild(a);
      } else if (part.infor) {
        parent.appendChild(el('p', 'text', part.infor));
      }
    });
  }

  function renderPost(post, pictures, model) {
    var item = el('div', 'post');
    var head = el('div', 'post-head');
    var avatar = el('img', 'avatar');
    avatar.src = post.icon || '';
    var uid = post.reply_id || post.user_id;
    avatar.onclick = function () { call('tapUserAvatar', { userID: uid }); };
    head.appendChild(avatar);
    var who = el('div', 'who');
    who.appendChild(el('span', 'name', post.reply_name || post.user_nick_name || ''));
    who.appendChild(el('span', 'floor', post.position != null ? '#' + post.position : ''));
    head.appendChild(who);
    item.appendChild(head);
    if (post.is_quote && post.quote_content) {
      item.appendChild(el('blockquote', 'quote', post.quote_content));
    }
    var body = el('div', 'post-body');
    renderContent(body, post.reply_content || post.content, pictures);
    item.appendChild(body);

    var actions = el('div', 'actions');
    var reply = el('a', 'action', '回复');
    reply.onclick = function () {
      call('replaySomeOne', {
        topicID: String((model.topic && model.topic.topic_id) || ''),
        boardID: String(model.boardId || 0),
        replyPostID: String(post.reply_posts_id || 0),
        replyName: post.reply_name || ''
      });
    };
    var only = el('a', 'action', '只看TA');
    only.onclick = function () { call('viewAuthor', { author: uid }); };
    var report = el('a', 'action', '举报');
    report.onclick = function () { call('report', { type: 'post', message: '', reportId: post.reply_posts_id }); };
    actions.appendChild(reply);
    actions.appendChild(only);
    actions.appendChild(report);
    item.appendChild(actions);
    return item;
  }

  function render() {
    var model = state.model;
    var root = document.getElementById('posts');
    root.innerHTML = '';
    var title = document.getElementById('title');
    title.textContent = (model.topic && model.topic.title) || '';
    document.getElementById('forum').textContent = model.forumName || '';
    var pictures = [];
    state.posts.forEach(function (post) { root.appendChild(renderPost(post, pictures, model)); });
    var more = document.getElementById('more');
    more.textContent = model.has_next ? '加载更多' : (state.posts.length ? '没有更多了' : '暂无回复');
    native('setHasIFrame', document.querySelector('iframe') ? 1 : 0);
  }

  function onData(json) {
    var model = typeof json === 'string' ? JSON.parse(json) : json;
    if (!model) return;
    var page = model.page || 1;
    if (page <= 1) state.posts = [];
    state.posts = state.posts.concat(model.list || []);
    state.page = page;
    state.model = model;
    state.loading = false;
    render();
  }

  function loadMore() {
    if (!state.model || !state.model.has_next || state.loading) return;
    state.loading = true;
    call('loadMore', { page: state.page + 1, pageSize: state.pageSize });
  }

  withBridge(function (bridge) {
    bridge.registerHandler('postDetailDataSource', function (data, respond) {
      onData(data);
      if (respond) respond('');
    });
    bridge.registerHandler('goToTop', function (data, respond) {
      window.scrollTo(0, 0);
      if (respond) respond('');
    });
  });

  /* The app asks this while deciding whether pull-to-refresh may start. */
  window.getIFrameScrollY = function () {
    var frame = document.querySelector('iframe');
    var y = 0;
    try { y = frame ? frame.contentWindow.scrollY : 0; } catch (e) { y = 0; }
    native('setIFrameScrollYInterface', Math.round(y));
  };

  window.addEventListener('scroll', function () {
    var top = Math.round(window.scrollY || document.documentElement.scrollTop || 0);
    native('setIsWindowScrollInterface', top);
    if (window.innerHeight + top >= document.body.scrollHeight - 40) loadMore();
  });

  document.addEventListener('DOMContentLoaded', function () {
    document.getElementById('more').onclick = loadMore;
  });
})();
