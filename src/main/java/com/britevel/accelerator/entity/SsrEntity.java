/*
 * Not Serializable, unlike SpeedLineEntity, though both have a config string and an int
 * regionFlag. This class adds an int status, an ip string and a boolean flag, each with plain
 * accessors.
 */
package com.britevel.accelerator.entity;

public class SsrEntity {
    private int status;
    private String config;
    /**
     * Starts false and changes only through setMultiDevicePop.
     */
    private boolean multiDevicePop;
    private String ip;
    private int regionFlag;


    public int getRegionFlag() {
        return regionFlag;
    }

    public void setRegionFlag(int regionFlag) {
        this.regionFlag = regionFlag;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isMultiDevicePop() {
        return multiDevicePop;
    }

    public void setMultiDevicePop(boolean multiDevicePop) {
        this.multiDevicePop = multiDevicePop;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
