/*
 * A ViewPager whose paging can be turned off through setCanScroll. When it is off, the pager never
 * intercepts touches from its children and consumes its own touches without acting on them, so it
 * cannot change page. An IllegalArgumentException thrown by the base touch handling is printed and
 * treated as not handled.
 */
package com.pelnonor.pandalibrary.classroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义 ViewPager，可禁止滑动，并拦截触摸事件中的 IllegalArgumentException 以免闪退
 */
public class PandaViewPager extends ViewPager {

    public PandaViewPager(Context context) {
        super(context);
    }

    public PandaViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * 是否可以滑动
     */
    private boolean canScroll = true;

    /**
     * 设置是否可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if(canScroll){
                return super.onInterceptTouchEvent(ev);
            }else{
                return false;
           }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (!canScroll)
        {
            // Returning true consumes the event while paging is disabled, so the base class never
            // sees it and the pager stays put.
            return true;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
