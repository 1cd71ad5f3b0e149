/*
 * Maps any upstream Throwable to an error Observable carrying the result of
 * ExceptionHandle.handleException. The stream still ends in an error rather than a value, and the
 * Func1 shape matches RxJava's onErrorResumeNext.
 */
package com.telbetia.architecture.rxjava;

import rx.Observable;
import rx.functions.Func1;

public class ApiResponseErrorFunc<T> implements Func1<Throwable, Observable<T>> {
    @Override
    public Observable<T> call(Throwable throwable) {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
