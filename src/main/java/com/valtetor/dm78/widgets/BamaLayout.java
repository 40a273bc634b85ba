/*
 * An emoji-style keyboard panel that inflates a pager and an indicator row into itself.
 * setNetDataKeyWords cuts a keyword list into pages of mPerPageExpressionCount icons, one grid per
 * page, each ending with a delete cell, and adds one indicator dot per page. Tapping an icon
 * inserts its keyword into the SkinEditTextEmoji given through setEditTextSmile, and the delete
 * cell removes text before the cursor. setEditTextSmile must be called before the user taps a
 * grid; otherwise the click throws inside the handler and is only printed. GuidePageChangeListener
 * keeps the focused dot in step with the selected page.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valtetor.dm78.R;
import com.shuyu.textutillib.utils.ScreenUtils;
import com.shuyu.textutillib.widget.LockGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义表情类型的软键盘
 */

public class BamaLayout extends LinearLayout {

    /**
     * These four views are looked up in initViews from the inflated layout, and they stay null in
     * the layout editor because init returns before the lookup.
     */
    ViewPager edittextBarVPager;
    LinearLayout edittextBarViewGroupFace;
    LinearLayout edittextBarLlFaceContainer;
    LinearLayout edittextBarMore;

    /**
     * This holds the same list object passed to setNetDataKeyWords; each page copies its own slice
     * out of it.
     */
    private List<String> mBamaKeyWords;

    /**
     * There is one dot per page, indexed like the pages, and the array is rebuilt on every
     * setNetDataKeyWords call.
     */
    private ImageView[] imageFaceViews;
    private SkinEditTextEmoji editTextEmoji;

    /**
     * The page size is used both to count pages and to slice keywords, so changing it changes both
     * together.
     */
    private int mPerPageExpressionCount = 20;
    /**
     * A single listener instance lets setNetDataKeyWords remove it before adding it, so repeated
     * calls never register it twice.
     */
    private final GuidePageChangeListener mPageChangeListener = new GuidePageChangeListener();

    public BamaLayout(Context context) {
        super(context);
        init(context);
    }

    public BamaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BamaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the layout's children its own, which is why findViewById in
        // initViews finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_emoji_container, this, true);
        if (isInEditMode()) {
            return;
        }
        initViews();
    }

    private void initViews() {
        edittextBarVPager = (ViewPager) findViewById(R.id.edittext_bar_vPager);
        edittextBarViewGroupFace = (LinearLayout) findViewById(R.id.edittext_bar_viewGroup_face);
        edittextBarLlFaceContainer = (LinearLayout) findViewById(R.id.edittext_bar_ll_face_container);
        edittextBarMore = (LinearLayout) findViewById(R.id.edittext_bar_more);
    }

    private View getGridChildView(int i) {
        View gridView = View.inflate(getContext(), R.layout.expression_gridview, null);
        GridView gv = (LockGridView) gridView.findViewById(R.id.gridview);

        List<String> list = new ArrayList<>();


        // This is the start index of page i; with 20 per page, page 2 starts at keyword 40.
        int mPerPageExpressionCount2 = i * mPerPageExpressionCount;

        // On the last page the end index reduces to the list size. With 45 keywords, page 2 gives
        // subList(40, 45), which is 5 icons. With exactly 40 keywords, page 1 also lands here and
        // gets subList(20, 40).
        if (mPerPageExpressionCount2 + mPerPageExpressionCount >= mBamaKeyWords.size()) {
            list.addAll(mBamaKeyWords.subList(mPerPageExpressionCount2, mBamaKeyWords.size() - mPerPageExpressionCount2 + mPerPageExpressionCount2));
        } else {
            list.addAll(mBamaKeyWords.subList(mPerPageExpressionCount2, mPerPageExpressionCount + mPerPageExpressionCount2));
        }

        // This sentinel string is appended to every page; the adapter shows it as the delete icon
        // and the click handler treats it as backspace.
        list.add("delete_expression");
        final BamaExpressionAdapter bamaExpressionAdapter = new BamaExpressionAdapter(getContext(), 1, list);
        gv.setAdapter(bamaExpressionAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = bamaExpressionAdapter.getItem(position);
                try {
                    if (!"delete_expression".equals(filename)) {
                        // The first child of the row is taken as the icon. A keyword is inserted
                        // only if its drawable loaded, so a cell without an image does nothing.
                        ImageView imageView = (ImageView) ((ViewGroup) view).getChildAt(0);
                        if (imageView.getDrawable() != null){
                            editTextEmoji.insertIcon(filename);  // 插入表情
                        }
                    } else {
                        if (!TextUtils.isEmpty(editTextEmoji.getText())) {
                            int selectionStart = editTextEmoji.getSelectionStart();//获取光标的位置
                            if (selectionStart > 0) {//如果光标位置大于0，就开始删除
                                // Backspace removes a colon-delimited token ending at the cursor.
                                // For "hi:smile:" with the cursor at 9, the last ':' is at 8, the
                                // one before it is at 2, and delete(2, 9) removes ":smile:". For
                                // "a:b" only one colon exists, so one character is removed. Any
                                // text between the last two colons before the cursor goes along
                                // with them.
                                String tempStr = editTextEmoji.getText().toString().substring(0, selectionStart);//截取
                                int i = tempStr.lastIndexOf(":");
                                if (i != -1) {
                                    String tempStr1 = tempStr.substring(0, i);//继续截取
                                    i = tempStr1.lastIndexOf(":");
                                    if (i != -1) {
                                        //删除自定义表情
                                        editTextEmoji.getEditableText().delete(i, selectionStart);
                                    } else {
                                        editTextEmoji.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    //删除文字或者表情
                                    editTextEmoji.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as an edit text that was never set, is printed and the tap
                    // is otherwise ignored.
                    e.printStackTrace();
                }

            }
        });

        return gridView;
    }

    /* 自定义gridView适配器 */
    class BamaExpressionAdapter extends ArrayAdapter<String> {
        /**
         * getCount reads this same list that was passed to the superclass, so both see the
         * trailing delete entry.
         */
        private List<String> mKeywords;

        public BamaExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            mKeywords = objects;
        }

        @Override
        public int getCount() {
            return mKeywords.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a row is only inflated when none is offered.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.smile_image_row_expression, null);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);

            String filename = getItem(position);
            // The delete icon is looked up by name among the app's drawables, while keywords get
            // their ids from ExpressionUtils.
            if ("delete_expression".equals(filename)) {
                imageView.setImageResource(getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName()));
            } else {
                imageView.setImageResource(com.shuyu.textutillib.ExpressionUtils.getResourceId(filename));
            }
            return convertView;
        }

    }

    /**
     * 指引页面改变时调用
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Each pass sets the selected dot to focused and every other dot to unfocused, which
         * leaves exactly one focused dot. The array length must equal the page count, which
         * setNetDataKeyWords ensures.
         */
        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < imageFaceViews.length; i++) {
                imageFaceViews[arg0].setBackgroundResource(R.drawable.page_indicator_focused);

                if (arg0 != i) {
                    imageFaceViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }

        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 外部调用方法
    ///////////////////////////////////////////////////////////////////////////

    public SkinEditTextEmoji getEditTextSmile() {
        return editTextEmoji;
    }

    public void setEditTextSmile(SkinEditTextEmoji editTextSmile) {
        this.editTextEmoji = editTextSmile;
    }

    /**
     * 按传入的表情关键字创建表情分页和底部指示点
     */
    public void setNetDataKeyWords(List<String> keywords) {
        // Both the dot size and the left gap between dots are 5dp converted to pixels.
        int perPageCount = ScreenUtils.dip2px(getContext(), 5.0F);
        int viewPageMarginLeft = ScreenUtils.dip2px(getContext(), 5.0F);

        // A null or empty list returns at once and leaves the previous pages and dots in place.
        if (keywords == null || keywords.size() == 0) {
            return;
        }

        mBamaKeyWords = keywords;
        List<View> vs = new ArrayList<>();

        //计算页数
        int size = (mBamaKeyWords.size() % mPerPageExpressionCount == 0) ? mBamaKeyWords.size() / mPerPageExpressionCount : (mBamaKeyWords.size() / mPerPageExpressionCount) + 1;

        // The page count is rounded up, so 45 keywords give 2 + 1 = 3 pages and 40 give exactly 2.
        for (int i = 0; i < size; i++) {
            vs.add(getGridChildView(i));
        }

        //底部白点图片
        edittextBarViewGroupFace.removeAllViews();
        // Old dots are cleared first so that repeated calls do not pile them up.
        imageFaceViews = new ImageView[vs.size()];
        //遍历图片
        for (int i = 0; i < vs.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(perPageCount, perPageCount);
            params.setMargins(viewPageMarginLeft, 0, 0, 0);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(perPageCount, perPageCount));
            imageFaceViews[i] = imageView;
            // Only the first dot starts focused, to match the first page.
            if (i == 0) {
                imageFaceViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageFaceViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            edittextBarViewGroupFace.addView(imageFaceViews[i], params);
        }

        com.shuyu.textutillib.adapter.ExpressionPagerAdapter expressionVpAdapter = new com.shuyu.textutillib.adapter.ExpressionPagerAdapter(vs);
        //绑定适配器
        edittextBarVPager.setAdapter(expressionVpAdapter);
        //添加监听
        edittextBarVPager.removeOnPageChangeListener(mPageChangeListener);
        // The listener is removed before it is added, so it stays registered only once across
        // calls.
        edittextBarVPager.addOnPageChangeListener(mPageChangeListener);
    }

}
