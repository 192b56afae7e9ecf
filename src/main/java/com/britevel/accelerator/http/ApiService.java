/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps one path, resolved
 * against the client's base URL, to an RxJava Observable that runs the request when it is
 * subscribed. Apart from getValidateCode, which sends query parameters, every endpoint is a POST
 * that takes either a caller-built Gson JsonObject body or no arguments at all. Responses come in
 * three shapes: BaseResponse for BaseObserver, BaseListResponse for BaseListObserver, and one raw
 * LogJsonBean, so callers must pick the observer that matches the wrapper.
 */
package com.britevel.accelerator.http;

import com.google.gson.JsonObject;
import com.cytaza.paylib.wxpay.WxPayEntity;
import com.britevel.accelerator.entity.AreaCodeEntity;
import com.britevel.accelerator.entity.ChannelEntity;
import com.britevel.accelerator.entity.ComboEntity;
import com.britevel.accelerator.entity.CommonEntity;
import com.britevel.accelerator.entity.FeedbackEntity;
import com.britevel.accelerator.entity.FreeVipEntity;
import com.britevel.accelerator.entity.GoldDetailEntity;
import com.britevel.accelerator.entity.GooglePayOrderEntity;
import com.britevel.accelerator.entity.LogJsonBean;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.MessageEntity;
import com.britevel.accelerator.entity.OpenVPNAccountEntity;
import com.britevel.accelerator.entity.OrderEntity;
import com.britevel.accelerator.entity.PackageNameListEntity;
import com.britevel.accelerator.entity.SignInPopEntity;
import com.britevel.accelerator.entity.SpeedDelayEntity;
import com.britevel.accelerator.entity.SpeedLineEntity;
import com.britevel.accelerator.entity.SsrEntity;
import com.britevel.accelerator.entity.UpdateGoldNumEntity;
import com.britevel.accelerator.entity.VIPEntity;
import com.britevel.accelerator.entity.VPNConfigEntity;
import com.britevel.accelerator.entity.VersionEntity;
import com.britevel.accelerator.entity.VipReceiveEntity;
import com.britevel.accelerator.entity.VpnLinkEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * description : 网络请求接口
 */
public interface ApiService {

    //请求获取验证码
    @GET("msg/sp/send/code")
    Observable<BaseResponse<String>> getValidateCode(@Query("mobile") String mobile, @Query("areaCode") String areaCode);

    //请求获取邮箱验证码
    @POST("api/sp/mail/verifyCode")
    Observable<BaseResponse<String>> getEmailCode(@Body JsonObject jsonObject);

    //登录
    @POST("api/sp/login")
    Observable<BaseResponse<LoginEntity>> login(@Body JsonObject jsonObject);

    //邮箱登录
    @POST("api/sp/mail/login")
    Observable<BaseResponse<LoginEntity>> emailLogin(@Body JsonObject jsonObject);

    //快捷登录
    @POST("api/sp/one/key/login")
    Observable<BaseResponse<LoginEntity>> quickLogin(@Body JsonObject jsonObject);

    //注销账号
    @POST("api/speed/spusermanage/cancellation/account")
    Observable<BaseResponse<String>> logout(@Body JsonObject jsonObject);

    //获取用户信息
    @POST("api/speed/spusermanage/info")
    Observable<BaseResponse<VIPEntity>> getVipInfo(@Body JsonObject jsonObject);

    //获取版本信息
    @POST("api/spversionmanage/platform")
    Observable<BaseResponse<VersionEntity>> getVersionInfo(@Body JsonObject jsonObject);

    //获取套餐列表
    @POST("api/speed/spproduct/list")
    Observable<BaseResponse<ComboEntity>> getComboList(@Body JsonObject jsonObject);

    //支付宝支付
    @POST("api/ali/pay/order")
    Observable<BaseResponse<String>> aliPay(@Body JsonObject jsonObject);

    //谷歌下单
    @POST("api/google/createOrder")
    Observable<BaseResponse<GooglePayOrderEntity>> createGoogleOrder(@Body JsonObject jsonObject);

    //检查谷歌订单状态
    @POST("api/google/precheck")
    Observable<BaseResponse<String>> checkState(@Body JsonObject jsonObject);

    //谷歌消费凭证
    @POST("api/google/googlePay")
    Observable<BaseResponse<String>> consume(@Body JsonObject jsonObject);

    //微信支付
    @POST("api/wx/pay/order")
    Observable<BaseResponse<WxPayEntity>> wxPay(@Body JsonObject jsonObject);

    //获取通用信息
    @POST("api/speed/spusermanage/CommonInfoWithDynamic")
    Observable<BaseResponse<CommonEntity>> getCommonInfo();

    //获取vpn链接配置
    @POST("api/spdns/configlist")
    Observable<BaseResponse<VPNConfigEntity>> getVPNConfig(@Body JsonObject jsonObject);


    //获取链接服务器信息
    @POST("api/splink/link/1")
    Observable<BaseResponse<VpnLinkEntity>> getVpnAccount(@Body JsonObject jsonObject);

    //获取SSR配置
    @POST("api/spopenvpn/getSSRConfig")
    Observable<BaseResponse<SsrEntity>> getSSRConfig(@Body JsonObject jsonObject);

    //获取openvpn账号
    @POST("api/spopenvpn/getipId")
    Observable<BaseResponse<OpenVPNAccountEntity>> openvpnAccount();

    //获取弹窗显示状态
    @POST("api/sp/alterPic")
    Observable<BaseResponse<String>> showPopup();

    //百度推广激活
    @POST("api/sp/baiduLaunch/android")
    Observable<BaseResponse<String>> baiduActivation(@Body JsonObject jsonObject);

    //获取百度渠道
    @POST("api/sp/channelJudge/android")
    Observable<BaseResponse<ChannelEntity>> baiduChannel(@Body JsonObject jsonObject);

    //获取区号信息
    @POST("api/sp/areaInfo")
    Observable<BaseResponse<List<AreaCodeEntity>>> getAreaCode(@Body JsonObject jsonObject);

    /**
     * The result is not wrapped in BaseResponse, so neither base observer can consume it;
     * subscribers receive LogJsonBean exactly as parsed.
     */
    @POST("api/spopenvpn/heartBeatJson")
    Observable<LogJsonBean> getJosn(@Body JsonObject jsonObject);

    /**
     * This is the paged list shape: BaseListObserver hands only data.records of the response to
     * onSuccess.
     */
    @POST("api/spmessage/getList")
    Observable<BaseListResponse<MessageEntity>> getMessageList(@Body JsonObject jsonObject);

    /**
     * It uses the same list wrapper as getMessageList, so a BaseListObserver receives the
     * OrderEntity records directly.
     */
    @POST("api/speed/spordermanage/getList")
    Observable<BaseListResponse<OrderEntity>> getOrderList(@Body JsonObject jsonObject);

    /**
     * The String result is whatever the server puts in the data field.
     */
    @POST("api/sug/save")
    Observable<BaseResponse<String>> submitFeedback(@Body JsonObject jsonObject);

    /**
     * It returns one FeedbackEntity through BaseResponse, not the records shape used by the other
     * list endpoints.
     */
    @POST("api/sug/list")
    Observable<BaseResponse<FeedbackEntity>> getFeedBackHistory(@Body JsonObject jsonObject);

    //获取免费增值列表
    @POST("api/goldCoin/showAllService")
    Observable<BaseResponse<FreeVipEntity>> freeVipList(@Body JsonObject jsonObject);

    /**
     * It takes no arguments, so the request carries no data from the caller.
     */
    @POST("api/welfare/popUp")
    Observable<BaseResponse<SignInPopEntity>> getSignPopStatus();

    /**
     * It shares VipReceiveEntity with getFreeVipStatus and receiveFreeVip, so one observer type
     * can handle all three.
     */
    @POST("api/welfare/gainVip")
    Observable<BaseResponse<VipReceiveEntity>> receiveVip();

    @POST("api/welfare/showVipOverSea")
    Observable<BaseResponse<VipReceiveEntity>> getFreeVipStatus();

    /**
     * It has the same response type as wxPay but its own path, so callers choose between the two
     * by method, not by parameters.
     */
    @POST("api/wxPayUnify/order")
    Observable<BaseResponse<WxPayEntity>> wxPayNew(@Body JsonObject jsonObject);

    /**
     * This is the counterpart of aliPay on a separate path; both deliver the data field as a
     * String.
     */
    @POST("api/aliPayUnify/order")
    Observable<BaseResponse<String>> aliPayNew(@Body JsonObject jsonObject);

    @POST("api/welfare/gainVipOverSea")
    Observable<BaseResponse<VipReceiveEntity>> receiveFreeVip();

    /**
     * All inputs travel in the JsonObject body, and the result arrives as UpdateGoldNumEntity.
     */
    @POST("api/goldCoin/changeGold")
    Observable<BaseResponse<UpdateGoldNumEntity>> updateGoldNum(@Body JsonObject jsonObject);

    /**
     * It uses the list shape, so a BaseListObserver receives the GoldDetailEntity records.
     */
    @POST("api/goldCoin/goldDetails")
    Observable<BaseListResponse<GoldDetailEntity>> getGoldDetail(@Body JsonObject jsonObject);

    /**
     * This is the only statistics call without a body; addUv, addPv and addPvUv below all take a
     * JsonObject.
     */
    @POST("api/statics/add/dau")
    Observable<BaseResponse<String>> dau();

    @POST("api/statics/add/uv")
    Observable<BaseResponse<String>> addUv(@Body JsonObject jsonObject);
    @POST("api/statics/add/pv")
    Observable<BaseResponse<String>> addPv(@Body JsonObject jsonObject);
    @POST("api/statics/add/pvuv")
    Observable<BaseResponse<String>> addPvUv(@Body JsonObject jsonObject);

    /**
     * It is a list call without a body, and its records reach onSuccess through BaseListObserver.
     */
    @POST("api/sproutelink/getList")
    Observable<BaseListResponse<SpeedLineEntity>> getSpeedLine();

    /**
     * It takes no arguments and returns one SpeedDelayEntity, not a list.
     */
    @POST("api/sproutelink/showSpeed")
    Observable<BaseResponse<SpeedDelayEntity>> getLineDelay();

    @POST("api/sponlinetime/test")
    Observable<BaseResponse<String>> timeOnline();

    /**
     * It is a list call without a body; the PackageNameListEntity records arrive through
     * BaseListObserver.
     */
    @POST("api/sproutelink/getPackageNameList")
    Observable<BaseListResponse<PackageNameListEntity>> PackageNameList();
}
