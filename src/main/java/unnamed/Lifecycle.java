/*
 * Two callbacks, onStart and onStop, for components that start and stop work.
 */
package unnamed;

public interface Lifecycle {
    void onStart();

    void onStop();
}
