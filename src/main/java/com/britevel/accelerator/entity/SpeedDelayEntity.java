/*
 * Wraps an int array; getSpeed returns the array itself, not a copy.
 */
package com.britevel.accelerator.entity;

/**
 * speed[i] is the delay in ms of row i of the line list, the auto row first.
 */
public class SpeedDelayEntity {
    private int[] speed;

    public int[] getSpeed() {
        return speed;
    }
}
