/*
 * Writes the chosen bitmap to the stored background file off the main thread while a progress
 * dialog is shown. It then finishes the activity on success or shows a toast on failure. The file
 * it writes is the one loadSavedBackground reads.
 */
package lockscreen.common.background;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveBackgroundTask extends AsyncTask<Bitmap, Void, Boolean> {
    final BackgroundActivity activity;
    private ProgressDialog progressDialog;
    SaveBackgroundTask(BackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(activity, null, "Setting new background...", true, false);
    }

    @Override
    protected Boolean doInBackground(Bitmap... params) {
        boolean isok = true;
        try {
            File file = com.common.storage.StoredFiles.get("b9A9c8k1gr9ounD2Gd1U", activity);
            FileOutputStream fos = new FileOutputStream(file);
            // Saved as JPEG at quality 80, replacing any earlier file; only the first bitmap
            // passed to execute is used.
            params[0].compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (IOException e) {
            isok = false;
            e.printStackTrace();
        }
        return isok;
    }

    @Override
    protected final void onPostExecute(Boolean isok) {
        super.onPostExecute(isok);
        try {
            progressDialog.cancel();
        } catch (Exception e) {
            //dialog might not be initialized yet or has disappeared
        }
        if (isok) {
            activity.finish();
        } else {
            com.common.Toasts.show("Failed to set background", activity);
        }
    }
}
