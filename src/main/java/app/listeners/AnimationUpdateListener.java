package app.listeners;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import recycler.ScrollbarController;


// Applies an animated value to the target selected by type.
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
public final int type;
public final Object target;


/**
 * type selects the branch. The animator must produce Float values for types 0 to 2 and Integer values
 * otherwise, or the cast fails.
 */
public AnimationUpdateListener(   Object target, int type) {

    this.type = type;
    this.target = target;
}

@Override
public final void onAnimationUpdate(   ValueAnimator valueAnimator) {

    switch (this.type) {
        case 0:
            break;
        case 1:
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
            float interpolation = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            break;
        case 2:
            ScrollbarController scrollbarController = (ScrollbarController) this.target;
            // Maps the 0..1 fraction to alpha with truncation: 1.0 gives 255 and 0.5 gives 127.
            // Thumb and track always share one alpha.
            int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
            scrollbarController.thumbDrawable.setAlpha(alpha);
            scrollbarController.trackDrawable.setAlpha(alpha);
            scrollbarController.hostView.invalidate();
            break;
        default:
            TabLayout tabLayout = (TabLayout) this.target;
            tabLayout.scrollTo(((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
            break;
    }
}
}
