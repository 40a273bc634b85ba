/*
 * Emoji panel driven by keyword strings received from the network. setNetDataKeyWords splits the
 * keywords into pages of mPerPageExpressionCount, builds one grid per page plus one dot indicator
 * per page, and hands the grids to a ViewPager. Every grid ends with a "delete_expression" cell.
 * Clicking a cell either removes text before the cursor or inserts the keyword into editTextEmoji,
 * so that field must be set through setEditTextSmile before clicks happen. GuidePageChangeListener
 * moves the focused dot as pages change, reading imageFaceViews from the same setup call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valtetor.dm78.R;
import com.shuyu.textutillib.SmileUtils;
import com.shuyu.textutillib.adapter.ExpressionPagerAdapter;
import com.shuyu.textutillib.utils.ScreenUtils;
import com.shuyu.textutillib.widget.EditTextEmoji;
import com.shuyu.textutillib.widget.LockGridView;

import java.util.ArrayList;
import java.util.List;

public class BamaExpressionLayout extends LinearLayout {
    ViewPager edittextBarVPager;
    LinearLayout edittextBarViewGroupFace;
    LinearLayout edittextBarLlFaceContainer;
    LinearLayout edittextBarMore;
    private ImageView[] imageFaceViews;
    private EditTextEmoji editTextEmoji;
    /**
     * Keywords per page, not counting the delete cell appended to each page.
     */
    private int mPerPageExpressionCount = 20;
    private List<String> mBamaKeyWords;
    /**
     * One shared instance, so the remove-then-add below keeps repeated setup calls from
     * registering it more than once.
     */
    private final GuidePageChangeListener mPageChangeListener = new GuidePageChangeListener();

    public BamaExpressionLayout(Context context) {
        super(context);
        init(context);
    }

    public BamaExpressionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BamaExpressionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_emoji_container, this, true);
        // In layout preview (edit mode), the view lookups are skipped, so the widget fields stay
        // null there.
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


    public EditTextEmoji getEditTextSmile() {
        return editTextEmoji;
    }

    public void setEditTextSmile(EditTextEmoji editTextEmoji) {
        this.editTextEmoji = editTextEmoji;
    }


    /**
     * 网络关键字数据展示
     */
    public void setNetDataKeyWords(List<String> keyWords) {
        // Both sizes are 5dp: width is the side of each square dot, and height is reused as the
        // dot's left margin.
        int width = ScreenUtils.dip2px(getContext(), 5.0F);
        int height = ScreenUtils.dip2px(getContext(), 5.0F);
        // Null or empty input returns early and leaves any pages built by an earlier call in
        // place.
        if (keyWords == null || keyWords.size() == 0) {
            return;
        }

        mBamaKeyWords = keyWords;
        List<View> views = new ArrayList<>();
        int pageCount;
        // Ceiling division: 45 keywords give 45/20 = 2 with remainder 5, so 3 pages; 40 keywords
        // give exactly 2.
        if (mBamaKeyWords.size() % mPerPageExpressionCount == 0) {
            pageCount = mBamaKeyWords.size() / mPerPageExpressionCount;
        } else {
            pageCount = mBamaKeyWords.size() / mPerPageExpressionCount + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            views.add(getGridChildView(i));
        }

        edittextBarViewGroupFace.removeAllViews();
        // One dot per page. The array is rebuilt on every call, so the page listener always sees
        // the current page count.
        imageFaceViews = new ImageView[views.size()];
        for (int i = 0; i < views.size(); i++) {
            // These margin params go to addView and take the place of the params set on the image
            // two lines below.
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(width, width);
            margin.setMargins(height, 0, 0, 0);

            ImageView image = new ImageView(getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            imageFaceViews[i] = image;
            // The first page starts focused, matching the pager's initial position 0.
            if (i == 0) {
                imageFaceViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageFaceViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            edittextBarViewGroupFace.addView(imageFaceViews[i], margin);
        }

        ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter(views);
        edittextBarVPager.setAdapter(pagerAdapter);
        edittextBarVPager.removeOnPageChangeListener(mPageChangeListener);
        edittextBarVPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Builds page i from the keywords [i*20, min(i*20+20, size)). For 45 keywords, page 2 starts
     * at 40; since 60 >= 45, it takes subList(40, 45), which is 5 keywords plus the delete cell,
     * so 6 cells.
     */
    private View getGridChildView(int i) {
        View view = View.inflate(getContext(), R.layout.expression_gridview, null);
        LockGridView gv = (LockGridView) view.findViewById(R.id.gridview);

        List<String> list = new ArrayList<>();
        int index = i * mPerPageExpressionCount;

        // The >= also sends an exact fit down this branch. With 40 keywords, page 1 takes
        // subList(20, 40), the same range as the other branch.
        if (mPerPageExpressionCount + index >= mBamaKeyWords.size()) {
            // The end bound works out to mBamaKeyWords.size(), so this page runs to the end of the
            // list.
            list.addAll(mBamaKeyWords.subList(index, mBamaKeyWords.size() - index + index));
        } else {
            list.addAll(mBamaKeyWords.subList(index, mPerPageExpressionCount + index));
        }
        // 最后一个元素是删除键
        list.add("delete_expression");

        // getView is overridden below, so the resource id passed here is never used to inflate
        // rows.
        final BamaExpressionAdapter expressionAdapter = new BamaExpressionAdapter(getContext(), 1, list);

        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any exception in the handler, including one from an editTextEmoji that was never
                // set, is caught and only printed.
                String key = expressionAdapter.getItem(position);
                try {

                    if ("delete_expression".equals(key)) {
                        if (!TextUtils.isEmpty(editTextEmoji.getText())) {
                            int selectionStart = editTextEmoji.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = editTextEmoji.getText().toString();
                                // Removes the span from the second-last colon before the cursor up
                                // to the cursor. For "a:b:" with the cursor at 4, i is 3 and j is
                                // 1, so delete(1, 4) leaves "a". Without such a pair, one
                                // character is removed.
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf(":");// 获取最后一个表情的位置
                                if (i != -1) {
                                    int j = tempStr.substring(0, i).lastIndexOf(":");
                                    if (j != -1) {
                                        editTextEmoji.getEditableText().delete(j, selectionStart);// 删除最后一个表情
                                    } else {
                                        editTextEmoji.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    editTextEmoji.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }

                    } else {
                        // The first child of the clicked cell is taken as its image. A keyword
                        // whose image did not resolve to a drawable is not inserted.
                        ImageView imageView = (ImageView) ((ViewGroup) view).getChildAt(0);
                        if (imageView.getDrawable() != null)
                            editTextEmoji.insertIcon(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * 对应 通过网络获取到的关键字
     */
    class BamaExpressionAdapter extends ArrayAdapter<String> {
        /**
         * The same list given to the superclass; getCount reads it directly.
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
            // Reuses a recycled row when the grid passes one in, and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.smile_image_row_expression, null);
            }
            ImageView imageView = ((ImageView) convertView.findViewById(R.id.iv_expression));
            String keyWord = getItem(position);
            int idx;
            // The delete sentinel is looked up by name as a drawable in the app package, while
            // real keywords go through SmileUtils.
            if ("delete_expression".equals(keyWord)) {
                idx = getContext().getResources().getIdentifier(keyWord, "drawable", getContext().getPackageName());
            } else {
                idx = SmileUtils.getRedId(keyWord);
            }
            imageView.setImageResource(idx);
            return convertView;
        }
    }

    /**
     * 指引页面改监听器
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < imageFaceViews.length; i++) {
                imageFaceViews[arg0].setBackgroundResource(R.drawable.page_indicator_focused);
                if (arg0 != i) {
                    imageFaceViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
