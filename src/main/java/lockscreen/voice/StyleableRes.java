/*
 * Re-exports the generated MicProcessingView styleable attribute array as a public constant.
 */
package lockscreen.voice;

public final class StyleableRes {
	public static final int[] MicProcessingView = R.styleable.MicProcessingView;
}
