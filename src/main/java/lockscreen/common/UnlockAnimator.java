/*
 * Abstract type with no members; LockerBase.getUnlockAnimator returns one or null.
 */
package lockscreen.common;

public abstract class UnlockAnimator
{
}
