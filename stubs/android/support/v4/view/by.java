/*
 * Stand-in (stubs/) for the support library's page change listener, under the obfuscated name the
 * app calls; see ViewPager.
 */
package android.support.v4.view;

public interface by {
    /**
     * Position of the leftmost visible page and how far (0 to 1) the next one has come in; 0 when
     * settled.
     */
    void a(int position, float offset);
}
