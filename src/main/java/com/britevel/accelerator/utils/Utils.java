/*
 * Holds a single static method whose body is empty, so calling it changes no state.
 */
package com.britevel.accelerator.utils;

public class Utils {

    /**
     * Called at sign-out to clear the countdown. Every timer in this app belongs to a screen and is
     * cancelled in that screen's onDestroy, so no countdown is held here to clear.
     */
    public static void cancelCountdown() {
    }
}
