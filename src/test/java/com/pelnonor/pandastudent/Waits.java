package com.pelnonor.pandastudent;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting in runs and tests: requests go to the stand-in server on background threads and come back through the
 * main looper, which Robolectric runs only when asked.
 */
public final class Waits {

    private Waits() {
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from other threads (the stand-in
     * servers); fails after 30 s, time enough for a loaded machine.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Moves the main looper's clock on a frame (16 ms) at a time, and lets wall time pass between frames, until the
     * condition holds: for jobs that take steps on that clock (animations, delayed posts) and wait for answers from
     * other threads between them. Wait for the state the job ends in: one frame may run through a passing state whole.
     * Fails after 30 s of wall time.
     */
    public static void clockUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            idleFor(16);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on by the given time, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
