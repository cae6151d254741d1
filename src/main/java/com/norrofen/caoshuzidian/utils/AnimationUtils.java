package com.norrofen.caoshuzidian.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.norrofen.caoshuzidian.linmo.FingerDrawView;

/**
 * Timed fades for the tracing screen.
 */
public class AnimationUtils {

    /**
     * The clear button: the drawing fades away over the given milliseconds, then the view is
     * cleared and shows fully again, empty.
     */
    public static void deleteLinmoImage(final FingerDrawView view, long durationMillis) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                view.clear();
            }
        }, durationMillis);
    }

    /** Shows the view at once, fading it in over the given milliseconds. */
    public static void fadeIn(View view, long durationMillis) {
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
    }

    /** Makes the view invisible at once; it fades out over the given milliseconds. */
    public static void fadeOut(View view, long durationMillis) {
        Utilities.fadeOut(view, durationMillis);
    }
}
