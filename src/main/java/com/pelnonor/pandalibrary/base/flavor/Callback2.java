/*
 * Callback with no arguments and no result; callers invoke run.
 */
package com.pelnonor.pandalibrary.base.flavor;

/**
 * 没有参数的通用回调
 */
public interface Callback2 {
    public void run();
}
