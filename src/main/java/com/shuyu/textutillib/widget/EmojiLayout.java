/*
 * Builds the panel once at construction from getExpressionKeys. The names are split into grid
 * pages, each ending with the delete key and, when showSendView is set, the send key, and each
 * page gets one indicator dot. Swiping a page moves the highlighted dot. A tap on a cell goes
 * through onKeyClick, which hands sends to the listener and inserts or deletes through the bound
 * EditTextEmoji. Changing showSendView rebuilds all pages and dots, while setSendViewEnabled only
 * refreshes the adapters kept from the last build.
 */
package com.shuyu.textutillib.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.shuyu.textutillib.ExpressionUtils;
import com.shuyu.textutillib.R;
import com.shuyu.textutillib.SmileUtils;
import com.shuyu.textutillib.adapter.ExpressionPagerAdapter;
import com.shuyu.textutillib.constant.ExpressionConstants;
import com.shuyu.textutillib.expression.ExpressionAdapter;
import com.shuyu.textutillib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：表情分页（每页 7 列 3 行，末尾是删除键，需要时再加发送键）和页码圆点。点表情把它插进
 * 绑定的输入框，删除键删掉光标前的一个表情或一个字，发送键交给发送监听。
 */
public class EmojiLayout extends LinearLayout {

    /**
     * Cells on a page: 7 columns by 3 rows.
     */
    private static final int CELLS_PER_PAGE = 21;

    /**
     * These are the pager of grid pages and the row of dots beneath it, both found in the inflated
     * container layout.
     */
    private ViewPager edittextBarVPager;
    private LinearLayout edittextBarViewGroupFace;

    /**
     * Both lists hold the views of the current build and are cleared on each rebuild, so
     * setSendViewEnabled and selectDot reach only the pages and dots on screen.
     */
    private final List<ExpressionAdapter> adapters = new ArrayList<>();
    private final List<ImageView> dots = new ArrayList<>();

    private EditTextEmoji mEditTextEmoji;
    private OnClickListener onSendViewClickListener;
    /**
     * This is false when the constructor builds the first pages, so those pages have no send key
     * until setShowSendView(true) rebuilds them.
     */
    private boolean showSendView;
    /**
     * Each new page's adapter is handed this value, so a rebuild keeps the current enabled state.
     */
    private boolean sendViewEnabled = true;

    public EmojiLayout(Context context) {
        super(context);
        init(context);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The container must be inflated and the pager found before buildPages, which sets the pager's
     * adapter and fills the dot row.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_emoji_container, this, true);
        edittextBarVPager = findViewById(R.id.edittext_bar_vPager);
        edittextBarViewGroupFace = findViewById(R.id.edittext_bar_viewGroup_face);
        edittextBarVPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        buildPages();
    }

    /**
     * The names the panel shows, in order: the emoji; the sticker panel gives its stickers.
     */
    protected List<String> getExpressionKeys() {
        return ExpressionUtils.getEmojiNames();
    }

    private void buildPages() {
        List<String> keys = getExpressionKeys();
        // The delete key takes one cell of each page and the send key one more, leaving 20 names
        // per page without send or 19 with it.
        int perPage = CELLS_PER_PAGE - (showSendView ? 2 : 1);
        // Ceiling division, with at least one page. Without send, the 24 emoji make pages of 20
        // and 4; with send, pages of 19 and 5. An empty name list still gets one page holding only
        // the keys.
        int pageCount = Math.max(1, (keys.size() + perPage - 1) / perPage);
        List<View> pages = new ArrayList<>();
        adapters.clear();
        for (int i = 0; i < pageCount; i++) {
            // The slice is copied into a new list because keys are appended to it, and a subList
            // view of an unmodifiable list would reject the add.
            List<String> cells = new ArrayList<>(keys.subList(i * perPage, Math.min(keys.size(), (i + 1) * perPage)));
            cells.add(ExpressionConstants.keys.deleteKey());
            if (showSendView) {
                cells.add(ExpressionConstants.keys.sendKey());
            }
            pages.add(createPage(cells));
        }
        // On a rebuild, the new adapter replaces all old pages at once.
        edittextBarVPager.setAdapter(new ExpressionPagerAdapter(pages));

        // The old dots are removed so that a rebuild leaves exactly one dot per new page.
        edittextBarViewGroupFace.removeAllViews();
        dots.clear();
        int dotSize = ScreenUtils.dip2px(getContext(), 5);
        for (int i = 0; i < pageCount; i++) {
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            // A gap of one dot width separates the dots; the first dot has none before it.
            params.setMargins(i == 0 ? 0 : dotSize, 0, 0, 0);
            ImageView dot = new ImageView(getContext());
            edittextBarViewGroupFace.addView(dot, params);
            dots.add(dot);
        }
        selectDot(0);
    }

    private View createPage(List<String> cells) {
        View page = View.inflate(getContext(), R.layout.expression_gridview, null);
        LockGridView gridView = page.findViewById(R.id.gridview);
        final ExpressionAdapter adapter = new ExpressionAdapter(getContext(), 1, cells);
        // The adapter takes the current send state, so pages built after setSendViewEnabled match
        // it.
        adapter.setShowImage(sendViewEnabled);
        adapters.add(adapter);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onKeyClick(adapter.getItem(position), view);
            }
        });
        return page;
    }

    private void selectDot(int position) {
        // Every dot is reset each time, so only the dot at position shows as focused; a position
        // past the last dot leaves none focused.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused);
        }
    }

    private void onKeyClick(String key, View view) {
        // The send key is checked before the input box, so it works with no box bound; while
        // sending is disabled, the tap is dropped.
        if (ExpressionConstants.keys.sendKey().equals(key)) {
            if (sendViewEnabled && onSendViewClickListener != null) {
                onSendViewClickListener.onClick(view);
            }
        } else if (mEditTextEmoji == null) {
            return;
        } else if (ExpressionConstants.keys.deleteKey().equals(key)) {
            deleteBeforeCursor();
        } else {
            mEditTextEmoji.insertIcon(key);
        }
    }

    /**
     * Deletes the expression that ends at the cursor, or else the character before it.
     */
    private void deleteBeforeCursor() {
        Editable text = mEditTextEmoji.getText();
        // The selection start serves as the cursor.
        int end = mEditTextEmoji.getSelectionStart();
        if (text == null || end <= 0) {
            return;
        }
        // If a known expression ends at the cursor, its whole name is deleted. For "ab[微笑]" with
        // the cursor at 6, the length is 4, so characters 2 to 6 go. Otherwise the length 0 is
        // raised to 1 and a single character goes.
        int length = SmileUtils.expressionLengthBefore(text, end);
        text.delete(end - Math.max(length, 1), end);
    }

    /**
     * 绑定输入框：点表情插入到它里面。
     */
    public void setEditTextSmile(EditTextEmoji editTextEmoji) {
        mEditTextEmoji = editTextEmoji;
    }

    /**
     * This sets the same field as setEditTextSmile; either call binds the box.
     */
    public void setMEditTextEmoji(EditTextEmoji editTextEmoji) {
        mEditTextEmoji = editTextEmoji;
    }

    /**
     * Whether each page ends with the send key after the delete key; the pages are laid out again
     * when this changes.
     */
    public void setShowSendView(boolean showSendView) {
        // Rebuilding only on a change keeps the current pages and adapters when the value is the
        // same.
        if (this.showSendView != showSendView) {
            this.showSendView = showSendView;
            buildPages();
        }
    }

    /**
     * The send key shows selected and sends only while enabled (e.g. while there is text to send).
     */
    public void setSendViewEnabled(boolean enabled) {
        sendViewEnabled = enabled;
        // Every page's adapter is redrawn now, and the stored value carries over to pages built
        // later.
        for (ExpressionAdapter adapter : adapters) {
            adapter.setShowImage(enabled);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSendViewClickListener(OnClickListener listener) {
        onSendViewClickListener = listener;
    }

    /**
     * Hides the soft keyboard, so that the panel shows in its place.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token comes from the bound box, or from the panel itself when no box is
            // bound.
            View focus = mEditTextEmoji != null ? mEditTextEmoji : this;
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
