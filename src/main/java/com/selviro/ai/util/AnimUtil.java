/*
 * Starts an endless rotation of a view about its own center and plays a short horizontal shake.
 * The rotation is a view animation, so stopAnimation cancels it; the shake is a property animator
 * and runs apart from it.
 */
package com.selviro.ai.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具类
 */
public class AnimUtil {

    /**
     * 开启旋转动画
     *
     * @param view
     * @param rps  每秒旋转圈数
     */
    public static void startRotateAnimation(View view, float rps) {
        if (view == null) {
            return;
        }

        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Duration is milliseconds per full turn: rps 2 gives 1000/2 = 500 ms per turn; rps 0
        // gives float infinity, which the cast turns into Long.MAX_VALUE.
        rotateAnimation.setDuration((long) (1000 / rps));
        view.startAnimation(rotateAnimation);
    }

    /**
     * 停止动画
     */
    public static void stopAnimation(View view) {
        if (view == null || view.getAnimation() == null) {
            return;
        }

        view.getAnimation().cancel();
    }


    /**
     * view 抖动
     *
     * @param view
     */
    public static void jitterView(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, 8);
        objectAnimator.setDuration(300);
        // CycleInterpolator(4) runs four sine cycles in 300 ms, so translationX swings between -8
        // and +8 pixels and ends back at 0.
        objectAnimator.setInterpolator(new CycleInterpolator(4));
        objectAnimator.start();
    }

}
