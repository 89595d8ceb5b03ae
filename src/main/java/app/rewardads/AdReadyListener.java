/*
 * Single-method callback interface; implementers receive `onReady` with no arguments.
 */
package app.rewardads;

public interface AdReadyListener {
    void onReady();
}
