/*
 * A single callback that runs the follow-up action once the ad is done.
 */
package callbacks;

/**
 * The action an ad gate runs once the ad is done with (shown and closed, skipped or failed).
 */
public interface ActionCallback {
    void onComplete();
}
