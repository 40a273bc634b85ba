// Stand-in for PhotoView 1.3.x (uk.co.senab.photoview): the served 1.2.4 lacks OnPhotoTapListener.onOutsidePhotoTap.
// Only what this project calls. Drag, fling and pinch detection, the fling scroller and animation posting are handed
// on to the served 1.2.4 package (gestures.VersionedGestureDetector, scrollerproxy.ScrollerProxy, Compat).
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import uk.co.senab.photoview.gestures.GestureDetector;
import uk.co.senab.photoview.gestures.OnGestureListener;
import uk.co.senab.photoview.gestures.VersionedGestureDetector;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

/**
 * Drives the matrix of an ImageView: the image is fitted in and centred (the base matrix), and the
 * user's zoom and pan (the support matrix) go on top, kept between 1x and 3x and so that the image
 * never leaves an edge of the view open while it is larger than the view. A double tap steps the
 * zoom through 1.75x, 3x and back to 1x. While the image can't move further sideways, a sideways
 * drag is left to the parent (a ViewPager turns its page).
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /** Taps, after the double-tap timeout has ruled a double tap out. */
    public interface OnPhotoTapListener {

        /** x and y are fractions of the shown image's width and height, from its top left. */
        void onPhotoTap(View view, float x, float y);

        /** A tap on the view outside the image, or on a view without an image. */
        void onOutsidePhotoTap();
    }

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;
    private static final int ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final GestureDetector dragScaleDetector;
    private final android.view.GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;
    private FlingRunnable flingRunnable;
    private boolean atLeftEdge;
    private boolean atRightEdge;

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        dragScaleDetector = VersionedGestureDetector.newInstance(context, this);
        tapDetector = new android.view.GestureDetector(context, new TapListener());
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** Fits the current drawable into the view again and drops any zoom and pan. */
    void update() {
        cancelFling();
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = viewWidth();
        int viewHeight = viewHeight();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        checkAndDisplay();
    }

    void cancelFling() {
        if (flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The parent gets the gesture back in onDrag once the image is at the edge.
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        }
        dragScaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (dragScaleDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplay();
        ViewParent parent = imageView.getParent();
        if (parent != null && (atLeftEdge && dx >= 1f || atRightEdge && dx <= -1f)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /** The velocities come negated from the detector, as a scroll position moves. */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        cancelFling();
        flingRunnable = new FlingRunnable(imageView.getContext());
        flingRunnable.fling((int) velocityX, (int) velocityY);
        Compat.postOnAnimation(imageView, flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float factor = Math.min(Math.max(scale * scaleFactor, MIN_SCALE), MAX_SCALE) / scale;
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplay();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Where the image is drawn in the view, or null without a drawable of known size. */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** Moves the image back within the view's bounds, notes the edges it touches and shows it. */
    private void checkAndDisplay() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = viewWidth();
            suppMatrix.postTranslate(boundsOffset(rect.left, rect.right, viewWidth),
                    boundsOffset(rect.top, rect.bottom, viewHeight()));
            rect = getDisplayRect();
            atLeftEdge = rect.left > -1f;
            atRightEdge = rect.right < viewWidth + 1f;
        } else {
            atLeftEdge = true;
            atRightEdge = true;
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    /** The shift along one axis that centres a shorter image or closes a gap left by a longer one. */
    private static float boundsOffset(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private class TapListener extends android.view.GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (photoTapListener == null) {
                return false;
            }
            RectF rect = getDisplayRect();
            float x = event.getX();
            float y = event.getY();
            if (rect != null && rect.contains(x, y)) {
                photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            } else {
                photoTapListener.onOutsidePhotoTap();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            float scale = getScale();
            float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
            Compat.postOnAnimation(imageView, new AnimatedZoom(scale, target, event.getX(), event.getY()));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            if (longClickListener != null) {
                longClickListener.onLongClick(imageView);
            }
        }
    }

    /** Zooms from one scale to another around a point over ZOOM_DURATION ms, a step per frame. */
    private class AnimatedZoom implements Runnable {

        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        private final long startTime = SystemClock.uptimeMillis();
        private final float fromScale;
        private final float toScale;
        private final float focusX;
        private final float focusY;

        AnimatedZoom(float fromScale, float toScale, float focusX, float focusY) {
            this.fromScale = fromScale;
            this.toScale = toScale;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            float elapsed = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = fromScale + interpolator.getInterpolation(elapsed) * (toScale - fromScale);
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplay();
            if (elapsed < 1f) {
                Compat.postOnAnimation(imageView, this);
            }
        }
    }

    /** Scrolls the image by a fling, within the room that its size leaves, a step per frame. */
    private class FlingRunnable implements Runnable {

        private final ScrollerProxy scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = ScrollerProxy.getScroller(context);
        }

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // The scroll position is how far the image's top left lies beyond the view's.
            currentX = Math.round(-rect.left);
            currentY = Math.round(-rect.top);
            int maxX = Math.max(currentX, Math.round(rect.width() - viewWidth()));
            int maxY = Math.max(currentY, Math.round(rect.height() - viewHeight()));
            int minX = Math.min(currentX, 0);
            int minY = Math.min(currentY, 0);
            scroller.fling(currentX, currentY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplay();
            currentX = newX;
            currentY = newY;
            Compat.postOnAnimation(imageView, this);
        }
    }
}
