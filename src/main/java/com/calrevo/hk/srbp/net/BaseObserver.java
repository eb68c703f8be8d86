/*
 * Empty onSubscribe and onComplete; the Disposable is not kept, so a subclass must override
 * onSubscribe to cancel.
 */
package com.calrevo.hk.srbp.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer 基类：子类只需处理 onNext / onError
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
