/*
 * Carries one token string, read through getToken and set by nothing in this class.
 */
package com.britevel.accelerator.entity;

import java.io.Serializable;

/**
 * Held inside LoginEntity, which is stored serialized, so this is Serializable too.
 */
public class TokenEntity implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
