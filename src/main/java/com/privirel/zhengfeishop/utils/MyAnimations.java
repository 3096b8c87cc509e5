package com.privirel.zhengfeishop.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations for the browser's progress strip: fade in or out in place, and a move
 * that leaves the view where it ends.
 */
public class MyAnimations {

    private static final long DURATION = 300;

    /** Fades the view out and leaves it GONE, unless a newer animation took over meanwhile. */
    public static void hideAnimaInSitu(final View view) {
        final AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        // Ends by the clock rather than by the animation's callback, which only comes while the
        // view is drawn.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finished fade has already been cleared; a show started since then has not.
                if (view.getAnimation() == null || view.getAnimation() == animation) {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            }
        }, DURATION);
    }

    /** Makes the view VISIBLE and fades it in. */
    public static void showAnimaInSitu(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    public static void makeViewMove(float fromX, float toX, float fromY, float toY, View view) {
        makeViewMove(fromX, toX, fromY, toY, view, DURATION);
    }

    /**
     * Moves the view between the translations given, in px; the view keeps toX/toY as its
     * translation afterwards, so getTranslationX() reads where it stopped.
     */
    public static void makeViewMove(float fromX, float toX, float fromY, float toY, final View view, long duration) {
        view.clearAnimation();
        view.setTranslationX(toX);
        view.setTranslationY(toY);
        TranslateAnimation animation = new TranslateAnimation(fromX - toX, 0, fromY - toY, 0);
        animation.setDuration(duration);
        animation.setRepeatCount(0);
        animation.setFillAfter(false);
        view.startAnimation(animation);
    }
}
