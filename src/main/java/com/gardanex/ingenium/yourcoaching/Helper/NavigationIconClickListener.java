package com.gardanex.ingenium.yourcoaching.Helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * The Material "Shrine" backdrop toggle: a click slides the front sheet down by the height of the
 * filter panel behind it (or back up), and swaps the icon of the clicked ImageView.
 */
public class NavigationIconClickListener implements View.OnClickListener {

    private final AnimatorSet animatorSet = new AnimatorSet();
    private final View sheet;
    private final Interpolator interpolator;
    private final Drawable openIcon;
    private final Drawable closeIcon;
    private final int height;
    private boolean backdropShown = false;

    public NavigationIconClickListener(Context context, View sheet, Interpolator interpolator,
                                       Drawable openIcon, Drawable closeIcon, int height) {
        this.sheet = sheet;
        this.interpolator = interpolator;
        this.openIcon = openIcon;
        this.closeIcon = closeIcon;
        this.height = height;
    }

    @Override
    public void onClick(View view) {
        backdropShown = !backdropShown;

        animatorSet.removeAllListeners();
        animatorSet.end();
        animatorSet.cancel();

        ObjectAnimator animator = ObjectAnimator.ofFloat(sheet, "translationY", backdropShown ? height : 0);
        animator.setDuration(500);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animatorSet.play(animator);
        animator.start();

        if (view instanceof ImageView && openIcon != null && closeIcon != null) {
            ((ImageView) view).setImageDrawable(backdropShown ? closeIcon : openIcon);
        }
    }
}
