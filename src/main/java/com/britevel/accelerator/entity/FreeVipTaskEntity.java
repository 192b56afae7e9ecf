/*
 * Mutable bean for one task row: an int id, several display strings, int counters and one boolean,
 * each with a matching getter and setter. Nothing is validated, so until a setter runs the ints
 * are 0, the strings are null and the boolean is false.
 */
package com.britevel.accelerator.entity;

public class FreeVipTaskEntity {
    private int id;
    private String taskName;
    private int goldCoin;
    private int exchangeCount;
    /**
     * Stored as given with no range or sign check, so any int is accepted, negatives included.
     */
    private int gainOrLoss;
    private String picUrl;
    private String buttonWord;
    private String subhead;
    /**
     * A plain counter that this class never resets or bounds. Any daily rollover has to happen
     * where the value is produced.
     */
    private int todayCount;
    private String routeLink;
    /**
     * The field keeps its is prefix, but the accessors are isActivateOrPay and setActivateOrPay.
     * Bean tools that infer property names from the accessors therefore see a property named
     * activateOrPay.
     */
    private boolean isActivateOrPay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(int exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public int getGainOrLoss() {
        return gainOrLoss;
    }

    public void setGainOrLoss(int gainOrLoss) {
        this.gainOrLoss = gainOrLoss;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getButtonWord() {
        return buttonWord;
    }

    public void setButtonWord(String buttonWord) {
        this.buttonWord = buttonWord;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public String getRouteLink() {
        return routeLink;
    }

    public void setRouteLink(String routeLink) {
        this.routeLink = routeLink;
    }

    public boolean isActivateOrPay() {
        return isActivateOrPay;
    }

    public void setActivateOrPay(boolean activateOrPay) {
        isActivateOrPay = activateOrPay;
    }

}
