package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class AnimationUtils2 {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final Interpolator FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();
    public static final Interpolator FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();
    public static final Interpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }

    /**
     * This is not clamped, so fraction outside 0..1 extrapolates. For example,
     * lerp(10, 20, 0.25) = 12.5.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return (endValue - startValue) * fraction + startValue;
    }

    /**
     * Maps value from [inputMin, inputMax] onto [outputMin, outputMax] and clamps at both ends.
     * When inputMin equals inputMax, the early returns avoid dividing by zero.
     */
    public static float lerpClamped(float outputMin, float outputMax, float inputMin, float inputMax, float value) {
        if (value <= inputMin) {
            return outputMin;
        }
        return value >= inputMax ? outputMax : lerp(outputMin, outputMax, (value - inputMin) / (inputMax - inputMin));
    }

    /**
     * Only the offset is rounded. For example, lerpInt(0.5f, 10, 20) = 10 + round(5) = 15.
     */
    public static int lerpInt(float fraction, int startValue, int endValue) {
        return Math.round(fraction * (endValue - startValue)) + startValue;
    }
}
