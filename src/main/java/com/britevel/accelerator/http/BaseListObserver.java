/*
 * Base RxJava observer for endpoints that return BaseListResponse. A code-200 response is reduced
 * to its records list, other codes are toasted and passed to onFail, and transport errors are
 * toasted as a network error. An optional loading dialog opens in onStart and closes in onComplete
 * or onError, so it stays up while onSuccess or onFail runs.
 */
package com.britevel.accelerator.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.britevel.accelerator.R;
import com.britevel.accelerator.popup.LoadingDialog;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

/**
 * description : 简化Observer，只需要实现回调方法
 */
public abstract class BaseListObserver<T> extends DisposableObserver<BaseListResponse<T>> {

    private LoadingDialog mLoadingDialog;
    private Context context;
    /**
     * Only the second constructor sets this; with the one-argument form it stays false and no
     * dialog is shown.
     */
    private boolean isShowLoading;

    public BaseListObserver(Context context) {
        this.context = context;
    }
    public BaseListObserver(Context context, boolean isShowLoading) {
        this.context = context;
        this.isShowLoading = isShowLoading;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (context != null && isShowLoading) {
            showLoading();
        }
    }

    /**
     * 收到服务器响应
     *
     * @param response 服务器返回的数据
     */
    @Override
    public void onNext(BaseListResponse<T> response) {

        if (response.getCode() == 200) {
            // Subscribers get just the records list, not the paging wrapper.
            onSuccess(response.getData().records);
        } else {
            if (response.getMessage().equals("登录过期，请重新登录")) {
            }

            // A message equal to "10020" reaches onFail without a toast; every other failure
            // message is toasted first.
            if (!response.getMessage().equals("10020")) Toast.makeText(context.getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
            onFail(response);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // RxJava does not call onComplete after onError, so the dialog must be closed here or it
        // would stay open.
        hideLoading();
        Log.e("onError", String.valueOf(throwable.getMessage()));
        Toast.makeText(context.getApplicationContext(), context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        // String.valueOf turns a null message into the text "null", so the abstract overload never
        // receives null.
        onError(String.valueOf(throwable.getMessage()));
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    /**
     * 请求成功
     *
     * @param response 服务器返回的数据
     */
    public abstract void onSuccess(List<T> response);

    /**
     * 服务器返回数据，但响应码不为200
     *
     * @param baseListResponse 服务器返回的数据
     */
    public abstract void onFail(BaseListResponse<T> baseListResponse);


    /**
     * 错误回调
     *
     * @param msg 错误信息
     */
    public abstract void onError(String msg);

    /**
     * A new dialog is created only when none is showing; a null or empty message falls back to the
     * loading string resource.
     */
    public void showLoading(String loadingMessage) {
        if (!TextUtils.isEmpty(loadingMessage)) {
            if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                mLoadingDialog = LoadingDialog.show(context, loadingMessage);
            }
        } else {
            if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                mLoadingDialog = LoadingDialog.show(context, context.getString(R.string.loading));
            }
        }
    }

    public void showLoading() {
        showLoading(null);
    }

    public void hideLoading() {
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // The reference is cleared so the next showLoading builds a fresh dialog instead of
            // checking a dismissed one.
            mLoadingDialog = null;
        }
    }

    public boolean isLoadingShow() {
        return null != mLoadingDialog && mLoadingDialog.isShowing();
    }

}
