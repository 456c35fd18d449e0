/*
 * Lets the user choose, pan and save a background image. onCreate sets window flags from a UI
 * preference and fills the PhotoView with the saved background, or with the first bundled asset
 * once the view is laid out. It then builds a strip of thumbnails: a picker tile first, then one
 * tile for each asset name in a stored semicolon-separated list. A tapped tile loads its asset;
 * the picker tile launches an image picker, whose result arrives in onActivityResult. The set
 * button crops the visible part and hands it to SaveBackgroundTask, which writes the file that
 * loadSavedBackground reads on a later launch.
 */
package lockscreen.common.background;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import lockscreen.common.DimenRes;
import lockscreen.common.DrawableRes;
import lockscreen.common.IdRes;
import lockscreen.common.LayoutRes;
import lockscreen.common.utils.UiPreferences;

/**
 * Activity to display and set background.
 */
public class BackgroundActivity extends Activity implements View.OnClickListener {
    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    private final int pickRequestCode = 0xC5B1;
    /**
     * Package-visible so UriLoadListener can read its size and fill it after layout.
     */
    PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UiPreferences.getUiBoolean(this,
                "show_status_bar", true)) {
            // Below API 16 only the fullscreen window flag is used, API 16 to 18 use layout flags,
            // and API 19 and 20 match no branch and get no change.
            if (16 > android.os.Build.VERSION.SDK_INT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (19 > Build.VERSION.SDK_INT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (21 <= android.os.Build.VERSION.SDK_INT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        } else if (21 <= android.os.Build.VERSION.SDK_INT) {
            //extend activity area under the navigation bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        setContentView(LayoutRes.background);
        photoView = (PhotoView) findViewById(IdRes.background);
        photoView.setOnTouchListener(
                new PhotoTouchListener(photoView, new TapToggleListener(this)));
        // Either sets the saved bitmap right away or defers decoding the first asset until the
        // view has a size.
        loadSavedBackground(photoView);
        int thumbnailSize = getResources().getDimensionPixelSize(DimenRes.bg_thumbnail_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
        // Each thumbnail gets a 1 px margin on every side.
        params.bottomMargin = 1;
        params.topMargin = 1;
        params.rightMargin = 1;
        params.leftMargin = 1;
        LinearLayout backgrounds = (LinearLayout) findViewById(IdRes.backgrounds);
        // Each entry is an asset path. The loop runs one extra time so that index 0 is the picker
        // tile and index i maps to bgs[i - 1].
        String[] bgs = com.common.storage.StoredStrings.get("BGmceJvfNiT2qn7htvcv", this).split(";");
        for (int i = 0; i < bgs.length + 1; i ++) {
            ImageView thumbnail = new ImageView(this);
            if (0 == i) {
                // A null tag marks the picker tile; onClick tells the tiles apart by their tags
                // alone.
                thumbnail.setTag(null);
                thumbnail.setImageResource(DrawableRes.pick_image);
            } else {
                thumbnail.setTag(bgs[i - 1]);
                // Decoded down toward 128 by 128, then center-cropped to a square. If the decode
                // fails, thumb stays null and the tile shows no image.
                Bitmap thumb = new AssetBitmapLoader(bgs[i - 1], 128, 128, this).decodeScaled();
                if (null != thumb) {
                    thumb = ThumbnailUtils.extractThumbnail(thumb, 128, 128);
                }
                thumbnail.setImageBitmap(thumb);
            }
            thumbnail.setOnClickListener(this);
            backgrounds.addView(thumbnail, params);
        }
        findViewById(IdRes.set_background).setOnClickListener(this);
        com.common.storage.ActivitySetup.setUp(this);
    }

    /**
     * Attempt to load previously used background into given view.
     * @param v PhotoView to load background into.
     */
    public static void loadSavedBackground(final PhotoView v) {
        Bitmap bg = null;
        // If this file exists but fails to decode, bg stays null and the first asset is used
        // instead.
        File file = com.common.storage.StoredFiles.get("b9A9c8k1gr9ounD2Gd1U", v.getContext());
        if (file.exists()) {
            bg = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (null != bg) {
            v.setBitmap(bg);
        } else {
            // decodeAsset needs the view's width and height as its target, so decoding waits for a
            // layout pass that gives the view a size.
            v.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundLoadListener(v));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.set_background) { //button set background
            // getBitmap returns null until the view has drawn once, so a click before that saves
            // nothing.
            Bitmap bitmap = photoView.getBitmap();
            if (null != bitmap) {
                new SaveBackgroundTask(this).execute(bitmap);
            }
        } else { //gallery
            // A thumbnail's tag holds its asset path, or null for the picker tile.
            String asset = (String) v.getTag();
            if (null == asset) {
                try {
                    Intent picker = new Intent(Intent.ACTION_PICK);
                    picker.setType("image/*");
                    this.startActivityForResult(picker, pickRequestCode);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles the pick intent.
                    com.common.Toasts.show("No app found to pick local image.", this);
                }
            } else {
                // Decoded to the view's current size; setBitmap clears the pan state, so the new
                // image is drawn centered.
                photoView.setBitmap(decodeAsset(this, asset, photoView));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode
                && resultCode == Activity.RESULT_OK
                && null != data && null != data.getData()) {
            final Uri pickedImage = data.getData();
            // The loader needs a nonzero target size. If the view has none yet, decoding waits for
            // a layout pass.
            if (photoView.getWidth() > 0 && photoView.getHeight() > 0) {
                photoView.setBitmap(decodeUri(pickedImage));
            } else {
                photoView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new UriLoadListener(this, pickedImage));
            }
        }
    }

    private Bitmap decodeUri(Uri uri) {
        return new UriBitmapLoader(uri,
            photoView.getWidth(),
            photoView.getHeight(),
            this)
        .decodeScaled();
    }

    /**
     * Shared with BackgroundLoadListener; the view only supplies the target width and height.
     */
    static Bitmap decodeAsset(Context context, String asset, View view) {
        return new AssetBitmapLoader(asset, view.getWidth(), view.getHeight(), context)
            .decodeScaled();
    }
}
