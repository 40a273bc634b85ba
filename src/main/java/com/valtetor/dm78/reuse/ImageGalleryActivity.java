/*
 * Shows a swipeable full-screen gallery of images whose local paths or URLs arrive in the
 * launching Intent, opening at a given index. baseInit reads the list and start index and copies
 * the list into SamplePagerAdapter, which builds a new PhotoView for each page. A string naming an
 * existing file is loaded directly. Any other string goes through a ProgressModelLoader built with
 * GlideProgressHandler, whose what==1 messages drive the single ncpProgress ring.
 * GlideRequestListener hides that ring when the load succeeds or fails. Tapping a page closes the
 * activity, and a long press offers to save that page's image on a worker thread.
 */
package com.valtetor.dm78.reuse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseActivity;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.SaveUtils;
import com.valtetor.dm78.utils.progress.NumberCircleProgressBar;
import com.valtetor.dm78.utils.progress.ProgressModelLoader;
import com.valtetor.dm78.widgets.MaterialDialogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageGalleryActivity extends BaseActivity {

    private HackyViewPager mViewPager;
    int position;
    ArrayList<String> urls = new ArrayList<>();
    /**
     * Static so that the static SamplePagerAdapter's long-press listener can reach it without an
     * activity reference; baseInit reassigns it from MaterialDialogUtils.get() every time it runs.
     */
    protected static  MaterialDialogUtils materialDialogUtils;//工具箱
    private PhotoViewAttacher mAttacher;
    ImageView mImageView;
    /**
     * There is one ring for the whole activity, not one per page: every page's load, the handler
     * and the request listener all write to this same view.
     */
    NumberCircleProgressBar ncpProgress;
    /**
     * Built during field initialisation, so the Handler binds to the Looper of the thread
     * constructing the activity, the main thread, and handleMessage may therefore touch views.
     */
    private final GlideProgressHandler glideProgressHandler = new GlideProgressHandler(this);
    protected final GlideRequestListener glideRequestListener = new GlideRequestListener();

    @Override
    public View createView(Bundle savedInstanceState) {
        return LayoutInflater.from(this).inflate(R.layout.activity_view_pager, null);
    }

    @Override
    public void baseInit() {
        materialDialogUtils = MaterialDialogUtils.get();
        ncpProgress = getView(R.id.ncp_progress);
        Intent intent = getIntent();
        // Expects an ArrayList<String> extra under "imgUrl"; position indexes into it and defaults
        // to 0 when the extra is absent.
        urls = intent.getStringArrayListExtra("imgUrl");
        TLog.e(TAG,"urls : "+urls);
        position = intent.getIntExtra("position", 0);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(0);

        // The adapter copies the strings into its own list, so later changes to urls do not reach
        // the pager.
        SamplePagerAdapter samplePagerAdapter = new SamplePagerAdapter(this);
        samplePagerAdapter.setImgUrls(urls);
        mViewPager.setAdapter(samplePagerAdapter);
        // Must follow setAdapter, because before it the pager has no pages to select.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void baseOperation() {

    }

    /**
     * Static, so it holds no hidden outer reference; it reaches the activity's ring, handler and
     * listener only through the explicit context field.
     */
    static class SamplePagerAdapter extends PagerAdapter {

        private ArrayList<String> imgUrls = new ArrayList<>();

        ImageGalleryActivity context;

        public SamplePagerAdapter(ImageGalleryActivity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh view per page; instantiateItem returns the view itself as the page key,
            // which is why isViewFromObject compares by identity and destroyItem removes that same
            // object.
            PhotoView photoView = new PhotoView(container.getContext());
            final String url = imgUrls.get(position);

            // A string that names an existing file, for example a path on storage, loads with no
            // progress reporting, so the ring is hidden at once; an http URL makes exists() false
            // and takes the progress path.
            if (new File(url).exists()){
                Glide.with(context).load(url).into(photoView);
                context.ncpProgress.setVisibility(View.INVISIBLE);
            }else {
                // The remote path: the loader receives the activity's handler, SOURCE keeps the
                // original downloaded data in Glide's disk cache, the listener hides the ring on
                // the result, and the error drawable replaces a failed image.
                Glide.with(context)
                        .using(new ProgressModelLoader(context.glideProgressHandler))
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(context.glideRequestListener)
                        .error(R.mipmap.img_icon78)
                        .into(photoView);
            }

            // 给图片添加点击监听
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                // A tap on the image and a tap outside it both close the gallery.
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    context.finish();
                }

                @Override
                public void onOutsidePhotoTap() {
                    context.finish();
                }
            });
            // 图片长按监听
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The list has one entry, and onSelection ignores its position argument, so
                    // choosing it always saves the url this page captured.
                    materialDialogUtils.showBasicList(context, null, new String[]{"保存图片"}, new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // The save runs off the main thread. Looper.prepare gives this worker
                            // a Looper so that anything in the save needing one can run here.
                            // Looper.loop then services the toast and returns when the quit,
                            // posted for after the toast's time, runs.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Looper.prepare();
                                    SaveUtils.saveImageToGallery(context,SaveUtils.getBitmap(url));
                                    // Without this quit, Looper.loop would never return and the
                                    // worker thread would stay alive.
                                    new Handler().postDelayed(() -> Looper.myLooper().quitSafely(), 5000);
                                    Looper.loop();
                                }
                            }).start();

                        }
                    }).show();
                    // Returning true consumes the long press, so no click handling follows it.
                    return true;
                }
            });


            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        public ArrayList<String> getImgUrls() {
            return imgUrls;
        }

        /**
         * Replaces the contents of the adapter's own list in place instead of keeping the caller's
         * list object.
         */
        public void setImgUrls(ArrayList<String> imgUrl) {
            if (imgUrls != null) {
                imgUrls.clear();
                imgUrls.addAll(imgUrl);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {

        }

        @Override
        public void onOutsidePhotoTap() {
            finish();
        }
    }

    /**
     * Inner, not static, so it reads the activity's ncpProgress. Both callbacks return false,
     * leaving Glide to apply its usual handling: the error drawable on failure and the resource on
     * the target on success.
     */
    public class GlideRequestListener implements RequestListener {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            TLog.e(TAG,"onException GlideRequestListener e : "+e);
            TLog.e(TAG,"onException Object model : "+model);
            TLog.e(TAG,"onException Target : "+target);
            TLog.e(TAG,"onException isFirstResource : "+isFirstResource);
            // Hides the ring so a failed page does not leave it on screen.
            if (ncpProgress != null) {
                ncpProgress.setVisibility(View.INVISIBLE);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Acts only when the ring is visible: it jumps to 100 and then hides. A load that
            // never showed the ring, such as one from the memory cache, leaves it untouched.
            if (ncpProgress!= null && ncpProgress.getVisibility() == View.VISIBLE) {
                ncpProgress.setProgress(100);
                ncpProgress.setVisibility(View.INVISIBLE);
            }
            TLog.e(TAG,"onResourceReady resource : "+resource);
            TLog.e(TAG,"onResourceReady model : "+model);
            TLog.e(TAG,"onResourceReady target : "+target);
            TLog.e(TAG,"onResourceReady isFromMemoryCache : "+isFromMemoryCache);
            TLog.e(TAG,"onResourceReady isFirstResource : "+isFirstResource);
            return false;
        }
    }

    /**
     * Static with a WeakReference, so messages still queued do not keep a finished activity
     * reachable; once it is collected, get() returns null and the message is dropped.
     */
    private static class GlideProgressHandler extends Handler {

        private final WeakReference<ImageGalleryActivity> mActivity;

        public GlideProgressHandler(ImageGalleryActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageGalleryActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // arg1 is the amount done and arg2 the total, as the percent line treats them.
                    // Multiplying before dividing keeps integer precision: arg1 512, arg2 2048
                    // gives 51200 / 2048 = 25.
                    case 1:
                        if (activity.ncpProgress.getVisibility() == View.INVISIBLE) {
                            activity.ncpProgress.setVisibility(View.VISIBLE);
                        }

                        int percent = msg.arg1 * 100 / msg.arg2;

                        activity.ncpProgress.setProgress(percent);

                        // When done equals total, the ring shows 99 rather than 100; it reaches
                        // 100 only in onResourceReady, after the image is ready.
                        if (msg.arg1 == msg.arg2) {
                            activity.ncpProgress.setProgress(99);
                        }
                        break;
                }
            }
        }
    }
}
