package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class AnimationUtils2 {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final Interpolator FAST_OUT_LINEAR_IN = new FastOutSlowInInterpolator();
    public static final Interpolator LINEAR_OUT_SLOW_IN = new FastOutLinearInInterpolator();
    public static final Interpolator FAST_OUT_SLOW_IN = new LinearOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }

    /**
     * This is not clamped, so f4 outside 0..1 extrapolates. For example, lerp(10, 20, 0.25) =
     * 12.5.
     */
    public static float lerp(float f2, float f3, float f4) {
        return (f3 - f2) * f4 + f2;
    }

    /**
     * Maps f6 from [f4, f5] onto [f2, f3] and clamps at both ends. When f4 equals f5, the early
     * returns avoid dividing by zero.
     */
    public static float lerpClamped(float f2, float f3, float f4, float f5, float f6) {
        if (f6 <= f4) {
            return f2;
        }
        return f6 >= f5 ? f3 : lerp(f2, f3, (f6 - f4) / (f5 - f4));
    }

    /**
     * Only the offset is rounded. For example, lerpInt(0.5f, 10, 20) = 10 + round(5) = 15.
     */
    public static int lerpInt(float f2, int i, int i2) {
        return Math.round(f2 * (i2 - i)) + i;
    }
}
