/*
 * Holds fixed integer identifiers as public constants with consecutive values, one per named
 * entry; the class has no logic or state and is only read for these compile-time values.
 */
package lockscreen.common;

public final class ResourceIds {
    public static final int app_name = 2131165184;
    public static final int feedback_email = 2131165185;
    public static final int overlay_service = 2131165186;
    public static final int locker = 2131165187;
    public static final int share_message = 2131165188;
    public static final int multiprocess_preferences_authority = 2131165189;
    public static final int lock_sound_key = 2131165190;
    public static final int unlock_sound_key = 2131165191;
    public static final int default_lock_delay = 2131165192;
}
