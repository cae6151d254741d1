package com.norrofen.shared.repository;

import com.norrofen.shared.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a DataManager request: subclasses take the answer in onNext; a failure is logged.
 */
public class CommonObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.error("http module", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
