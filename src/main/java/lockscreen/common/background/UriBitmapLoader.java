/*
 * Gives BitmapLoader a stream for a Uri, opened through the content resolver, so images returned
 * by a picker app can be decoded and scaled. A FileNotFoundException is an IOException, so
 * decodeScaled returns null for it.
 */
package lockscreen.common.background;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class UriBitmapLoader extends BitmapLoader {
    private Uri uri;
    UriBitmapLoader(Uri uri, int reqWidth, int reqHeight, Context context) {
        super(reqWidth, reqHeight, context);
        this.uri = uri;
    }

    @Override
    final InputStream openStream() throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }
}
