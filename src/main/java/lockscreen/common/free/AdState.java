/*
 * Operations the manager calls on whichever ad state is current.
 */
package lockscreen.common.free;

interface AdState {
    void onTrigger();
    void startAdFree();
    void resetCounter();
}
