/*
 * Pairs an int coin count with a list of FreeVipTaskEntity records. Both are set and read through
 * plain accessors.
 */
package com.britevel.accelerator.entity;

import java.util.List;

public class FreeVipEntity {
    private int userOwnGoldCoin;
    /**
     * Null until setRecords runs. The list is stored by reference, so the caller and this object
     * share it.
     */
    private List<FreeVipTaskEntity> records;

    public int getUserOwnGoldCoin() {
        return userOwnGoldCoin;
    }

    public void setUserOwnGoldCoin(int userOwnGoldCoin) {
        this.userOwnGoldCoin = userOwnGoldCoin;
    }

    public List<FreeVipTaskEntity> getRecords() {
        return records;
    }

    public void setRecords(List<FreeVipTaskEntity> records) {
        this.records = records;
    }

}
