/*
 * Horizontal scroll view that fades itself out or in over 300 ms. hideAnim runs a full-to-zero
 * alpha animation and sets the view GONE when it ends. showAnim makes the view VISIBLE first and
 * then fades it from zero to full.
 */
package com.pelnonor.pandalibrary2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;

public class AnimHorizontalScrollView extends HorizontalScrollView {
    public AnimHorizontalScrollView(Context context) {
        super(context);
    }

    public AnimHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 隐藏动画
     */
    public void hideAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        startAnimation(alphaAnimation);
        // The alpha animation alone leaves the view taking layout space, so GONE is applied only
        // in onAnimationEnd, once the fade has been drawn.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 显示动画
     */
    public void showAnim() {
        // Visibility has to be set before the fade starts, because a GONE view is not drawn and
        // the fade-in would not be seen.
        setVisibility(VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        startAnimation(alphaAnimation);

    }
}
