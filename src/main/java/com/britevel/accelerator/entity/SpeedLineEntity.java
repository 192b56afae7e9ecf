/*
 * Serializable bean for one line entry: country, image and config strings, a selection flag, a
 * long delay value and an int region flag. All have plain accessors.
 */
package com.britevel.accelerator.entity;

import java.io.Serializable;

public class SpeedLineEntity implements Serializable{
	private String country;
	private String picAddr;
	private String config;
	/**
	 * The accessors are isSelected and setSelected, so the bean property name is selected. It
	 * starts false.
	 */
	private boolean isSelected;
	private long delayTime; //延时
	/**
	 * An int with no range check. It defaults to 0 until setRegionFlag runs.
	 */
	private int regionFlag;


	public int getRegionFlag() {
		return regionFlag;
	}

	public void setRegionFlag(int regionFlag) {
		this.regionFlag = regionFlag;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPicAddr() {
		return picAddr;
	}

	public void setPicAddr(String picAddr) {
		this.picAddr = picAddr;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public long getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

}
