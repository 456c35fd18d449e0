/*
 * Gives the BitmapLoader base a stream read from a packaged asset by its path. decodeScaled can
 * then open the same asset twice, once to read its bounds and once to decode it.
 */
package lockscreen.common.background;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

final class AssetBitmapLoader extends BitmapLoader {
    private String asset;
    AssetBitmapLoader(String asset, int reqWidth, int reqHeight, Context context) {
        super(reqWidth, reqHeight, context);
        this.asset = asset;
    }

    @Override
    final InputStream openStream() throws IOException {
        return context.getAssets().open(asset);
    }
}
