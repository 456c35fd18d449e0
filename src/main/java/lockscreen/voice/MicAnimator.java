/*
 * Drives the mic button's visual feedback through three voice input states: hidden, pulsing waves
 * while listening, and a spinning icon while processing. setState is the single entry point. It
 * cancels every animator in the shared list, then starts the new state's animators and records
 * them in that list, so only one state's animation runs at a time. Views are shown and hidden only
 * through alpha. Callers read micButton and state directly.
 */
package lockscreen.voice;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates the voice input process.
 */
public final class MicAnimator {

    /**
     * Audio waves shown around mic button.
     */
    private View[] waves;

    /**
     * Icon shown in the center of the repeated processing animation.
     */
    private View processingIcon;

    /**
     * Click to begin listening for voice input.
     */
    View micButton;

    /**
     * Current animation state.
     */
    MicState state;

    /**
     * Contains currently running animators. Used to clear them when changing
     * state.
     */
    private List animators;

    /**
     * Initializes layout for voice input.
     * @param voiceLayout Contains icons for voice input animation.
     */
    public MicAnimator(final View voiceLayout) {

        // Prevent animated views to be clipped
        ((ViewGroup)voiceLayout).setClipChildren(false);
        ((ViewGroup)voiceLayout).setClipToPadding(false);
        ((ViewGroup)voiceLayout.getParent()).setClipChildren(false);

        // Setup icons
        this.waves = new View[3];
        // The layout must contain all three wave ids, the mic id and the processing id. A missing
        // one leaves null here and fails at the first alpha or scale call.
        this.waves[0] = voiceLayout.findViewById(R.id.mic_wave_1);
        this.waves[1] = voiceLayout.findViewById(R.id.mic_wave_2);
        this.waves[2] = voiceLayout.findViewById(R.id.mic_wave_3);
        this.micButton = voiceLayout.findViewById(R.id.mic);
        // The mic button gets a fixed partial opacity that nothing in this class changes
        // afterwards.
        ViewHelper.setAlpha(micButton, 0.9f);
        this.processingIcon = voiceLayout.findViewById(R.id.mic_processing);

        // The list must exist before setState runs, because setState clears it first. state starts
        // null, so this NORMAL request is not ignored, and it hides the waves and the processing
        // icon from the start.
        this.animators = new ArrayList();
        this.setState(MicState.MIC_STATE_NORMAL);
    }

    /**
     * Changes animation to new voice input state;
     * @param newState Current state of voice input process (listening,
     *            processing, normal).
     */
    public final void setState(MicState newState) {

        // Ignore same states
        if (newState != this.state) {

            // Remove any previous animations
            this.clearAnimations();

            // The state is recorded before the switch, so a second call with the same state
            // returns early and leaves running animations untouched.
            this.state = newState;

            // Animate for new state
            switch (newState) {

            // Hide animation icons
            case MIC_STATE_NORMAL:
                // The waves and the processing icon drop to alpha 0, while the mic button keeps
                // its own alpha.
                this.setViewsVisible(false, false);
                break;

            // Show user voice input is received
            case MIC_STATE_LISTENING:
                this.setViewsVisible(true, false);

                // Start delays in milliseconds, one per wave, so the loop relies on exactly three
                // waves. With a 1600 ms cycle the waves start a quarter cycle apart. At 800 ms the
                // first wave is halfway through its cycle and the third is just starting.
                final int[] delays = { 0, 400, 800 };
                for (int i = 0; i < this.waves.length; i++) {

                    final View wave = this.waves[i];

                    // Reset view scale and alpha
                    if (AnimatorProxy.NEEDS_PROXY) {
                        AnimatorProxy.wrap(wave).setScaleX(1);
                    }
                    else {
                        wave.setScaleX(1);
                    }
                    if (AnimatorProxy.NEEDS_PROXY) {
                        AnimatorProxy.wrap(wave).setScaleY(1);
                    }
                    else {
                        wave.setScaleY(1);
                    }
                    ViewHelper.setAlpha(wave, 1);

                    // Animate the alpha of the wave from opaque to fully
                    // transparent while it's scaling up
                    final int repeatCount = -1;
                    // A repeat count of -1 is ValueAnimator.INFINITE. It is set on each child
                    // animator because the set itself is never told to repeat, so every wave loops
                    // until clearAnimations cancels it.
                    final ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(wave, "scaleX",
                            new float[] { 1, 2.5f });
                    scaleXAnim.setRepeatCount(repeatCount);
                    final ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(wave, "scaleY",
                            new float[] { 1, 2.5f });
                    scaleYAnim.setRepeatCount(repeatCount);
                    final ValueAnimator alphaAnim = ObjectAnimator.ofFloat(wave, "alpha", new float[] {
                            1, 0 });
                    alphaAnim.setRepeatCount(repeatCount);

                    // Animate all waves in a sequence delay apart
                    final AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleXAnim)
                            .with(scaleYAnim)
                            .with(alphaAnim);
                    // The duration set on the AnimatorSet applies to all three children. Each
                    // cycle grows the wave from 1x to 2.5x while it fades from opaque to
                    // transparent.
                    animatorSet.setDuration(1600L);
                    animatorSet.setStartDelay(delays[i]);
                    animatorSet.start();

                    // Registering the set lets the next state change cancel it. An unregistered
                    // infinite animator would keep running.
                    animators.add(animatorSet);
                }

                break;

            // Show user voice input is being processed
            case MIC_STATE_PROCESSING:
                this.setViewsVisible(false, true);

                // Repeat a rotation of 360 degrees
                final ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(this.processingIcon,
                        "rotation", new float[] { 0, 360 });
                // An infinite repeat plus a linear interpolator gives a constant-speed spin, with
                // no easing pause at each full turn.
                rotationAnim.setRepeatCount(-1);
                rotationAnim.setInterpolator(new LinearInterpolator());
                rotationAnim.setupStartValues();
                rotationAnim.start();

                // Registered for the same reason as the wave sets, so leaving PROCESSING stops the
                // spin.
                animators.add(rotationAnim);
                break;
            }
        }
    }

    /**
     * Cancels and forgets every registered animator but leaves state unchanged. A later setState
     * with the current state is therefore still ignored, even though nothing is animating.
     */
    public final void clearAnimations() {
        for (final Object animator : this.animators) {
            ((Animator)animator).cancel();
        }
        this.animators.clear();
    }

    /**
     * Sets speech views visible/hidden according to recognition state.
     */
    private void setViewsVisible(final boolean animVisible,
            final boolean procVisible) {

        // Change audio waves visibility
        for (final View wave : this.waves) {
            // The waves are shown or hidden together, so they always share one visibility.
            setViewVisible(wave, animVisible);
        }

        // Change processing icon visibility
        setViewVisible(this.processingIcon, procVisible);
    }

    /**
     * Alpha is the only switch. Hidden views stay in the layout at full size, and they are never
     * set GONE or INVISIBLE.
     */
    private static void setViewVisible(final View view,
            final boolean visible) {
        ViewHelper.setAlpha(view, !visible ? 0 : 1);
    }
}
