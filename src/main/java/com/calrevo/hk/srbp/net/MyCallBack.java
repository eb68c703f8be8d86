/*
 * Receives the outcome of one API call: data, or an error tip.
 */
package com.calrevo.hk.srbp.net;

public interface MyCallBack<T> {

    void onSuccess(T data);

    void onError(String errorTip);
}
