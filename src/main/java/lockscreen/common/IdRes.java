/*
 * Re-exports view ID constants from R under the same names, gathering them in one holder class for
 * the package.
 */
package lockscreen.common;

public final class IdRes
{
    public static final int background = R.id.background;
    public static final int set_background = R.id.set_background;
    
    public static final int backgrounds = R.id.backgrounds;
    public static final int rate = R.id.rate;
    public static final int feedback = R.id.feedback;
    public static final int share = R.id.share;
}
