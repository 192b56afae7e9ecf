/*
 * Read-only pair of an area and its code; nothing here assigns them.
 */
package com.britevel.accelerator.entity;

public class AreaCodeEntity {
    private String area;
    private String areaCode;

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
