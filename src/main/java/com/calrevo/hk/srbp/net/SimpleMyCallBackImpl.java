/*
 * Provides a MyCallBack<Null> for calls that return no payload. On either outcome it first hides
 * an optional loading dialog. It then shows a short toast with the success text, or a long
 * centered toast with the error text. Instances come only from the nested Builder, which can
 * override the default messages and attach the loading service.
 */
package com.calrevo.hk.srbp.net;

import android.content.Context;

import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.ui.base.LoadingService;
import com.calrevo.hk.common.util.ToastUtil;

public class SimpleMyCallBackImpl implements MyCallBack<Null> {

    private Context mContext;
    /**
     * Default success toast text, kept unless the builder supplies a non-null successMessage.
     */
    public String mDefaultScuessMessage = "成功";
    /**
     * When non-null, this fixed text replaces whatever message onError receives from the observer.
     */
    public String mDefaultErrorMessage = null;

    public LoadingService mLoadingService;

    private SimpleMyCallBackImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSuccess(Null data) {
        if (mLoadingService != null) {
            mLoadingService.hideLoadingDialog();
        }
        ToastUtil.showShort(mContext, mDefaultScuessMessage);
    }

    @Override
    public void onError(String message) {
        if (mLoadingService != null) {
            mLoadingService.hideLoadingDialog();
        }
        ToastUtil.showLongCenter(mContext, mDefaultErrorMessage != null ? mDefaultErrorMessage : message);
    }

    public static class Builder {
        Context context;
        String successMessage;
        String errorMessage;
        LoadingService loadingService;

        public Builder(Context context) {
            this.context = context;
        }

        // methods for setting parameters
        public Builder successMessage(String message) {
            this.successMessage = message;
            return this;
        }

        public Builder errorMessage(String message) {
            this.errorMessage = message;
            return this;
        }

        public Builder loadingService(LoadingService loadingService) {
            this.loadingService = loadingService;
            return this;
        }

        /**
         * A null message leaves the matching default in place, while loadingService is copied as
         * is. A builder given no loading service therefore leaves the dialog untouched on both
         * outcomes.
         */
        void apply(SimpleMyCallBackImpl target) {
            if (this.successMessage != null) {
                target.mDefaultScuessMessage = this.successMessage;
            }
            if (this.errorMessage != null) {
                target.mDefaultErrorMessage = this.errorMessage;
            }
            target.mLoadingService = this.loadingService;
        }

        // finally build the target object
        public SimpleMyCallBackImpl build() {
            SimpleMyCallBackImpl target = new SimpleMyCallBackImpl(context);
            apply(target);
            return target;
        }

    }
}
