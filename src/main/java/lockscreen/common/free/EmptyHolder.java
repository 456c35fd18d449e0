/*
 * Empty final class with no members or behavior.
 */
package lockscreen.common.free;

public final class EmptyHolder {
}
