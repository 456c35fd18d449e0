package lockscreen.common.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes in two passes, once for bounds and once for pixels, so openStream must return a fresh
 * stream on every call.
 */
abstract class BitmapLoader {
    private int reqWidth;
    private int reqHeight;
    protected Context context;

    /**
     * Requested sizes must be positive, because they are used as divisors. This is why callers
     * wait for layout.
     */
    public BitmapLoader(int reqWidth, int reqHeight, Context context) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.context = context;
    }

    /**
     * Decode and scale image, so it fits loader's viewport dimensions as close as possible.
     * Image is scaled while preserving it's aspect ratio.
     * @return Scaled {@link Bitmap}, or null if decoding failed.
     */
    public final Bitmap decodeScaled() {
        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            /*
             * inJustDecodeBounds is true, so upon return decodeStream
             * returns null, and options.outWidth and options.outHeight are set
             */
            InputStream is = openStream();
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            // A zero size from the bounds pass means the stream is not a decodable image, and null
            // is returned.
            if (options.outWidth > 0 && options.outHeight > 0) {
                BitmapFactory.Options io = new BitmapFactory.Options();
                io.inJustDecodeBounds = false;
                int sourceWidth = options.outWidth;
                int sourceHeight = options.outHeight;
                float sourceRatio = sourceWidth * 1f / sourceHeight * 1f;
                float targetRatio = reqWidth * 1f / reqHeight * 1f;
                // Samples by the side that becomes the shorter one after fitting. Example:
                // 4000x3000 for 1000x1000 has ratio 1.33 > 1, so 3000/1000 gives 3. The decoder
                // may round that to a power of two, decoding 2000x1500.
                if (sourceRatio > targetRatio) {
                    io.inSampleSize = Math.max(1, sourceHeight / reqHeight);
                } else {
                    io.inSampleSize = Math.max(1, sourceWidth / reqWidth);
                }
                is = openStream();
                Bitmap scaled = BitmapFactory.decodeStream(is, null, io);
                is.close();
                if (null != scaled) {
                    //Sampling only shrinks by whole factors, so the bitmap may still be
                    //larger than requested. Scale it down, preserving the aspect ratio,
                    //so that its shorter side matches the requested size.
                    int x = this.reqWidth;
                    int y = this.reqHeight;
                    int currentX = scaled.getWidth();
                    int currentY = scaled.getHeight();
                    float currentRatio = currentX * 1f / currentY;
                    float requestedRatio = x * 1f / y;
                    // Continuing the example: 2000x1500 is wider than 1:1 and 1500 > 1000, so x =
                    // ceil(2000*1000/1500) = 1334, giving 1334x1000.
                    if (currentRatio > requestedRatio) {
                        if (currentY <= y) { //already small enough
                            return scaled;
                        }
                        x = (int) Math.ceil(currentX * 1d * y / currentY);
                    } else {
                        if (currentX <= x) { //already small enough
                            return scaled;
                        }
                        y = (int) Math.ceil(currentY * 1d * x / currentX);
                    }
                    result = Bitmap.createScaledBitmap(
                        scaled, x, y, false);
                }
            }
        } catch (IOException e) {
            //null is returned on failure
        }
        return result;
    }

    abstract InputStream openStream() throws IOException;
}
