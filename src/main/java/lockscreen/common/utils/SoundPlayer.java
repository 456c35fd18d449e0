package lockscreen.common.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Player for "unlock" and "lock" sound effects
 */
public final class SoundPlayer implements MediaPlayer.OnCompletionListener {
	public MediaPlayer player;
	private Context context;
	public boolean releaseOnComplete = false;

	/**
	 * Constructor
	 * @param context base context to access assets directory
	 */
	public SoundPlayer(Context context) {
		this.context = context;
		player = new MediaPlayer();
	}

	/**
	 * Play a local asset with specific name
	 * @param name asset name
	 */
	public final void playAsset(String name) {
		try {
			// Reset returns the player to idle so it can be reused whatever state the last sound
			// left it in.
			player.reset();
			// Read asset
			AssetFileDescriptor afd = context.getAssets().openFd(name);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor is closed once its data source is set.
			afd.close();
			// Prepare player
			player.setVolume(.5f, .5f);
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// Do nothing here
		}
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		// Set by the owner to free the player only after playback has finished.
		if (releaseOnComplete)
			release();
	}

	public final void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
