/*
 * Base RxJava observer for endpoints that return BaseResponse. A code-200 response's data goes to
 * onSuccess unchanged, other codes are toasted and passed to onFail, and transport errors are
 * toasted as a network error. A loading dialog, requested through the two-argument constructor,
 * opens in onStart and closes in onComplete or onError.
 */
package com.britevel.accelerator.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.britevel.accelerator.R;
import com.britevel.accelerator.popup.LoadingDialog;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * description : 简化Observer，只需要实现回调方法
 */
public abstract class BaseObserver<T> extends DisposableObserver<BaseResponse<T>> {

    private LoadingDialog mLoadingDialog;
    private Context context;
    /**
     * It defaults to false, so only the second constructor can turn the dialog on.
     */
    private boolean isShowLoading;

    public BaseObserver(Context context) {
        this.context = context;
    }
    public BaseObserver(Context context, boolean isShowLoading) {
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
    public void onNext(BaseResponse<T> response) {

        // Any code other than 200 is treated as a server-side failure.
        if (response.getCode() == 200) {
            // The data is passed as-is, so it can be null if the server omitted it.
            onSuccess(response.getData());
        } else {
            if (response.getMessage().equals("登录过期，请重新登录")) {
            }

            // A message equal to "10020" skips the toast but still reaches onFail.
            if (!response.getMessage().equals("10020")) Toast.makeText(context.getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
            onFail(response);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // RxJava does not call onComplete after onError, so the dialog must be closed here or it
        // would remain open.
        hideLoading();
        Log.e("onError", String.valueOf(throwable.getMessage()));
        Toast.makeText(context.getApplicationContext(), context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        // Because of String.valueOf, subscribers see "null" instead of a null message.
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
    public abstract void onSuccess(T response);

    /**
     * 服务器返回数据，但响应码不为200
     *
     * @param baseResponse 服务器返回的数据
     */
    public abstract void onFail(BaseResponse<T> baseResponse);


    /**
     * 错误回调
     *
     * @param msg 错误信息
     */
    public abstract void onError(String msg);

    /**
     * A dialog is reused while it is showing; a null or empty message falls back to the loading
     * string resource.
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
            // The reference is nulled so a later showLoading creates a new dialog.
            mLoadingDialog = null;
        }
    }

    public boolean isLoadingShow() {
        return null != mLoadingDialog && mLoadingDialog.isShowing();
    }

}
