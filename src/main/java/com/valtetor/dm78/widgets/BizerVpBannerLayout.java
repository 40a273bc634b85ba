/*
 * A looping banner carousel: each BizerBannerBean becomes an inflated card (image, title, gradient
 * mask) shown in a fixed-size ViewPager whose adapter reports Integer.MAX_VALUE pages and maps
 * each page to a card by modulo. Behind the pager sit two stacked BizerArcImageView backgrounds
 * holding blurred copies of the settled page's image and of the page being scrolled toward;
 * PageListener feeds scroll offsets into setBlurredLevel, which cross-fades their alpha. A row of
 * indicator dots tracks the selected bean, and a Handler repeatedly posts a delayed message that
 * advances one page. The constructor only reads attributes; setBannerBeans must be called to build
 * the children, and its first call creates the arc views, pager and indicator while later calls
 * swap the adapter's views.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.BizerBannerBean;
import com.valtetor.dm78.utils.LoadImageUtils;
import com.valtetor.dm78.utils.TLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Children are added in the order next arc image, current arc image, ViewPager, indicator, so each
 * later child draws above the earlier ones.
 */
public class BizerVpBannerLayout extends RelativeLayout {

    private String TAG = BizerVpBannerLayout.class.getName();
    private static final int ALPHA_MAX_VALUE = 255;
    public static final float BLUR_RADIUS = 30f;

    // 为列弧高
    private int mBizerArcHeight = 10;
    /**
     * Read from styleable index 32, default true; applied to indicatorContainer's visibility in
     * initIndicator and in setShowIndicator.
     */
    protected boolean showIndicator;
    private LinearLayout indicatorContainer;
    private Drawable unSelectedDrawable;
    private Drawable selectedDrawable;
    private ViewPager mViewPager;
    /**
     * Pager position of the page last settled on, written by setCurBlurredImg; setBlurredLevel
     * compares each scroll position with it to tell which way the drag is going.
     */
    private int mOnPageScrolledLastPosition;
    /**
     * Pager position whose blurred image belongs in mNextBizerArcImageView2 during the current
     * drag.
     */
    private int mPageScrollNextPos;
    /**
     * Background for the settled page; added after the next view, so it draws on top and its alpha
     * decides how much of the next view shows through.
     */
    private BizerArcImageView mCurBizerArcImageView1;
    /**
     * Background for the page being scrolled toward; its mask is hidden in init.
     */
    private BizerArcImageView mNextBizerArcImageView2;
    private LoopPagerAdapter mPagerAdapter;
    private Context mContext;

    /**
     * This is a pager position, not a bean index; it starts near Integer.MAX_VALUE / 2 and must be
     * reduced modulo itemCount before indexing beans or dots.
     */
    private int currentPosition;            //当前显示的view的position
    /**
     * Number of beans, not of pager views: one bean yields three views and two beans yield four.
     */
    private int itemCount;

    private int mIndicatorMarginLeft = 0;
    private int mIndicatorMarginTop = 0;
    private int mIndicatorMarginRight = 0;
    private int mIndicatorMarginBottom = 21;

    /**
     * Held by reference from setBannerBeans and indexed by bean index for titles and blurred image
     * URLs.
     */
    private List<BizerBannerBean> mBannerBeans;
    // 标题遮罩高
    private int mTitleMaskMarginBottom = 0;
    private int mTitleMaskMarginLeft = 0;
    private int mTitleMaskMarginRight = 0;
    private int mTitleMaskHeight = 30;

    private int mBannerTitleTextSize = 14; //sp
    private int mBannerTitleTxtColor = Color.WHITE;

    private int mBannerTitleMarginBottom = 6;
    private int mBannerTitleMarginLeft = 10;
    private int mBannerTitleMarginRight = 10;

    // 宽度
    private int mBannerWidth = 328;
    // Banner 高度
    private int mBannerHeight = 158;
    /**
     * Top and bottom margins of the ViewPager; the defaults are dp and become pixels in init.
     */
    private int mBannerTopMargin = 0; //dp
    private int mBannerBottomMargin = 42; //dp
    // 缩放率
    private float mBannerScaleRatio = 0.9f;
    /**
     * Called once per card in getContentItemView to fill the card's image.
     */
    private ImageLoader imageLoader = new DefaultImgLoader();


    private int selectedIndicatorColor = 0xFFFF0000;
    private int unSelectedIndicatorColor = 0x88888888;
    /**
     * Message code for the auto-play loop; the handler ignores messages with any other code.
     */
    private int WHAT_AUTO_PLAY = 1000;
    private Shape indicatorShape = Shape.oval;
    private int selectedIndicatorHeight = 6;
    private int selectedIndicatorWidth = 6;
    private int unSelectedIndicatorHeight = 6;
    private int unSelectedIndicatorWidth = 6;
    private int mBannerPageGap = 10; //dp
    private Position indicatorPosition = Position.centerBottom;
    private int indicatorSpace = 3;
    /**
     * Delay in milliseconds between auto-play advances, from styleable index 28.
     */
    protected int autoPlayDuration = 4000;
    /**
     * Duration handed to FixedSpeedScroller, which then uses it for every pager scroll.
     */
    private int scrollDuration = 900;//ms
    private OnBannerItemClickListener onBannerItemClickListener;




    /**
     * Gates startAutoPlay, stopAutoPlay and the handler's advance; from styleable index 30.
     */
    private boolean isAutoPlay = true;
    /**
     * Only checked in setViews: when false, loading data does not start auto-play, but attach and
     * window-visible events still do whenever isAutoPlay is true.
     */
    private boolean mIsStartAutoPlay = true;
    /**
     * Drives auto-play; see StaticWeakHandler.
     */
    private Handler handler = new StaticWeakHandler(new WeakReference<>(this));



    /**
     * True until the first rightward-drag callback of a gesture has chosen position + 1 as the
     * next page; reset when scrolling goes idle.
     */
    private boolean mIsRightSlideFirst = true;
    /**
     * Next position whose blurred image was last loaded, so the same image is not requested again
     * on every scroll callback.
     */
    private int mPreScrollNextPos = -1;
    /**
     * True while dragging back toward the previous page, which reverses how the scroll offset maps
     * to the two alphas.
     */
    private boolean mIsInleftPos = false;
    private int mCurImgAlpha = ALPHA_MAX_VALUE;
    private int mNextImgAlpha = ALPHA_MAX_VALUE;


    private PageListener mPageListener = new PageListener();
    private OnBannerWindowVisibilityChangedListener mOnBannerWindowVisibilityChangedListener;

    /**
     * Ordinals are matched against styleable index 8, so the declaration order must stay in step
     * with the attribute's enum values.
     */
    private enum Position {
        centerBottom,
        rightBottom,
        leftBottom,
        centerTop,
        rightTop,
        leftTop,
    }

    /**
     * Ordinals are matched against styleable index 2; rect maps to GradientDrawable shape 0 and
     * oval to shape 1 in init.
     */
    private enum Shape {
        rect,//矩形
        oval,//椭圆
    }


    public BizerVpBannerLayout(Context paramContext) {
        this(paramContext, null);
    }

    public BizerVpBannerLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    /**
     * Only reads attributes and builds drawables here; no pager, indicator or arc views are added
     * until setBannerBeans runs.
     */
    public BizerVpBannerLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.mContext = paramContext;
        this.init(paramAttributeSet, paramInt);
    }

    /**
     * paramInt1 indexes mBannerBeans directly, while paramInt2 is reduced modulo the adapter's
     * view count to find the card; the title TextView is the tag set on each card by
     * getContentItemView.
     */
    private void changeTitle(int paramInt1, int paramInt2) {
        LoopPagerAdapter localCommunityBannerAdapter = (LoopPagerAdapter) this.mViewPager.getAdapter();
        if ((localCommunityBannerAdapter == null) || (this.mBannerBeans == null) || (this.mBannerBeans.size() == 0)) {
            return;
        }
        String str = this.mBannerBeans.get(paramInt1).getTitle();
        List localList = localCommunityBannerAdapter.getViews();
        if ((localList == null) || (localList.size() == 0)) {
            return;
        }

        int i = paramInt2 % localList.size();
        TextView localTextView = (TextView) ((View) localList.get(i)).getTag();
        if (localTextView == null) {
            return;
        }
        localTextView.setText(str);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 3.0, 6dp gives 18.5,
     * which becomes 18.
     */
    public static int dip2px(Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (0.5F + paramFloat * f);
    }

    /**
     * position is the bean index, not the pager position; it is captured by the click listener and
     * passed to the image loader.
     */
    private View getContentItemView(BizerBannerBean paramBizerBannerBean, final int position) {
        // Inflated against this layout with attachToRoot false, so the card is not added here;
        // LoopPagerAdapter adds it to the pager later.
        View localView = LayoutInflater.from(getContext()).inflate(R.layout.item_bizer_banner_layout, this, false);
        MaskGradientView localMaskGradientView = (MaskGradientView) localView.findViewById(R.id.mask_gradient_view);
        // The casts to FrameLayout.LayoutParams require the mask and the title to sit directly
        // inside a FrameLayout in the item layout.
        FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams) localMaskGradientView.getLayoutParams();
        localLayoutParams1.bottomMargin = this.mTitleMaskMarginBottom;
        localLayoutParams1.leftMargin = this.mTitleMaskMarginLeft;
        localLayoutParams1.rightMargin = this.mTitleMaskMarginRight;
        localLayoutParams1.height = this.mTitleMaskHeight;
        localMaskGradientView.setLayoutParams(localLayoutParams1);
        TextView localTextView = (TextView) localView.findViewById(R.id.tv_banner_title);
        localTextView.setTextSize(this.mBannerTitleTextSize);
        localTextView.setTextColor(this.mBannerTitleTxtColor);
        localTextView.setSingleLine(false);
        localTextView.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams) localTextView.getLayoutParams();
        localLayoutParams2.bottomMargin = this.mBannerTitleMarginBottom;
        localLayoutParams2.leftMargin = this.mBannerTitleMarginLeft;
        localLayoutParams2.rightMargin = this.mBannerTitleMarginRight;
        localTextView.setLayoutParams(localLayoutParams2);
        localTextView.setText(paramBizerBannerBean.getTitle());
        // The tag lets changeTitle find this card's title without another findViewById.
        localView.setTag(localTextView);
        ImageView localImageView = (ImageView) localView.findViewById(R.id.xfer_img_view);
        // Reports the bean index, so a padded copy (one or two beans) reports the same index as
        // the original.
        localImageView.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                if (BizerVpBannerLayout.this.onBannerItemClickListener != null) {
                    BizerVpBannerLayout.this.onBannerItemClickListener.onBannerItemClick(position);
                }
            }
        });
        imageLoader.displayImage(getContext(), paramBizerBannerBean.getOriginUrl(), localImageView, position);
        return localView;
    }

    /**
     * Maps a pager position to a bean index; with three beans, 7 gives 1, and a zero count returns
     * 0 instead of dividing by zero; an index already in range comes back unchanged.
     */
    private int getRealPos(int paramInt) {
        if (this.itemCount != 0) {
            paramInt %= this.itemCount;
        } else {
            paramInt = 0;
        }
        return paramInt;
    }

    /**
     * Attributes are read by raw index, so every number here must match the attribute order
     * declared for R.styleable.BannerLayoutStyle. Defaults go through dip2px because the field
     * defaults are dp, while getDimension returns pixels for attributes set in XML.
     */
    private void init(AttributeSet paramAttributeSet, int paramInt) {
        TypedArray localTypedArray = getContext().obtainStyledAttributes(paramAttributeSet, R.styleable.BannerLayoutStyle, paramInt, 0);
        this.selectedIndicatorColor = localTypedArray.getColor(0, this.selectedIndicatorColor);
        this.unSelectedIndicatorColor = localTypedArray.getColor(1, this.unSelectedIndicatorColor);
        // Picks the Shape whose ordinal equals the attribute value; an unmatched value keeps the
        // field's default oval.
        int i = localTypedArray.getInt(2, Shape.oval.ordinal());
        Shape[] arrayOfShape = Shape.values();
        int j = arrayOfShape.length;
        paramInt = 0;
        Shape localShape;
        while (paramInt < j) {
            localShape = arrayOfShape[paramInt];
            if (localShape.ordinal() == i) {
                this.indicatorShape = localShape;
                break;
            }
            paramInt += 1;
        }
        this.selectedIndicatorHeight = (int) localTypedArray.getDimension(3, dip2px(this.mContext, this.selectedIndicatorHeight));
        this.selectedIndicatorWidth = (int) localTypedArray.getDimension(4, dip2px(this.mContext, this.selectedIndicatorWidth));
        this.unSelectedIndicatorHeight = (int) localTypedArray.getDimension(5, dip2px(this.mContext, this.unSelectedIndicatorHeight));
        this.unSelectedIndicatorWidth = (int) localTypedArray.getDimension(6, dip2px(this.mContext, this.unSelectedIndicatorWidth));
        this.mBizerArcHeight = (int) localTypedArray.getDimension(7, dip2px(this.mContext, this.mBizerArcHeight));

        // Same lookup for Position; ordinals are unique, so at most one entry matches even without
        // a break.
        paramInt = localTypedArray.getInt(8, Position.centerBottom.ordinal());
        Position[] arrayOfPosition = Position.values();
        j = arrayOfPosition.length;
        i = 0;
        Position localPosition;
        while (i < j) {
            localPosition = arrayOfPosition[i];
            if (paramInt == localPosition.ordinal()) {
                this.indicatorPosition = localPosition;
            }
            i += 1;
        }
        this.indicatorSpace = ((int) localTypedArray.getDimension(9, dip2px(this.mContext, this.indicatorSpace)));


        this.mIndicatorMarginLeft = ((int) localTypedArray.getDimension(10, dip2px(this.mContext, this.mIndicatorMarginLeft)));
        this.mIndicatorMarginTop = ((int) localTypedArray.getDimension(11, dip2px(this.mContext, this.mIndicatorMarginTop)));
        this.mIndicatorMarginRight = (int) localTypedArray.getDimension(12, dip2px(this.mContext, this.mIndicatorMarginRight));
        this.mIndicatorMarginBottom = ((int) localTypedArray.getDimension(13, dip2px(this.mContext, this.mIndicatorMarginBottom)));

        this.mTitleMaskMarginBottom = ((int) localTypedArray.getDimension(15, dip2px(this.mContext, this.mTitleMaskMarginBottom)));
        this.mTitleMaskMarginLeft = ((int) localTypedArray.getDimension(16, dip2px(this.mContext, this.mTitleMaskMarginLeft)));
        this.mTitleMaskMarginRight = (int) localTypedArray.getDimension(17, dip2px(this.mContext, this.mTitleMaskMarginRight));
        this.mTitleMaskHeight = (int) localTypedArray.getDimension(18, dip2px(this.mContext, this.mTitleMaskHeight));

        this.mBannerTitleMarginBottom = (int) localTypedArray.getDimension(19, dip2px(this.mContext, this.mBannerTitleMarginBottom));
        // Keeps the title size in sp: the default is scaled to px and then divided back, so at
        // scaledDensity 3 the default 14 becomes 42px and returns as 14, while a 40px attribute
        // gives 13.33 and rounds to 13.
        this.mBannerTitleTextSize = Math.round(localTypedArray.getDimension(14, this.mBannerTitleTextSize * this.mContext.getResources().getDisplayMetrics().scaledDensity) / this.mContext.getResources().getDisplayMetrics().scaledDensity);

        this.mBannerTitleMarginLeft = (int) localTypedArray.getDimension(20, dip2px(this.mContext, this.mBannerTitleMarginLeft));
        this.mBannerTitleMarginRight = (int) localTypedArray.getDimension(21, dip2px(this.mContext, this.mBannerTitleMarginRight));

        this.mBannerWidth = ((int) localTypedArray.getDimension(23, dip2px(this.mContext, this.mBannerWidth)));
        this.mBannerHeight = ((int) localTypedArray.getDimension(24, dip2px(this.mContext, this.mBannerHeight)));
        this.mBannerTopMargin = ((int) localTypedArray.getDimension(25, dip2px(this.mContext, this.mBannerTopMargin)));
        this.mBannerBottomMargin = ((int) localTypedArray.getDimension(27, dip2px(this.mContext, this.mBannerBottomMargin)));
        this.mBannerScaleRatio = localTypedArray.getFloat(26, this.mBannerScaleRatio);
        this.mBannerPageGap = ((int) localTypedArray.getDimension(22, dip2px(this.mContext, this.mBannerPageGap)));

        this.autoPlayDuration = localTypedArray.getInt(28, this.autoPlayDuration);
        this.isAutoPlay = localTypedArray.getBoolean(30, this.isAutoPlay);
        this.showIndicator = localTypedArray.getBoolean(32, true);

        this.mIsStartAutoPlay = localTypedArray.getBoolean(31, this.mIsStartAutoPlay);
        localTypedArray.recycle();
        // Drawable 1 is the unselected dot and drawable 2 the selected one; setSize gives each an
        // intrinsic size, which the wrap_content dot ImageViews take as their size.
        GradientDrawable localGradientDrawable1 = new GradientDrawable();
        GradientDrawable localGradientDrawable2 = new GradientDrawable();
        switch (indicatorShape) {
            case rect:
                localGradientDrawable1.setShape(0);
                localGradientDrawable2.setShape(0);
                break;
            case oval:
                localGradientDrawable1.setShape(1);
                localGradientDrawable2.setShape(1);
                break;
            default:
                break;
        }
        localGradientDrawable1.setColor(this.unSelectedIndicatorColor);
        localGradientDrawable1.setSize(this.unSelectedIndicatorWidth, this.unSelectedIndicatorHeight);
        this.unSelectedDrawable = new LayerDrawable(new Drawable[]{localGradientDrawable1});
        localGradientDrawable2.setColor(this.selectedIndicatorColor);
        localGradientDrawable2.setSize(this.selectedIndicatorWidth, this.selectedIndicatorHeight);
        this.selectedDrawable = new LayerDrawable(new Drawable[]{localGradientDrawable2});
        // Created here but added to the layout only in initArcImageView during the first data
        // load.
        this.mCurBizerArcImageView1 = new BizerArcImageView(this.mContext);
        this.mNextBizerArcImageView2 = new BizerArcImageView(this.mContext);
        this.mNextBizerArcImageView2.setMaskVisible(false);
    }

    /**
     * The post defers reading this layout's size until after a layout pass, when getWidth and
     * getHeight are no longer zero.
     */
    private void initArcImageView() {
        this.mCurBizerArcImageView1.setArcHeight(this.mBizerArcHeight);
        this.mNextBizerArcImageView2.setArcHeight(this.mBizerArcHeight);
        this.mCurBizerArcImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mNextBizerArcImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        post(new Runnable() {
            public void run() {
                BizerVpBannerLayout.this.mCurBizerArcImageView1.setAutoCaluRatioTarget(BizerVpBannerLayout.this.getHeight(), BizerVpBannerLayout.this.getWidth());
                BizerVpBannerLayout.this.mNextBizerArcImageView2.setAutoCaluRatioTarget(BizerVpBannerLayout.this.getHeight(), BizerVpBannerLayout.this.getWidth());
            }
        });
        // MATCH_PARENT in both directions; the next view is added first so the current view draws
        // above it.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        addView(this.mNextBizerArcImageView2, localLayoutParams);
        addView(this.mCurBizerArcImageView1, localLayoutParams);
    }

    /**
     * Gravity 16 is CENTER_VERTICAL and visibility 8 is GONE. The rules are RelativeLayout verbs:
     * 9 ALIGN_PARENT_LEFT, 10 ALIGN_PARENT_TOP, 11 ALIGN_PARENT_RIGHT, 12 ALIGN_PARENT_BOTTOM, 14
     * CENTER_HORIZONTAL.
     */
    private void initIndicator(int paramInt) {
        this.indicatorContainer = new LinearLayout(getContext());
        this.indicatorContainer.setGravity(16);
        if (!this.showIndicator) {
            this.indicatorContainer.setVisibility(8);
        }
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        switch (this.indicatorPosition) {
            case leftBottom:
                localLayoutParams.addRule(9);
                localLayoutParams.addRule(12);
                break;
            case centerTop:
                localLayoutParams.addRule(14);
                localLayoutParams.addRule(10);
                break;
            case centerBottom:
                localLayoutParams.addRule(14);
                localLayoutParams.addRule(12);
                break;
            case leftTop:
                localLayoutParams.addRule(9);
                localLayoutParams.addRule(10);
                break;
            case rightTop:
                localLayoutParams.addRule(11);
                localLayoutParams.addRule(10);
                break;
            case rightBottom:
                localLayoutParams.addRule(11);
                localLayoutParams.addRule(12);
                break;
            default:
                break;
        }
        localLayoutParams.setMargins(this.mIndicatorMarginLeft, this.mIndicatorMarginTop,
                this.mIndicatorMarginRight, this.mIndicatorMarginBottom);
        addView(this.indicatorContainer, localLayoutParams);
        refreshIndicator(paramInt);
    }

    /**
     * The pager gets a fixed pixel size, centred horizontally and aligned to the bottom, and is
     * added before the indicator so the dots draw over it.
     */
    private void initViewPager(List<View> views, int paramInt) {
        this.mViewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.addRule(14);
        localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        localLayoutParams.width = this.mBannerWidth;
        localLayoutParams.height = this.mBannerHeight;
        localLayoutParams.topMargin = this.mBannerTopMargin;
        localLayoutParams.bottomMargin = this.mBannerBottomMargin;


        addView(this.mViewPager, localLayoutParams);
        // Must run after mViewPager is assigned, because it swaps that pager's scroller.
        setSliderTransformDuration(this.scrollDuration);
        GalleryPageTransform localGalleryPageTransform = new GalleryPageTransform();
        localGalleryPageTransform.setScaleMax(this.mBannerScaleRatio);
        this.mViewPager.setPageTransformer(true, localGalleryPageTransform);
        this.mViewPager.setPageMargin(this.mBannerPageGap);
        // Turning off clipping on both this layout and the pager lets the scaled neighbouring
        // pages draw outside the pager's fixed width.
        setClipChildren(false);
        this.mViewPager.setClipChildren(false);
        // Touches that land on this layout outside the pager are forwarded to the pager, so
        // swiping on the side areas still drags pages.
        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                return BizerVpBannerLayout.this.mViewPager.onTouchEvent(paramMotionEvent);
            }
        });
        this.mPagerAdapter = new LoopPagerAdapter(views);
        this.mViewPager.setAdapter(this.mPagerAdapter);
        // The listener is added after this jump, so the initial setCurrentItem never reaches
        // PageListener; currentPosition and the indicator are set directly by setViews instead.
        this.mViewPager.setCurrentItem(paramInt);
        this.mViewPager.addOnPageChangeListener(this.mPageListener);
    }

    /**
     * Builds one dot per bean; every dot but the first gets left padding of indicatorSpace as the
     * gap. paramInt is a pager position, reduced modulo itemCount to choose the selected dot.
     */
    private void refreshIndicator(int paramInt) {
        this.indicatorContainer.removeAllViews();
        int i = 0;
        while (i < this.itemCount) {
            ImageView localImageView = new ImageView(getContext());
            ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-2, -2);
            localImageView.setLayoutParams(localLayoutParams);
            if (i != 0) {
                localImageView.setPadding(this.indicatorSpace, 0, 0, 0);
            }
            localImageView.setImageDrawable(this.unSelectedDrawable);
            this.indicatorContainer.addView(localImageView);
            i += 1;
        }
        switchIndicator(paramInt % this.itemCount);
    }

    /**
     * Returns without loading when there are no beans or the position is negative; an empty URL
     * also leaves the view's current image in place.
     */
    private void setBlurImgBmpWithGlide(int paramInt, ImageView paramObject) {
        if ((this.mBannerBeans == null) || (paramInt < 0) || (this.mBannerBeans.size() <= 0)) {
            return;
        }
        paramInt = getRealPos(paramInt);
        String str = mBannerBeans.get(paramInt).getOriginUrl();
        if (!TextUtils.isEmpty(str)) {
            LoadImageUtils.INSTANCE.loadImageBlurTransform(paramObject, str, new BlurTransformation(this.mContext, 30, 1));
        }
    }

    /**
     * The cast requires one of the two BizerArcImageView backgrounds; any other view throws
     * ClassCastException.
     */
    private void setViewAlpha(View view, int paramInt) {
        ((BizerArcImageView) view).setBmpAlpha(paramInt);
    }

    /**
     * An index outside the dot range leaves every dot unselected.
     */
    private void switchIndicator(int paramInt) {
        int i = 0;
        while (i < this.indicatorContainer.getChildCount()) {
            ImageView localImageView = (ImageView) this.indicatorContainer.getChildAt(i);
            Drawable localDrawable = this.unSelectedDrawable;
            if (i == paramInt) {
                localDrawable = this.selectedDrawable;
            }
            localImageView.setImageDrawable(localDrawable);
            i += 1;
        }
    }

    @Override
    protected void dispatchDraw(Canvas paramCanvas) {
        super.dispatchDraw(paramCanvas);
    }

    /**
     * Action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL: auto-play pauses while a finger is
     * down and restarts with a full delay on release or cancel. This runs before the children see
     * the event, so touches on the pager count too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            case 0:
                stopAutoPlay();
                break;
            case 3:
                startAutoPlay();
                break;
            case 1:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    public void destoryViews() {
    }

    protected int getColor(int paramInt) {
        return androidx.core.content.ContextCompat.getColor(this.getContext(), paramInt);
    }

    /**
     * Returns 0 when there are fewer than two beans; the two-bean branch gives the same result as
     * the general modulo, because itemCount is 2 there.
     */
    public int getCurRealPosition() {
        if (this.itemCount != 0 && this.itemCount >= 2) {
            if (this.itemCount < 3) {
                return this.currentPosition % 2;
            }
            return this.currentPosition % this.itemCount;
        }
        return 0;
    }

    /**
     * Attach and detach start and stop the auto-play loop, so no advance messages stay queued
     * while the view is off-window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    /**
     * Only currentPosition comes back; the pager is not moved here. A later reload uses the
     * restored value for the indicator, while a first load overwrites it.
     */
    @Override
    public void onRestoreInstanceState(Parcelable paramParcelable) {
        BizerVpBannerLayout.SavedState localSavedState = (BizerVpBannerLayout.SavedState) paramParcelable;
        super.onRestoreInstanceState(localSavedState.getSuperState());
        this.currentPosition = localSavedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable localParcelable = super.onSaveInstanceState();
        BizerVpBannerLayout.SavedState localSavedState = new BizerVpBannerLayout.SavedState(localParcelable);
        localSavedState.currentPosition = this.currentPosition;
        return localSavedState;
    }

    /**
     * Auto-play follows window visibility, and the listener, if set, hears true for VISIBLE and
     * false for any other value.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            this.startAutoPlay();
            if (mOnBannerWindowVisibilityChangedListener != null) {
                mOnBannerWindowVisibilityChangedListener.onBannerVisibilityChanged(true);
            }
        } else {
            this.stopAutoPlay();
            if (mOnBannerWindowVisibilityChangedListener != null) {
                mOnBannerWindowVisibilityChangedListener.onBannerVisibilityChanged(false);
            }
        }
    }

    /**
     * Safe to call before data is loaded, because both arc views already exist after construction.
     */
    public void releaseAllResources() {
        if (this.mCurBizerArcImageView1 != null) {
            this.mCurBizerArcImageView1.release();
        }
        if (this.mNextBizerArcImageView2 != null) {
            this.mNextBizerArcImageView2.release();
        }
    }

    /**
     * Clears every pending message, auto-play included; a later startAutoPlay from attach,
     * visibility or setViews resumes it.
     */
    public void releaseBanner() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public void setAutoPlay(boolean paramBoolean) {
        this.isAutoPlay = paramBoolean;
    }

    public void setAutoPlayDuration(int paramInt) {
        this.autoPlayDuration = paramInt;
    }

    /**
     * A null or empty list is ignored and the previous banners stay. A first load is detected by
     * the layout having no children yet.
     */
    public void setBannerBeans(List<BizerBannerBean> paramList) {
        if ((paramList == null) || (paramList.size() == 0)) {
            return;
        }

        ArrayList localArrayList = new ArrayList();
        this.itemCount = paramList.size();
        int j = this.getChildCount();
        boolean isFirstTimeLoad = false;
        if (j == 0) {
            isFirstTimeLoad = true;
        }

        this.mBannerBeans = paramList;
        int i;
        // The adapter reuses the same View objects by position modulo list size, and the pager
        // keeps the current page and its neighbours attached at once. One bean is therefore copied
        // three times, and two beans become four views in the order 0,1,0,1, so neighbours never
        // need the same View and still alternate beans.
        if (this.itemCount >= 1) {
            if (this.itemCount < 2) {
                localArrayList.add(getContentItemView(paramList.get(0), 0));
                localArrayList.add(getContentItemView(paramList.get(0), 0));
                localArrayList.add(getContentItemView(paramList.get(0), 0));
            } else if (this.itemCount < 3) {
                //itemCount == 2
                localArrayList.add(getContentItemView(paramList.get(0), 0));
                localArrayList.add(getContentItemView(paramList.get(1), 1));
                localArrayList.add(getContentItemView(paramList.get(0), 0));
                localArrayList.add(getContentItemView(paramList.get(1), 1));
            } else {
                //itemCount >=3
                i = 0;
                while (i < paramList.size()) {
                    localArrayList.add(getContentItemView(paramList.get(i), i));
                    i += 1;
                }
            }

            setViews(localArrayList, isFirstTimeLoad);
            return;
        } else
            throw new IllegalStateException("item count not equal zero");


    }

    /**
     * Only read in initViewPager, so it takes effect only if set before the first setBannerBeans.
     */
    public void setBannerTopMargin(int mBannerTopMargin) {
        this.mBannerTopMargin = mBannerTopMargin;
    }

    /**
     * The pager reports position as the left page of the visible pair. A position that differs
     * from the settled page means a drag toward the previous page, which becomes the next image. A
     * position equal to it means a drag toward position + 1, and that choice is made once per
     * gesture. The blurred image reloads only when the target changes.
     */
    public void setBlurredLevel(float blurredLevel, int position) {
        if (blurredLevel < 0.0F) {
            blurredLevel = 0.0F;
        }
        float f = blurredLevel;
        if (blurredLevel > 100.0F) {
            f = 100.0F;
        }
        if (position != this.mOnPageScrolledLastPosition) {
            this.mPageScrollNextPos = position;
            this.mIsRightSlideFirst = true;
            this.mIsInleftPos = true;
        }
        if ((position == this.mOnPageScrolledLastPosition) && (this.mIsRightSlideFirst)) {
            this.mPageScrollNextPos = (position + 1);
            this.mIsRightSlideFirst = false;
            this.mIsInleftPos = false;
        }
        if (this.mPageScrollNextPos != this.mPreScrollNextPos) {
            setBlurImgBmpWithGlide(getRealPos(this.mPageScrollNextPos), this.mNextBizerArcImageView2);
        }
        this.mPreScrollNextPos = this.mPageScrollNextPos;
        double d;
        // The level 0..100 maps to alpha 0..255 and is truncated. Dragging back with offset 0.8
        // gives level 80 and d = 204, so the current view gets 204 and the next 51. Dragging
        // forward with offset 0.3 gives level 30 and d = 76.5, so the current view gets 178 and
        // the next 76.
        if (this.mIsInleftPos) {
            d = f * 2.55D;
            this.mCurImgAlpha = (int) d;
            setViewAlpha(this.mCurBizerArcImageView1, this.mCurImgAlpha);
            this.mNextImgAlpha = ((int) (ALPHA_MAX_VALUE - d));
        } else {
            d = f * 2.55D;
            this.mCurImgAlpha = ((int) (ALPHA_MAX_VALUE - d));
            setViewAlpha(this.mCurBizerArcImageView1, this.mCurImgAlpha);
            this.mNextImgAlpha = (int) d;
        }
        setViewAlpha(this.mNextBizerArcImageView2, this.mNextImgAlpha);
    }

    /**
     * Called after each data load and whenever scrolling goes idle: records the settled page,
     * loads its blurred image into the upper view and shows that view fully opaque.
     */
    public void setCurBlurredImg(int position) {
        this.mOnPageScrolledLastPosition = position;
        setBlurImgBmpWithGlide(position, this.mCurBizerArcImageView1);
        setViewAlpha(this.mCurBizerArcImageView1, ALPHA_MAX_VALUE);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener paramOnBannerItemClickListener) {
        this.onBannerItemClickListener = paramOnBannerItemClickListener;
    }

    public void setOnBannerWindowVisibilityChangedListener(OnBannerWindowVisibilityChangedListener paramOnBannerWindowVisibilityChangedListener) {
        this.mOnBannerWindowVisibilityChangedListener = paramOnBannerWindowVisibilityChangedListener;
    }

    /**
     * Before initIndicator runs, only the flag is stored, and initIndicator applies it when it
     * creates the container.
     */
    public void setShowIndicator(boolean paramBoolean) {
        this.showIndicator = paramBoolean;
        LinearLayout localLinearLayout = this.indicatorContainer;
        int i;
        if (paramBoolean) {
            i = VISIBLE;
        } else {
            i = GONE;
        }
        if (localLinearLayout != null) {
            localLinearLayout.setVisibility(i);
        }
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection. Any failure is printed and the
     * pager keeps its previous scroller, including a NullPointerException when the pager does not
     * exist yet.
     */
    public void setSliderTransformDuration(int paramInt) {
        try {
            Field localField = ViewPager.class.getDeclaredField("mScroller");
            localField.setAccessible(true);
            FixedSpeedScroller localFixedSpeedScroller = new FixedSpeedScroller(this.mViewPager.getContext(), null, paramInt);
            localField.set(this.mViewPager, localFixedSpeedScroller);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * On a first load the start position is the largest multiple of itemCount at or below
     * Integer.MAX_VALUE / 2. For two beans that is 1073741822, whose remainder is 0 mod 2 (dot 0)
     * and 2 mod 4 (view 2, a copy of bean 0). This leaves about a billion pages in each direction.
     */
    public void setViews(List<View> views, Boolean isFirstTimeLoad) {

        if (isFirstTimeLoad) {
            this.currentPosition = (Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % this.itemCount);
            initArcImageView();
            initViewPager(views, this.currentPosition);
            initIndicator(this.currentPosition);
        } else {
            // A reload keeps currentPosition; with a new bean count the selected dot becomes
            // currentPosition modulo the new count.
            this.mPagerAdapter.setViews(views);
            this.mPagerAdapter.notifyDataSetChanged();
            refreshIndicator(this.currentPosition);
        }
        setCurBlurredImg(this.mViewPager.getCurrentItem());
        if ((this.isAutoPlay) && (this.mIsStartAutoPlay)) {
            startAutoPlay();
        }

    }

    public void setmBannerScaleMax(float paramFloat) {
        this.mBannerScaleRatio = paramFloat;
    }

    /**
     * Stopping first guarantees that at most one advance message is queued.
     */
    public void startAutoPlay() {
        this.stopAutoPlay();
        if (this.isAutoPlay) {
            this.handler.sendEmptyMessageDelayed(this.WHAT_AUTO_PLAY, this.autoPlayDuration);
        }
    }

    public void stopAutoPlay() {
        if (this.isAutoPlay) {
            this.handler.removeMessages(this.WHAT_AUTO_PLAY);
        }
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(int paramInt);
    }

    public interface OnBannerWindowVisibilityChangedListener {
        void onBannerVisibilityChanged(boolean paramBoolean);
    }

    /**
     * An empty path sets an error background on the image view instead of loading an image.
     */
    public class DefaultImgLoader implements ImageLoader {
        public DefaultImgLoader() {
        }

        @Override
        public void displayImage(Context context, String path, ImageView imageView, int paramInt) {
            TLog.e(BizerVpBannerLayout.this.TAG, "DefaultImgLoader displayImage  path=" + path + " position=" + paramInt);
            if (!TextUtils.isEmpty(path)) {
                LoadImageUtils.INSTANCE.loadRoundCenterCropImage(imageView, path);
            } else {
                imageView.setBackgroundResource(R.drawable.img_error_round);
            }
        }
    }

    public interface ImageLoader extends Serializable {
        void displayImage(Context paramContext, String paramString, ImageView paramImageView, int paramInt);
    }

    /**
     * The int is written after the superclass state and read back in the same order by the Parcel
     * constructor; the two must stay in step.
     */
    private static class SavedState extends View.BaseSavedState {
        public static final Creator<BizerVpBannerLayout.SavedState> CREATOR = new Creator<BizerVpBannerLayout.SavedState>() {
            public BizerVpBannerLayout.SavedState createFromParcel(Parcel paramAnonymousParcel) {
                return new BizerVpBannerLayout.SavedState(paramAnonymousParcel);
            }

            public BizerVpBannerLayout.SavedState[] newArray(int paramAnonymousInt) {
                return new BizerVpBannerLayout.SavedState[paramAnonymousInt];
            }
        };
        int currentPosition;

        private SavedState(Parcel paramParcel) {
            super(paramParcel);
            this.currentPosition = paramParcel.readInt();
        }

        SavedState(Parcelable paramParcelable) {
            super(paramParcelable);
        }

        public void writeToParcel(Parcel paramParcel, int paramInt) {
            super.writeToParcel(paramParcel, paramInt);
            paramParcel.writeInt(this.currentPosition);
        }
    }

    /**
     * Both startScroll overloads discard the requested duration and use mDuration, so every pager
     * scroll takes the same time, smooth auto-play advances included.
     */
    public class FixedSpeedScroller extends Scroller {
        private int mDuration = 1000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context paramContext, Interpolator paramInterpolator) {
            super(paramContext, paramInterpolator);
        }

        public FixedSpeedScroller(Context paramContext, Interpolator paramInterpolator, int paramInt) {
            this(paramContext, paramInterpolator);
            this.mDuration = paramInt;
        }

        public void startScroll(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
            super.startScroll(paramInt1, paramInt2, paramInt3, paramInt4, this.mDuration);
        }

        public void startScroll(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
            super.startScroll(paramInt1, paramInt2, paramInt3, paramInt4, this.mDuration);
        }
    }

    /**
     * getCount is Integer.MAX_VALUE and each position maps to views[position % size], so the pager
     * can scroll far both ways. destroyItem does nothing, so views stay attached to the pager
     * until setViews removes them.
     */
    private class LoopPagerAdapter extends PagerAdapter {
        private List<View> views;

        LoopPagerAdapter(List<View> views) {
            this.views = views;
        }

        public void destroyItem(ViewGroup paramViewGroup, int position, Object object) {
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        public List<View> getViews() {
            return this.views;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which
            // lets a reload show the new views.
            return POSITION_NONE;
        }

        /**
         * A view already in this pager is removed first so it can be added again without an
         * existing parent. An empty list yields null.
         */
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            if (this.views.size() > 0) {
                View localObject = this.views.get(position % this.views.size());
                if (viewGroup.equals(localObject.getParent())) {
                    viewGroup.removeView(localObject);
                }
                viewGroup.addView(localObject);
                return localObject;
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            return paramView == paramObject;
        }

        /**
         * Old views are taken out of the pager here, because destroyItem never removes them.
         */
        public void setViews(List<View> views) {
            for (View view : this.views) {
                BizerVpBannerLayout.this.mViewPager.removeView(view);
            }
            this.views = views;
        }
    }

    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is SCROLL_STATE_IDLE: the page has settled, so the upper background is
            // reloaded for it and the next rightward drag will choose position + 1 again.
            if (state == 0) {
                BizerVpBannerLayout.this.setCurBlurredImg(BizerVpBannerLayout.this.mViewPager.getCurrentItem());
                BizerVpBannerLayout.this.mIsRightSlideFirst = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int paramInt3) {
            // An offset of exactly 0 means the pager rests on position, so only the next position
            // is recorded and no alphas change.
            if (positionOffset != 0.0f) {
                BizerVpBannerLayout.this.setBlurredLevel(positionOffset * 100.0f, position);
            } else {
                BizerVpBannerLayout.this.mPageScrollNextPos = position;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the pager position for saving state and for reloads; the dot index is that
            // position modulo the bean count.
            BizerVpBannerLayout.this.currentPosition = position;
            BizerVpBannerLayout.this.switchIndicator(position % BizerVpBannerLayout.this.itemCount);
        }
    }

    /**
     * Each auto-play message advances the pager one page with a smooth scroll and posts the next
     * message after autoPlayDuration, forming a loop that runs until stopAutoPlay or releaseBanner
     * removes the message.
     */
    static class StaticWeakHandler extends Handler {
        BizerVpBannerLayout mBizerVpBannerLayout;

        public StaticWeakHandler(WeakReference<BizerVpBannerLayout> weakReference) {
            this.mBizerVpBannerLayout = weakReference.get();
        }

        @Override
        public void handleMessage(Message paramMessage) {
            // Messages with another code, a missing pager or auto-play turned off end the loop
            // without posting again.
            if ((this.mBizerVpBannerLayout == null) || (paramMessage.what != this.mBizerVpBannerLayout.WHAT_AUTO_PLAY) ||
                    (this.mBizerVpBannerLayout.mViewPager == null) || (!this.mBizerVpBannerLayout.isAutoPlay)) {
                return;
            }
            this.mBizerVpBannerLayout.mViewPager.setCurrentItem(this.mBizerVpBannerLayout.mViewPager.getCurrentItem() + 1, true);
            this.mBizerVpBannerLayout.handler.sendEmptyMessageDelayed(this.mBizerVpBannerLayout.WHAT_AUTO_PLAY, this.mBizerVpBannerLayout.autoPlayDuration);
        }
    }
}
