package com.jalrofen.yuema.view;

import android.animation.TypeEvaluator;

/**
 * @desc: 回弹动画估值器, 越过终点后再弹回  <br>
 */

public class KickBackAnimator implements TypeEvaluator<Float> {
    // how far past the end the value swings before settling
    private final float s = 1.70158f;
    private float mDuration;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // ease-out-back: t runs over the duration, b is the start, c the change
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        t = t / mDuration - 1;
        return c * (t * t * ((s + 1) * t + s) + 1) + b;
    }
}
