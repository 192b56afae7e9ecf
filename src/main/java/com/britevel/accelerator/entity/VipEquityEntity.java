/*
 * Immutable row: the three final ints are set once in the constructor, in picture, name, desc
 * order, and nothing here resolves them.
 */
package com.britevel.accelerator.entity;

/**
 * One VIP benefit row: all three values are resource ids.
 */
public class VipEquityEntity {
    private final int picture;
    private final int name;
    private final int desc;

    public VipEquityEntity(int picture, int name, int desc) {
        this.picture = picture;
        this.name = name;
        this.desc = desc;
    }

    public int getPicture() {
        return picture;
    }

    public int getName() {
        return name;
    }

    public int getDesc() {
        return desc;
    }
}
