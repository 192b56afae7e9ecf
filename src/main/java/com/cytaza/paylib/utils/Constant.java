/*
 * Holds fixed payment values: the WX app id, three pay-request result codes (0 success, -1 fail,
 * -2 cancel) and two payment-channel flags, 1 and 2.
 */
package com.cytaza.paylib.utils;

public class Constant {

    // 微信的AppId
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";

    ///////////////////////////////////// Response /////////////////////////////////////

    public final static int RREQUEST_PAY_SUCCESS = 0; // 支付请求成功
    public final static int RREQUEST_PAY_FAIL = -1; // 支付请求失败,
    public final static int RREQUEST_PAY_CANCEL = -2; // 支付请求取消

    ///////////////////////////////////// Internal /////////////////////////////////////

    public final static int WX_PAY_FLAG = 1; // 微信支付Flag
    public final static int ALI_PAY_FLAG = 2; // 支付宝支付Flag

}
