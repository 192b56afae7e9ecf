/*
 * Bean for VIP state: an end time kept as a String, boxed isNewUser and surplusTime, int status
 * and counter fields, a userFlag string and a popFlag boolean. It is not Serializable, unlike
 * LoginEntity, which has overlapping fields (vipEndTime, status, buyNums, userFlag, isNewUser).
 */
package com.britevel.accelerator.entity;

public class VIPEntity{
    private String vipEndTime;//		VIP到期时间戳
    /**
     * An Integer, not an int, so it starts null and getIsNewUser can return null. Unboxing that
     * null into an int throws NullPointerException.
     */
    private Integer isNewUser;
    /**
     * Also boxed, so it is null until set. Check it before doing arithmetic with it.
     */
    private Integer surplusTime;
    private int vipStatus;
    private int status;
    private int buyNums;
    private String userFlag;
    /**
     * Starts false and changes only through setPopFlag.
     */
    private boolean popFlag;

    public int getBuyNums() {
        return buyNums;
    }

    public void setBuyNums(int buyNums) {
        this.buyNums = buyNums;
    }

    public Integer getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(Integer isNewUser) {
        this.isNewUser = isNewUser;
    }

    public boolean isPopFlag() {
        return popFlag;
    }

    public void setPopFlag(boolean popFlag) {
        this.popFlag = popFlag;
    }

    public Integer getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(Integer surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

}
