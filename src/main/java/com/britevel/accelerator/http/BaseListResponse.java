/*
 * Paged reply wrapper: getMessage returns the public msg field, and a missing data or records
 * value stays null for callers to check.
 */
package com.britevel.accelerator.http;

import java.util.List;

/**
 * description : 分页列表的返回结构，列表在 data.records 中
 */
public class BaseListResponse<T> {

    private int code;
    public String msg;
    private Page<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public Page<T> getData() {
        return data;
    }

    public static class Page<T> {
        public List<T> records;
    }
}
