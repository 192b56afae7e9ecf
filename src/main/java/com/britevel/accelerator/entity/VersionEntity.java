/*
 * Version data as strings: UpdateDialog shows renewVersion after a V and shows renewContent as the
 * body text.
 */
package com.britevel.accelerator.entity;

public class VersionEntity {
    private String renewVersion;
    private String minimumCompatibleVersion;
    //更新内容
    private String renewContent;

    public String getRenewVersion() {
        return renewVersion;
    }

    public String getMinimumCompatibleVersion() {
        return minimumCompatibleVersion;
    }

    public String getRenewContent() {
        return renewContent;
    }
}
