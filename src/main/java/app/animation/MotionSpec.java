/*
 * Builds per-property animation timings from ObjectAnimators, which are either given as a list or
 * inflated from an animator resource. createFromResource loads the resource and passes either the
 * set's children or the single animator to createFromAnimators. That method fills two maps keyed
 * by property name: one holds the raw value holders, the other a MotionTiming of delay, duration
 * and interpolator. Equality, hashing and the text form use only the timings map.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

import com.google.android.material.animation.MotionTiming;

public final class MotionSpec {
    /**
     * Maps property name to MotionTiming; if a property name repeats, only the last animator's
     * timing is kept.
     */
    public final SimpleArrayMap timings = new SimpleArrayMap(0);
    /**
     * Maps property name to that animator's PropertyValuesHolder array; this map is not part of
     * equals or hashCode.
     */
    public final SimpleArrayMap propertyValues = new SimpleArrayMap(0);

    /**
     * An empty list gives a spec with both maps empty; the first animator that is not an
     * ObjectAnimator aborts the whole build.
     */
    public static MotionSpec createFromAnimators(ArrayList animators) {
        MotionSpec motionSpec = new MotionSpec();
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                String propertyName = objectAnimator.getPropertyName();
                PropertyValuesHolder[] values = objectAnimator.getValues();
                motionSpec.propertyValues.put(propertyName, values);
                String propertyName2 = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                // Platform interpolators are replaced by the shared table-based ones.
                if (!(interpolator instanceof AccelerateDecelerateInterpolator) && interpolator != null) {
                    // Tested in this order: null or AccelerateDecelerate gives FAST_OUT_SLOW_IN,
                    // Accelerate gives FAST_OUT_LINEAR_IN, Decelerate gives LINEAR_OUT_SLOW_IN,
                    // and any other interpolator is kept unchanged.
                    if (interpolator instanceof AccelerateInterpolator) {
                        interpolator = AnimationUtils2.FAST_OUT_LINEAR_IN;
                    } else if (interpolator instanceof DecelerateInterpolator) {
                        interpolator = AnimationUtils2.LINEAR_OUT_SLOW_IN;
                    }
                } else {
                    interpolator = AnimationUtils2.FAST_OUT_SLOW_IN;
                }
                MotionTiming motionTiming = new MotionTiming(startDelay, duration, interpolator);
                motionSpec.timings.put(propertyName2, motionTiming);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return motionSpec;
    }

    public static MotionSpec createFromResource(Context context, int id) {
        try {
            Animator loadAnimator = AnimatorInflater.loadAnimator(context, id);
            // Only direct children are taken, so a nested AnimatorSet reaches createFromAnimators
            // as a non-ObjectAnimator, throws there and ends in the catch below as null.
            if (loadAnimator instanceof AnimatorSet) {
                return createFromAnimators(((AnimatorSet) loadAnimator).getChildAnimations());
            }
            if (loadAnimator == null) {
                return null;
            }
            ArrayList animators = new ArrayList();
            animators.add(loadAnimator);
            return createFromAnimators(animators);
        } catch (Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        return "\n" + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
