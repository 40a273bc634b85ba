/*
 * setBannerBeans copies the beans, rebuilds the pager and jumps to a page in the middle of a long
 * run; BannerAdapter reports size * 2 * LOOP_HALF pages and maps each to bean position % size, so
 * both ends lie thousands of swipes away. The dots are rebuilt with the beans and recoloured on
 * every page selection. Auto play is a self-reposting Runnable on a main-looper Handler, stepping
 * one page per autoPlayDuration milliseconds while isAutoPlaying is set. setImageLoader belongs
 * before setBannerBeans, because a page asks the loader for its picture only when it is built.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valtetor.dm78.bean.BizerBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping picture banner: a ViewPager of one page per BizerBannerBean, drawn by the ImageLoader, with
 * a row of dots at the bottom and auto play. The pages are endless in both directions once there are
 * two beans or more; getCurRealPosition gives the index of the bean on show.
 */
public class VpBannerLayout extends RelativeLayout {

    public interface OnBannerItemClickListener {
        void onBannerItemClick(int realPosition);
    }

    public interface ImageLoader {
        void displayImage(Context context, BizerBannerBean bean, ImageView imageView, int realPosition);
    }

    /** Pages on each side of the start page when looping; far more than a user swipes. */
    private static final int LOOP_HALF = 10000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BizerBannerBean> bannerBeans = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();

    private ImageLoader imageLoader;
    private OnBannerItemClickListener onBannerItemClickListener;
    /**
     * Delay in milliseconds between auto-play steps, and before the first one.
     */
    private int autoPlayDuration = 4000;
    private boolean isAutoPlaying = false;
    private int selectedIndicatorColor = Color.WHITE;
    /**
     * Dot colours as ARGB ints; the unselected one is white with partial alpha.
     */
    private int unSelectedIndicatorColor = 0x88FFFFFF;

    /**
     * Each run moves one page forward with animation and reposts itself, so the chain ends by
     * itself once auto play is off or there is at most one bean.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlaying && bannerBeans.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, autoPlayDuration);
            }
        }
    };

    public VpBannerLayout(Context context) {
        this(context, null);
    }

    public VpBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorContainer, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    public void setAutoPlayDuration(int autoPlayDuration) {
        this.autoPlayDuration = autoPlayDuration;
    }

    /**
     * Replaces the pages. A null or empty list keeps the pages on show. The banner starts again at
     * the first bean.
     */
    public void setBannerBeans(List<BizerBannerBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        bannerBeans.clear();
        bannerBeans.addAll(beans);
        // The same adapter object is set again, so detaching it first makes the pager drop the old
        // pages and build new ones from the new list.
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
        // With three beans the pager starts at item 30000 of 60000, and 30000 % 3 = 0 shows the
        // first bean; a single bean gives one page at item 0 and no loop.
        viewPager.setCurrentItem(bannerBeans.size() > 1 ? LOOP_HALF * bannerBeans.size() : 0, false);
        buildIndicators();
        // The timer restarts so the first step comes a full duration after the new pages appear;
        // the task itself skips a single bean.
        if (isAutoPlaying) {
            handler.removeCallbacks(autoPlayTask);
            handler.postDelayed(autoPlayTask, autoPlayDuration);
        }
    }

    /** Index in the bean list of the page on show, 0 when there is none. */
    public int getCurRealPosition() {
        int size = bannerBeans.size();
        if (size == 0) {
            return 0;
        }
        // With three beans, pager item 30004 gives 30004 % 3 = 1, the second bean.
        return viewPager.getCurrentItem() % size;
    }

    public void startAutoPlay() {
        isAutoPlaying = true;
        handler.removeCallbacks(autoPlayTask);
        // With fewer than two beans only the flag is set; a later setBannerBeans with more beans
        // starts the steps because the flag is on.
        if (bannerBeans.size() > 1) {
            handler.postDelayed(autoPlayTask, autoPlayDuration);
        }
    }

    public void stopAutoPlay() {
        isAutoPlaying = false;
        handler.removeCallbacks(autoPlayTask);
    }

    /** Stops auto play and drops every pending tick. */
    public void releaseBanner() {
        stopAutoPlay();
        // The handler belongs to this view, so clearing all its callbacks and messages drops only
        // this banner's pending steps.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the pages still; lifting it resumes auto play if it was on.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(autoPlayTask);
                break;
            // Releasing schedules a full autoPlayDuration from the moment the finger leaves, not
            // the rest of the earlier delay.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isAutoPlaying) {
                    handler.removeCallbacks(autoPlayTask);
                    handler.postDelayed(autoPlayTask, autoPlayDuration);
                }
                break;
            default:
                break;
        }
        // The event still goes on to the pager and its pages, so swipes and clicks work while auto
        // play waits.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending step is removed; isAutoPlaying stays set, and steps start again only
        // through startAutoPlay, a touch release or setBannerBeans.
        handler.removeCallbacks(autoPlayTask);
    }

    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        int size = bannerBeans.size();
        // A single bean shows no dots; the container is still cleared, so dots from an earlier
        // list disappear.
        if (size < 2) {
            return;
        }
        for (int i = 0; i < size; i++) {
            View dot = new View(getContext());
            // Each dot is 6 dp square with 3 dp on each side, 12 dp from one dot's start to the
            // next.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorContainer.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int current = getCurRealPosition();
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == current ? selectedIndicatorColor : unSelectedIndicatorColor);
            indicatorContainer.getChildAt(i).setBackground(drawable);
        }
    }

    /**
     * realPosition is the bean index, not the pager item, and both the loader and the click
     * listener receive it.
     */
    private View createPage(ViewGroup container, final int realPosition) {
        FrameLayout page = new FrameLayout(container.getContext());
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        BizerBannerBean bean = bannerBeans.get(realPosition);
        // The title strip appears only for a non-empty title; its 18 dp bottom padding keeps the
        // text above the dots, which sit 8 dp up and are 6 dp tall.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            TextView title = new TextView(container.getContext());
            title.setText(bean.getTitle());
            title.setTextColor(Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPadding(dp(10), dp(6), dp(10), dp(18));
            title.setBackgroundColor(0x55000000);
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            page.addView(title, titleParams);
        }
        // Without a loader at this point the picture stays empty, and setting a loader later does
        // not rebuild pages already built.
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), bean, imageView, realPosition);
        }
        // The listener field is read at click time, so it may be set or changed after the pages
        // exist.
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onBannerItemClick(realPosition);
                }
            }
        });
        return page;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int size = bannerBeans.size();
            // Three beans give 3 * 10000 * 2 = 60000 pages; one bean gives one page and no beans
            // give zero, so instantiateItem is never asked to divide by zero.
            return size > 1 ? size * LOOP_HALF * 2 : size;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = createPage(container, position % bannerBeans.size());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a
            // change.
            return POSITION_NONE;
        }
    }
}
