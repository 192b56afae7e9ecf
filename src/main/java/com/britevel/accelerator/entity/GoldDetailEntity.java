/*
 * One coin record, a task name and its goldCoin count, read-only.
 */
package com.britevel.accelerator.entity;

public class GoldDetailEntity {
    private String taskName;
    private int goldCoin;

    public String getTaskName() {
        return taskName;
    }

    public int getGoldCoin() {
        return goldCoin;
    }
}
