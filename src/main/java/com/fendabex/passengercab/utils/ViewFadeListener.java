/*
 * Shows a TextView when its animation starts and sets CommonUtils.isAnimating. When the animation
 * ends, it waits two seconds before handing the view to CommonUtils.slideUpAndHide.
 */
package com.fendabex.passengercab.utils;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

final class ViewFadeListener implements Animator.AnimatorListener {
    final TextView view;
    ViewFadeListener(TextView textView) {
        view = textView;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        CommonUtils.isAnimating = true;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs for 2000 ms with 1000 ms ticks that are ignored; only onFinish acts. Cancel and
        // repeat do nothing, and isAnimating is not reset here.
        CountDownTimer timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                CommonUtils.slideUpAndHide(view);
            }
        };
        timer.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
