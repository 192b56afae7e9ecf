/*
 * Gives callers one static method per backend call: each asks the shared ApiService for an
 * Observable, then passes it with the caller's observer to setSubscribe. setSubscribe starts the
 * request off the caller's thread and delivers the result back on the Android main thread. Request
 * bodies arrive as ready-made Gson JsonObjects, so building the payload is the caller's job.
 * Nothing is returned; a caller cancels a request through the Disposable its observer receives in
 * onSubscribe.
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

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class NetWorkUtils {

    /**
     * Built when NetWorkUtils is first loaded, which forces the RetrofitServiceManager singleton
     * and its OkHttp client into existence. That build reads the application context through
     * MyApplication, so the application object must already be set up before any method here is
     * first called. Every method shares this one instance.
     */
    private static ApiService service = RetrofitServiceManager.getInstance().create(ApiService.class);

    /**
     * Phone number and area code go to the service as separate arguments rather than inside a
     * JsonObject body; the observer gets a BaseResponse with a String payload.
     */
    public static void getVerCode(String phoneNum,String areaCode, Observer<BaseResponse<String>> subscriber) {
        // The service methods hand back a raw Observable, so the compiler does not check that the
        // emitted type matches the observer's generic type. When an ApiService return type
        // changes, the observer type in the matching method here has to change with it, or the
        // mismatch only shows up at run time.
        Observable observable = service.getValidateCode(phoneNum,areaCode);
        setSubscribe(observable, subscriber);
    }

    /**
     * login, quickLogin and emailLogin all deliver a LoginEntity. TokenHeaderInterceptor reads a
     * LoginEntity stored under "login" to add the token header, so the result affects later
     * requests only once the caller saves it there.
     */
    public static void login(JsonObject object, Observer<BaseResponse<LoginEntity>> subscriber) {
        Observable observable = service.login(object);
        setSubscribe(observable, subscriber);
    }

    public static void getComboList(JsonObject object, Observer<BaseResponse<ComboEntity>> subscriber) {
        Observable observable = service.getComboList(object);
        setSubscribe(observable, subscriber);
    }

    public static void aliPay(JsonObject object, Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.aliPay(object);
        setSubscribe(observable, subscriber);
    }

    public static void getVipInfo(JsonObject object, Observer<BaseResponse<VIPEntity>> subscriber) {
        Observable observable = service.getVipInfo(object);
        setSubscribe(observable, subscriber);
    }

    public static void getSSRConfig(JsonObject object, Observer<BaseResponse<SsrEntity>> subscriber) {
        Observable observable = service.getSSRConfig(object);
        setSubscribe(observable, subscriber);
    }

    /**
     * Unlike the other calls, the observer receives LogJsonBean directly instead of a BaseResponse
     * wrapper, so its type must match exactly what the service emits for this endpoint.
     */
    public static void getJson(JsonObject object, Observer<LogJsonBean> subscriber) {
        Observable observable = service.getJosn(object);
        setSubscribe(observable, subscriber);
    }

    public static void addPv(JsonObject object, Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.addPv(object);
        setSubscribe(observable, subscriber);
    }

    public static void addUv(JsonObject object, Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.addUv(object);
        setSubscribe(observable, subscriber);
    }

    public static void addPvUv(JsonObject object, Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.addPvUv(object);
        setSubscribe(observable, subscriber);
    }

    public static void quickLogin(JsonObject object, Observer<BaseResponse<LoginEntity>> subscriber) {
        Observable observable = service.quickLogin(object);
        setSubscribe(observable, subscriber);
    }

    public static void logout(JsonObject object, Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.logout(object);
        setSubscribe(observable, subscriber);
    }

    public static void submitFeedback(JsonObject object, Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.submitFeedback(object);
        setSubscribe(observable, subscriber);
    }

    public static void getFeedbackHistory(JsonObject object, Observer<BaseResponse<FeedbackEntity>> subscriber) {
        Observable observable = service.getFeedBackHistory(object);
        setSubscribe(observable, subscriber);
    }

    public static void getVpnAccount(JsonObject object, Observer<BaseResponse<VpnLinkEntity>> subscriber) {
        Observable observable = service.getVpnAccount(object);
        setSubscribe(observable, subscriber);
    }

    /**
     * Sends no request data from here; the headers TokenHeaderInterceptor adds to every request go
     * out with it as usual.
     */
    public static void timeOnline( Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.timeOnline();
        setSubscribe(observable, subscriber);
    }

    /**
     * The public name differs from the service method it calls, showPopup, so search by that name
     * when tracing this request into ApiService.
     */
    public static void popType( Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.showPopup();
        setSubscribe(observable, subscriber);
    }

    /**
     * wxPay and wxPayNew both deliver a WxPayEntity but call different service methods; which one
     * a caller picks decides which endpoint the request goes to.
     */
    public static void wxPay( JsonObject jsonObject,Observer<BaseResponse<WxPayEntity>> subscriber) {
        Observable observable = service.wxPay(jsonObject);
        setSubscribe(observable, subscriber);
    }

    public static void getOpenVPNAccount(Observer<BaseResponse<OpenVPNAccountEntity>> subscriber) {
        Observable observable = service.openvpnAccount();
        setSubscribe(observable, subscriber);
    }

    /**
     * List endpoints use BaseListResponse instead of BaseResponse. getOrderList, getMessageList,
     * getSpeedLine, getGoldDetail and getPackageNameList follow this pattern, while getAreaCode
     * keeps BaseResponse wrapped around a List.
     */
    public static void getOrderList(JsonObject object, Observer<BaseListResponse<OrderEntity>> subscriber) {
        Observable observable = service.getOrderList(object);
        setSubscribe(observable, subscriber);
    }

    public static void getMessageList(JsonObject object, Observer<BaseListResponse<MessageEntity>> subscriber) {
        Observable observable = service.getMessageList(object);
        setSubscribe(observable, subscriber);
    }

    public static void getVPNConfig(JsonObject object, Observer<BaseResponse<VPNConfigEntity>> subscriber) {
        Observable observable = service.getVPNConfig(object);
        setSubscribe(observable, subscriber);
    }

    public static void aliPayNew(JsonObject object, Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.aliPayNew(object);
        setSubscribe(observable, subscriber);
    }

    public static void wxPayNew(JsonObject object, Observer<BaseResponse<WxPayEntity>> subscriber) {
        Observable observable = service.wxPayNew(object);
        setSubscribe(observable, subscriber);
    }

    /**
     * Takes no body, like getLineDelay, getCommonInfo and dau; the observer only chooses how to
     * handle the result.
     */
    public static void getSpeedLine( Observer<BaseListResponse<SpeedLineEntity>> subscriber) {
        Observable observable = service.getSpeedLine();
        setSubscribe(observable, subscriber);
    }

    public static void getLineDelay( Observer<BaseResponse<SpeedDelayEntity>> subscriber) {
        Observable observable = service.getLineDelay();
        setSubscribe(observable, subscriber);
    }

    public static void getVersionInfo( JsonObject jsonObject,Observer<BaseResponse<VersionEntity>> subscriber) {
        Observable observable = service.getVersionInfo(jsonObject);
        setSubscribe(observable, subscriber);
    }

    /**
     * Sends a new, empty JsonObject as the body, so the service still receives a JSON object, {},
     * rather than no body at all.
     */
    public static void freeVipList( Observer<BaseResponse<FreeVipEntity>> subscriber) {
        Observable observable = service.freeVipList(new JsonObject());
        setSubscribe(observable, subscriber);
    }

    public static void updateGoldNum( JsonObject jsonObject,Observer<BaseResponse<UpdateGoldNumEntity>> subscriber) {
        Observable observable = service.updateGoldNum(jsonObject);
        setSubscribe(observable, subscriber);
    }

    /**
     * Gold details come back as a list wrapper, while updateGoldNum returns a single
     * UpdateGoldNumEntity inside BaseResponse.
     */
    public static void getGoldDetail( JsonObject jsonObject,Observer<BaseListResponse<GoldDetailEntity>> subscriber) {
        Observable observable = service.getGoldDetail(jsonObject);
        setSubscribe(observable, subscriber);
    }

    /**
     * receiveVip, receiveFreeVip and getFreeVipStatus all deliver a VipReceiveEntity, so one
     * observer type can handle any of the three.
     */
    public static void receiveVip( Observer<BaseResponse<VipReceiveEntity>> subscriber) {
        Observable observable = service.receiveVip();
        setSubscribe(observable, subscriber);
    }

    public static void getSignInStatus( Observer<BaseResponse<SignInPopEntity>> subscriber) {
        Observable observable = service.getSignPopStatus();
        setSubscribe(observable, subscriber);
    }

    /**
     * The payload is a List inside BaseResponse, not a BaseListResponse, so the observer type
     * differs from the other list calls.
     */
    public static void getAreaCode( JsonObject jsonObject,Observer<BaseResponse<List<AreaCodeEntity>>> subscriber) {
        Observable observable = service.getAreaCode(jsonObject);
        setSubscribe(observable, subscriber);
    }

    public static void createGoogleOrder( JsonObject jsonObject,Observer<BaseResponse<GooglePayOrderEntity>> subscriber) {
        Observable observable = service.createGoogleOrder(jsonObject);
        setSubscribe(observable, subscriber);
    }

    /**
     * The public name differs from the service method it calls, checkState.
     */
    public static void checkOrderState( JsonObject jsonObject,Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.checkState(jsonObject);
        setSubscribe(observable, subscriber);
    }

    public static void consume( JsonObject jsonObject,Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.consume(jsonObject);
        setSubscribe(observable, subscriber);
    }

    public static void getCommonInfo(Observer<BaseResponse<CommonEntity>> subscriber) {
        Observable observable = service.getCommonInfo();
        setSubscribe(observable, subscriber);
    }

    /**
     * Unlike getVerCode, the input here travels inside jsonObject rather than as separate string
     * arguments.
     */
    public static void getEmailCode(JsonObject jsonObject,Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.getEmailCode(jsonObject);
        setSubscribe(observable, subscriber);
    }

    public static void emailLogin(JsonObject jsonObject,Observer<BaseResponse<LoginEntity>> subscriber) {
        Observable observable = service.emailLogin(jsonObject);
        setSubscribe(observable, subscriber);
    }

    /**
     * The service method is named PackageNameList, with a capital letter, which matters when
     * searching ApiService.
     */
    public static void getPackageNameList(Observer<BaseListResponse<PackageNameListEntity>> subscriber) {
        Observable observable = service.PackageNameList();
        setSubscribe(observable, subscriber);
    }

    public static void dau(Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.dau();
        setSubscribe(observable, subscriber);
    }

    public static void baiduActivation(JsonObject jsonObject,Observer<BaseResponse<String>> subscriber) {
        Observable observable = service.baiduActivation(jsonObject);
        setSubscribe(observable, subscriber);
    }

    public static void baiduChannel(JsonObject jsonObject,Observer<BaseResponse<ChannelEntity>> subscriber) {
        Observable observable = service.baiduChannel(jsonObject);
        setSubscribe(observable, subscriber);
    }

    public static void receiveFreeVip(Observer<BaseResponse<VipReceiveEntity>> subscriber) {
        Observable observable = service.receiveFreeVip();
        setSubscribe(observable, subscriber);
    }

    public static void getFreeVipStatus(Observer<BaseResponse<VipReceiveEntity>> subscriber) {
        Observable observable = service.getFreeVipStatus();
        setSubscribe(observable, subscriber);
    }

    /**
     * Every public method ends here. When subscribe(s) runs, the outer subscribeOn moves
     * subscription to a new thread, and that thread subscribes upstream through
     * subscribeOn(Schedulers.io()), which moves it again. In RxJava the scheduler nearest the
     * source, io, is where the upstream subscribe finally happens. observeOn then moves onNext,
     * onError and onComplete to the Android main thread, so observers may update views directly
     * but must not block there.
     */
    private static <T> void setSubscribe(Observable<T> o, Observer<T> s) {
        // Request and Gson conversion failures reach the observer's onError, also on the main
        // thread, since observeOn forwards terminal events as well as values.
        o.subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(s);
    }

}
