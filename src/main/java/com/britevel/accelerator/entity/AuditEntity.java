/*
 * Holds one boolean flag, read with isHuawei and changed with setHuawei.
 */
package com.britevel.accelerator.entity;

public class AuditEntity {
	private boolean Huawei;

	public boolean isHuawei() {
		return Huawei;
	}

	public void setHuawei(boolean huawei) {
		Huawei = huawei;
	}
}
