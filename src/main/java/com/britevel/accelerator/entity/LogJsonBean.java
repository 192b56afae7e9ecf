package com.britevel.accelerator.entity;

/**
 * Named only in the ApiService and NetWorkUtils signatures; no screen reads its fields.
 */
public class LogJsonBean {
}
