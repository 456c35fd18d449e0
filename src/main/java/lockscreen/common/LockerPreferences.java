/*
 * Declares an empty final class with no fields or methods.
 */
package lockscreen.common;

public final class LockerPreferences
{
}
