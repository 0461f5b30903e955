/*
 * Single-method callback that receives one value, usable as a lambda target.
 */
package com.soltevo.webmidi.score.callback;

@FunctionalInterface
public interface ValueCallback2<T> {
    void accept(T value);
}
