package com.cytaza.paylib.wxpay;

/**
 * Named only in the ApiService and NetWorkUtils signatures; no screen reads its fields.
 */
public class WxPayEntity {
}
