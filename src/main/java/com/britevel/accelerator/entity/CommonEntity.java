/*
 * Serializable bean that holds two strings and a list of integers. Each has a plain getter and
 * setter, with no checks.
 */
package com.britevel.accelerator.entity;

import java.io.Serializable;
import java.util.List;

public class CommonEntity implements Serializable{
	private String homeOrAbroad;
	private String location;
	/**
	 * The setter stores the caller's list reference as is, so later changes to that list show
	 * through here. The field is null until it is set.
	 */
	private List<Integer> loginPattern;

	public String getHomeOrAbroad() {
		return homeOrAbroad;
	}

	public void setHomeOrAbroad(String homeOrAbroad) {
		this.homeOrAbroad = homeOrAbroad;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<Integer> getLoginPattern() {
		return loginPattern;
	}

	public void setLoginPattern(List<Integer> loginPattern) {
		this.loginPattern = loginPattern;
	}

}
