// Stand-in for PhotoView 1.3.x (uk.co.senab.photoview): the served 1.2.4 lacks OnPhotoTapListener.onOutsidePhotoTap.
// Only what this project calls; the gestures are handed on to the served 1.2.4 package (see PhotoViewAttacher).
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView that fits its image in, zooms it by pinching and double tapping, pans and flings it,
 * and reports taps on and off the image. The work is done by its PhotoViewAttacher. The view
 * keeps working when it is taken out of its parent and added again.
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    /** The long press is detected by the attacher, which takes every touch of this view. */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        attacher.setOnLongClickListener(listener);
    }

    /** A new image (setImageBitmap comes here too) is fitted in afresh, without zoom. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // null while ImageView's constructor runs
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.cancelFling();
        super.onDetachedFromWindow();
    }
}
