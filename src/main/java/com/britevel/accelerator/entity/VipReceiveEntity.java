/*
 * Bean with an int gain status, a long ttl, a String end time and an int status. Each has plain
 * accessors and no validation.
 */
package com.britevel.accelerator.entity;

public class VipReceiveEntity {
	private int userGainStatus;
	/**
	 * A long that defaults to 0. This class does not fix its unit, and the setter accepts any
	 * value.
	 */
	private long ttl;
	private String vipEndTime;
	private int status;

	
	
	public int getUserGainStatus() {
		return userGainStatus;
	}

	public void setUserGainStatus(int userGainStatus) {
		this.userGainStatus = userGainStatus;
	}

	public long getTtl() {
		return ttl;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(String vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
