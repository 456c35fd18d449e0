/*
 * Draws one bitmap scaled to fill the view and panned along its overflowing axis, and can return
 * the visible part as a new bitmap. setBitmap clears matrixState, so the next onDraw rebuilds it
 * from the current sizes. Each onDraw applies and consumes the pending delta. getBitmap maps the
 * view back to bitmap pixels using the same scale and offset.
 */
package lockscreen.common.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * View to draw background into.
 */
public class PhotoView extends View {
    private Paint paint;
    /**
     * Package-visible so MatrixState and PhotoTouchListener can read it.
     */
    Bitmap bitmap;

    MatrixState matrixState;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != bitmap) {
            int w = getWidth();
            int h = getHeight();
            // Returns before creating MatrixState, which needs a laid-out size to compute its
            // ratios.
            if (0 == w || 0 == h) {
                return;
            }
            if (null == matrixState) {
                matrixState = new MatrixState(this);
            }
            MatrixState state = matrixState;
            state.matrix.reset();
            state.matrix.postScale(state.scale, state.scale);
            // Clamped to the range from -overflow to 0 so the scaled bitmap always covers the
            // view. For example, an overflow of 1500 allows offsets from -1500 to 0.
            state.offset = com.common.Ranges.clamp(state.offset + state.delta, -state.overflow, 0f);
            // the movement is used up, so a later redraw does not move the image again
            state.delta = 0f;
            if (state.horizontal) {
                state.matrix.postTranslate(state.offset, 0);
            } else {
                state.matrix.postTranslate(0, state.offset);
            }
            canvas.drawBitmap(bitmap, matrixState.matrix, paint);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.matrixState = null;
        invalidate();
    }

    public Bitmap getBitmap() {
        // Stays null until onDraw has created matrixState.
        Bitmap result = null;
        if (null != bitmap) {
            if (null != matrixState) {
                // Keeps the full height and takes a window as wide as the view's aspect ratio
                // allows. For example, a 2000 by 1000 bitmap in a 500 by 1000 view at offset -750
                // and scale 1 gives w 500 and x 750.
                if (matrixState.horizontal) {
                    int h = bitmap.getHeight();
                    int w = Math.min(
                            Math.round(getWidth() * 1f * h / getHeight()),
                            bitmap.getWidth());
                    // Offset is in view pixels, so dividing by scale converts it to bitmap pixels;
                    // the min keeps the crop inside the bitmap when rounding overshoots.
                    int x = Math.min(Math.round(-matrixState.offset / matrixState.scale),
                            bitmap.getWidth() - w);
                    result = Bitmap.createBitmap(bitmap, x, 0, w, h);
                } else {
                    int w = bitmap.getWidth();
                    int h = Math.min(
                            Math.round(getHeight() * 1f * w / getWidth()),
                            bitmap.getHeight());
                    int y = Math.min(Math.round(-matrixState.offset / matrixState.scale),
                            bitmap.getHeight() - h);
                    result = Bitmap.createBitmap(bitmap, 0, y, w, h);
                }
            }
        }
        return result;
    }
}
