/*
 * Holds the fit-and-pan geometry that PhotoView uses to draw its bitmap, computed once from the
 * view and bitmap sizes. The bitmap is scaled so it fills the view along one axis and overflows
 * along the other, and panning starts centered.
 */
package lockscreen.common.background;

import android.graphics.Matrix;

final class MatrixState {
    Matrix matrix;
    /**
     * Pending pan distance written by PhotoTouchListener; PhotoView's onDraw adds it to offset and
     * then zeroes it.
     */
    float delta;
    final boolean horizontal;
    final float overflow, scale;
    float offset;
    final PhotoView view;
    MatrixState(PhotoView view) {
        this.view = view;
        this.delta = 0f;
        this.matrix = new Matrix();
        float w = view.getWidth();
        float h = view.getHeight();
        float bw = view.bitmap.getWidth();
        float bh = view.bitmap.getHeight();
        float bratio = bw / bh;
        float cratio = w / h;
        //horizontal scrolling
        horizontal = bratio > cratio;
        if (horizontal) {
            scale = h / bh;
            overflow = bw * scale - w;
        } else {
            scale = w / bw;
            overflow = bh * scale - h;
        }
        // Example: a 2000 by 1000 bitmap in a 500 by 1000 view gives horizontal true, scale 1,
        // overflow 1500 and offset -750.
        offset = -overflow * 0.5f;
    }
}
