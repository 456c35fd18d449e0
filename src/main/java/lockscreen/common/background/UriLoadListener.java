/*
 * Defers decoding a picked image until BackgroundActivity's PhotoView is laid out with a nonzero
 * size. It then removes itself, decodes the Uri scaled to that size and puts the result in the
 * view.
 */
package lockscreen.common.background;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewTreeObserver;

final class UriLoadListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BackgroundActivity activity;
    private final Uri uri;
    UriLoadListener(BackgroundActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }
    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        if (activity.photoView.getWidth() > 0 && activity.photoView.getHeight() > 0) {
            // Removed first so a later layout pass does not decode the image again and reset the
            // user's panning.
            activity.photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            Bitmap bitmap = new UriBitmapLoader(uri,
                activity.photoView.getWidth(),
                activity.photoView.getHeight(),
                activity)
            .decodeScaled();
            activity.photoView.setBitmap(bitmap);
        }
    }
}
