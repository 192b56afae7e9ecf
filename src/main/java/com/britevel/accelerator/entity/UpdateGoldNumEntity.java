/*
 * Holds three int coin counts with plain accessors. None of them is derived from the others here.
 */
package com.britevel.accelerator.entity;

public class UpdateGoldNumEntity {
    /**
     * Defaults to 0. The setter accepts any int, negatives included.
     */
    private int userOwnGoldCoin;

    public int getUserOwnGoldCoin() {
        return userOwnGoldCoin;
    }

    public void setUserOwnGoldCoin(int userOwnGoldCoin) {
        this.userOwnGoldCoin = userOwnGoldCoin;
    }

    private int goldCoin; //获取或兑换得到的金币
    private int lossCoin; //消耗金币

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getLossCoin() {
        return lossCoin;
    }

    public void setLossCoin(int lossCoin) {
        this.lossCoin = lossCoin;
    }
}
