/*
 * Serializable bean for an account's data: an id, phone and mail strings, a nested TokenEntity, a
 * VIP end time kept as a String, and several int status and counter fields. Every field has a
 * plain getter and setter except avatarType, which has only a setter. phoneNumber starts as an
 * empty string, while the other String fields and tokenEntity start as null.
 */
package com.britevel.accelerator.entity;

import java.io.Serializable;

public class LoginEntity implements Serializable {
	private int id;
	/**
	 * Starts as an empty string, not null, so string methods can be called on it before any setter
	 * runs. setPhoneNumber can still store null.
	 */
	private String phoneNumber="";
	/**
	 * Held by reference. Serializing a LoginEntity whose token is non-null requires TokenEntity to
	 * be Serializable as well.
	 */
	private TokenEntity tokenEntity;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String vipEndTime;
	private int status;
	private int buyNums;
	private String userFlag;
	private int currentUserStatus;
	private int totalGetScore;

	private String userName;
	//头像value
    private int avatarType;
    private int isNewUser;

    public int getBuyNums() {
		return buyNums;
	}

	public void setBuyNums(int buyNums) {
		this.buyNums = buyNums;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsNewUser() {
		return isNewUser;
	}

	public void setIsNewUser(int isNewUser) {
		this.isNewUser = isNewUser;
	}

	public String getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(String userFlag) {
		this.userFlag = userFlag;
	}

	public int getCurrentUserStatus() {
		return currentUserStatus;
	}

	public void setCurrentUserStatus(int currentUserStatus) {
		this.currentUserStatus = currentUserStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Declared among the accessors but is ordinary instance state like the fields above. It
	 * defaults to 0 and is serialized with them.
	 */
	private int inviteNewUser;
	
	public int getInviteNewUser() {
		return inviteNewUser;
	}

	public void setInviteNewUser(int inviteNewUser) {
		this.inviteNewUser = inviteNewUser;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public TokenEntity getTokenEntity() {
		return tokenEntity;
	}

	public void setTokenEntity(TokenEntity tokenEntity) {
		this.tokenEntity = tokenEntity;
	}

	public int getTotalGetScore() {
		return totalGetScore;
	}

	public void setTotalGetScore(int totalGetScore) {
		this.totalGetScore = totalGetScore;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(String vipEndTime) {
		this.vipEndTime = vipEndTime;
	}
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * avatarType has no getter in this class, so it is write-only here.
	 */
	public void setAvatarType(int avatarType) {
		this.avatarType = avatarType;
	}


    /**
     * Starts null, unlike phoneNumber, so callers should check it before use.
     */
    private String mail;

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }



}
