/*
 * Builds a transformer that subscribes on the io scheduler and delivers on the Android main
 * thread; each call creates a new instance.
 */
package com.valtetor.dm78.rxbus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerTransformers {

    public static <T> Observable.Transformer<T,T> ioMainTransformer(){
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> v) {
                return v.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
    

}
