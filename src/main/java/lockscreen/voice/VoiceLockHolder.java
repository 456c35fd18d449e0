/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package lockscreen.voice;

public final class VoiceLockHolder {
}
