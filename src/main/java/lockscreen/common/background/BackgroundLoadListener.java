/*
 * Waits for the PhotoView's first layout with a nonzero size, then shows the first asset named in
 * the stored list. It is used when no saved background could be loaded.
 */
package lockscreen.common.background;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

final class BackgroundLoadListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PhotoView view;
    BackgroundLoadListener(PhotoView view) {
        this.view = view;
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // Removed before decoding so later layout passes do not reload the asset and reset the
            // image.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            Bitmap bg = BackgroundActivity.decodeAsset(view.getContext(),
                    com.common.storage.StoredStrings.get("BGmceJvfNiT2qn7htvcv", view.getContext()).split(";", 2)[0], view);
            view.setBitmap(bg);
        }
    }
}
