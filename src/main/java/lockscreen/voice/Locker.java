/*
 * Builds the voice lock screen overlay. It inflates a main page whose time and date
 * DateTimeUpdater keeps current, then chooses a mode from settings. With voice disabled, the mic
 * area is removed and a ViewPager backed by LockerPagerAdapter is added. With voice enabled, the
 * slider is removed, the main page hosts a VoiceRecognitionListener, and an optional password
 * button switches to a passcode view built on demand. The unlock, screen on/off and recycle
 * methods manage the updater, recognizer and sound player.
 */
package lockscreen.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.LayoutInflaterUtil;

import lockscreen.common.LockerBase;
import lockscreen.common.LockerService;
import lockscreen.common.background.BackgroundActivity;
import lockscreen.common.background.PhotoView;
import lockscreen.common.passcode.PasscodeController;
import lockscreen.common.utils.DateTimeUpdater;
import lockscreen.common.utils.SoundPlayer;
import lockscreen.voice.utils.PasswordActivity;

/**
 * Locker overlay in voice lock screen
 */
public class Locker extends LockerBase implements View.OnClickListener {
	private VoiceRecognitionListener mVoiceListener;
	private ImageView mSwitchConfirmView;
	private View mPasswordView;
	private SoundPlayer mPlayer;
	/**
	 * This initializer runs right after LockerBase's constructor returns, so mContext must already
	 * be set by then.
	 */
	View mMainPage = LayoutInflaterUtil.inflate(R.layout.main_page, mContext);
	private DateTimeUpdater mDateTimeUpdaterUtils = new DateTimeUpdater((TextView)mMainPage.findViewById(R.id.time),
			(TextView)mMainPage.findViewById(R.id.date));

	/**
	 * Constructor
	 * @param root the parent layout of all locker views
	 */
	public Locker(ViewGroup root) {
		super(root);
		// Start time updater
		mDateTimeUpdaterUtils.start();
		if (!SettingsActivity.isVoiceEnabled(mContext)) {
			((ViewGroup)mMainPage).removeView(mMainPage.findViewById(R.id.mic_root));

			ViewPager pager = new ViewPager(mContext);
			LockerPagerAdapter pagerAdapter = new LockerPagerAdapter(this);
			pager.setAdapter(pagerAdapter);
			// Item 1 is selected without animation, so the pager opens on its second page.
			pager.setCurrentItem(1, false);
			pager.setOnPageChangeListener(pagerAdapter);

			root.addView(pager);
		} else {
			((ViewGroup)mMainPage).removeView(mMainPage.findViewById(R.id.slider));

			View rootLayout = mMainPage.findViewById(R.id.mic_root);
			mVoiceListener = new VoiceRecognitionListener(rootLayout, new VoiceUnlockListener(this));
			root.addView(mMainPage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

			// The password button is added only when a password is stored. Otherwise
			// mSwitchConfirmView stays null and onClick matches nothing.
			if(SettingsActivity.getPassword(mContext)!=null) {
				mSwitchConfirmView = PasswordActivity.addPasswordButton((RelativeLayout) root, R.drawable.password);
				mSwitchConfirmView.setOnClickListener(this);
			}
		}

		if (SettingsActivity.isSoundEnabled(mContext)) {
			mPlayer = new SoundPlayer(mContext);
			// A nonzero "restarting_by_system" flag skips the lock sound once and resets the flag
			// to 0, so the next lock plays it again.
			if (mContext.getSharedPreferences("ui", Context.MODE_PRIVATE).getLong("restarting_by_system", 0) == 0) {
				mPlayer.playAsset("lock.mp3");
			} else {
				SharedPreferences prefs = mContext.getSharedPreferences("ui", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("restarting_by_system", 0);
				editor.commit();
			}
		}

		// Set wallpaper
		BackgroundActivity.loadSavedBackground((PhotoView)root.findViewById(R.id.background));
	}

	@Override
	public void onClick(View view) {
		if (view == mSwitchConfirmView) {
			// The passcode view is built on the first press and reused after that.
			if (mPasswordView == null) createPasswordView();
			// The two views swap each press, showing one and hiding the other. The button icon
			// changes only when the switch-icon setting is on.
			if (mPasswordView.getVisibility() == View.VISIBLE) {
				mMainPage.setVisibility(View.VISIBLE);
				mPasswordView.setVisibility(View.GONE);
				if (SettingsActivity.isSwitchIconEnabled(mContext)) {
					mSwitchConfirmView.setImageResource(R.drawable.password);
				}
			} else {
				mMainPage.setVisibility(View.GONE);
				mPasswordView.setVisibility(View.VISIBLE);
				if (SettingsActivity.isSwitchIconEnabled(mContext)) {
					mSwitchConfirmView.setImageResource(R.drawable.voice);
				}
			}
		}
	}

	private void createPasswordView() {
		mPasswordView = View.inflate(mContext, R.layout.passcode, null);
		mPasswordView.setVisibility(View.GONE);
		// mMainPage's parent must be a RelativeLayout, which holds in the voice branch where
		// mMainPage is added to root.
		RelativeLayout parent = (RelativeLayout) mMainPage.getParent();
		// Inserting at childCount - 2 keeps the last two children drawn above the passcode view.
		// The parent needs at least two children, or the index is negative.
		parent.addView(mPasswordView, parent.getChildCount() - 2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		PasscodeController controller = new PasscodeController(mPasswordView.findViewById(R.id.root));
		// Input is checked against the stored password, and LockerPasscodeListener reports the
		// result back to this Locker.
		controller.beginConfirmPasscode(SettingsActivity.getPassword(mContext), new LockerPasscodeListener(this),
				"Enter recovery password", "Wrong password");
	}

	final void unlock(){
		LockerService.unlockNow(mContext);
		// mPlayer is null when sound is disabled, so then no unlock sound plays.
		if (mPlayer != null) {
			mPlayer.playAsset("unlock.mp3");
		}
	}

	@Override
	public void onScreenOn() {
		// start cancels any pending refresh, then refreshes at once and reposts at the next minute
		// and day boundaries.
		mDateTimeUpdaterUtils.start();
	}

	@Override
	public void onScreenOff() {
		// Pending refreshes are cancelled while the screen is off.
		mDateTimeUpdaterUtils.stop();
	}

	/**
	 * Recycle resources
	 */
	@Override
	public void recycle() {
		mDateTimeUpdaterUtils.stop();
		// Recycle voice recognizer (engine)
		if (mVoiceListener != null) {
			// The recognizer is destroyed and its reference cleared before the listener itself is
			// dropped.
			mVoiceListener.recognizer.destroy();
			mVoiceListener.recognizer = null;
			mVoiceListener.animator.clearAnimations();
			mVoiceListener = null;
		}
		// Recycle player: release now if idle, otherwise once playback completes
		if (mPlayer != null) {
			mPlayer.releaseOnComplete = true;
			// mPlayer.player is null after release, so this check avoids calling isPlaying on a
			// player that is already gone.
			if (mPlayer.releaseOnComplete && mPlayer.player != null && !mPlayer.player.isPlaying()) {
				mPlayer.release();
			}
		}
		// Super
		super.recycle();
	}
}
