/*
 * Computes a time-based scroll speed factor from a start time, an optional stop time and two ramp
 * lengths.
 */
package autoscroll;

/**
 * Speed ramp of a list auto-scroll: 0 before startTime, rising to 0.5 over rampUpDuration ms, then
 * after stopTime falling back by stopValue over rampDownDuration ms. deltaTime is the time of the
 * last scroll step; TaskRunnable type 4 moves it forward on every frame.
 */
public final class ScrollRamp {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float targetVelocity;
    /**
     * Long.MIN_VALUE means no start has been set, so no time falls before it.
     */
    public long startTime = Long.MIN_VALUE;
    /**
     * A negative stopTime means the ramp has not been stopped.
     */
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;

    // Ramp value at currentTime, from 0 to 1.
    public float valueAt(long currentTime) {
        if (currentTime < this.startTime) {
            return 0.0f;
        }
        if (this.stopTime < 0 || currentTime < this.stopTime) {
            // Example: with startTime 1000 and rampUpDuration 500, time 1250 gives 0.5 * 0.5 =
            // 0.25, and from 1500 on the value holds at 0.5.
            return 0.5f * clamp((currentTime - this.startTime) / (float) this.rampUpDuration);
        }
        // Example: with stopValue 0.5 and stopTime 3000, time 3250 gives 0.5 + 0.5 * 0.5 = 0.75.
        return (1.0f - this.stopValue) + this.stopValue * clamp((currentTime - this.stopTime) / (float) this.rampDownDuration);
    }

    /**
     * A negative ratio becomes 0 and a ratio above 1 becomes 1.
     */
    private static float clamp(float value) {
        return value < 0.0f ? 0.0f : Math.min(value, 1.0f);
    }
}
