/*
 * Turns each MyResponse emitted by a Retrofit Observable into a MyCallBack call. onNext passes the
 * response to processResponse, which sends success data to onSuccess and turns failures into
 * localized text for onError. Throwables from the stream reach onError and are reported with the
 * generic network error string. Codes 1, 2 and 3 take a separate path that clears the cached user
 * and asks the hosting BaseActivity to show the login time-out dialog. An optional request tag
 * changes only how a successful reply with the message "holiday" is treated.
 */
package com.calrevo.hk.srbp.net;

import android.content.Context;
import android.util.Log;

import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.MyApplication;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 简单实现的 Observer
 */
public class SimpleBaseObserverImpl<T> extends BaseObserver<MyResponse<T>> {

    /**
     * Used to load string resources and, on codes 1 to 3, cast to BaseActivity; the observer keeps
     * it for its whole lifetime.
     */
    private Context mContext;
    private MyCallBack mCallback;
    /**
     * Request tag; processResponse compares it only with "apm", and it stays null when the
     * two-argument constructor is used.
     */
    private String mRequest;

    public SimpleBaseObserverImpl(Context mContext, MyCallBack mCallback) {
        this.mCallback = mCallback;
        this.mContext = mContext;
    }

    public SimpleBaseObserverImpl(String request, Context mContext, MyCallBack mCallback) {
        this.mCallback = mCallback;
        this.mContext = mContext;
        this.mRequest = request;
    }

    @Override
    public void onNext(MyResponse<T> t) {
        processResponse(t, mCallback);
    }

    @Override
    public void onError(Throwable t) {
        // Any throwable yields the same error_network text for the callback; the throwable's
        // details go only to the log.
        Log.e(AppConfig.LOG_TAG, t.getMessage(), t);
        mCallback.onError(mContext.getResources().getString(R.string.error_network));
    }

    private void processResponse(MyResponse response, MyCallBack callback) {
        if (response == null) {
            callback.onError(mContext.getResources().getString(R.string.error_system_error));
            return;
        }

        if (response.getCode() == MyResponse.CODE_SUCCESS) {
            // 成功的回调
            if (response.getMsg() == null || "apm".equals(mRequest) || !response.getMsg().equals("holiday")) {
                if ("apm".equals(mRequest) && "holiday".equals(response.getMsg()))
                    callback.onError(response.getMsg());
                else if ("isHoliday".equals(response.getMsg())) {
                    callback.onError(response.getMsg());
                } else
                    callback.onSuccess(response.getData());
            } else {
                callback.onError(mContext.getResources().getString(R.string.common_noservice));
            }

        } else if ((MyResponse.CODE_1 == response.getCode())
                || (MyResponse.CODE_2 == response.getCode())
                || (MyResponse.CODE_3 == response.getCode())) {
            // 登录失效：清除用户缓存并提示重新登录
            response.setMsg(getErrorMessageByCode(response.getCode(), response.getMsg()));
            // callback is never called for codes 1 to 3. mContext must be a BaseActivity, or the cast
            // below throws ClassCastException.
            this.clearUserCacheData();
            ((BaseActivity) mContext).showLoginTimeOutDialog();
        } else {
            // 业务错误
            Log.e(AppConfig.LOG_TAG, "### other processResponse..." + response.toString());
            // Any other code is mapped to localized text, falling back to the server message when
            // the code has no entry, and only then passed to onError.
            response.setMsg(getErrorMessageByCode(response.getCode(), response.getMsg()));
            callback.onError(response.getMsg());
        }
    }

    /**
     * Drops the passenger from the in-memory system parameters and the user row from the local
     * database. It then posts RELOAG_USERINFO on the default EventBus so subscribers reload user
     * info.
     */
    private void clearUserCacheData() {
        AppSessionData.systemParam.setPassengerInfo(null);
        MyApplication.getInstance().getDbManager().deleteUser();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAG_USERINFO));
    }

    /**
     * 根据code 获取相应的错误说明信息
     *
     * @param code
     * @param msg  未知code时返回的信息，code = 103 时替换 {x} 的值
     */
    private String getErrorMessageByCode(int code, String msg) {
        String message;
        // Each code listed here replaces the server text with a string resource. For 103, the
        // resource's {x} placeholder is filled with the server message, so a msg of "5" gives the
        // template with "5" in place of {x}.
        switch (code) {
            case 1:
                message = mContext.getResources().getString(R.string.errorcode_1);
                break;
            case 2:
                message = mContext.getResources().getString(R.string.errorcode_2);
                break;
            case 3:
                message = mContext.getResources().getString(R.string.errorcode_3);
                break;
            case 9:
                message = mContext.getResources().getString(R.string.errorcode_9);
                break;
            case 101:
                message = mContext.getResources().getString(R.string.errorcode_101);
                break;
            case 102:
                message = mContext.getResources().getString(R.string.errorcode_102);
                break;
            case 103:
                message = mContext.getResources().getString(R.string.errorcode_103).replace("{x}", msg);
                break;
            case 201:
                message = mContext.getResources().getString(R.string.errorcode_201);
                break;
            case 202:
                message = mContext.getResources().getString(R.string.errorcode_202);
                break;
            case 203:
                message = mContext.getResources().getString(R.string.errorcode_203);
                break;
            case 301:
                message = mContext.getResources().getString(R.string.errorcode_301);
                break;
            case 407:
                message = mContext.getResources().getString(R.string.errorcode_407);
                break;
            case 408:
                message = mContext.getResources().getString(R.string.errorcode_408);
                break;
            case 409:
                message = mContext.getResources().getString(R.string.errorcode_409);
                break;
            case 410:
                message = mContext.getResources().getString(R.string.errorcode_409);
                break;
            case 411:
                message = mContext.getResources().getString(R.string.errorcode_409);
                break;
            // An unlisted code returns msg unchanged, which may be null.
            default:
                message = msg;
                break;
        }
        return message;
    }

}
