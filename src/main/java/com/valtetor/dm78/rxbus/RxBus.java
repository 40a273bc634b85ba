/*
 * Process-wide event bus: each sent object reaches only the subscribers present at that moment,
 * with no replay for later ones, because the backing subject is a PublishSubject.
 */
package com.valtetor.dm78.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object,Object> subject;

    private RxBus() {
        // SerializedSubject lets sendEvent be called from several threads at once without breaking
        // Rx's one-at-a-time emission rule.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance(){
        if(instance == null){
            synchronized (RxBus.class){
                if(instance == null){
                    instance = new RxBus();
                }
            }
        }

        return instance;
    }

    public Observable<Object> getEvent(){
        return subject;
    }

    public <T> Observable<T> getEvent(Class<T> t) {
        return subject.ofType(t);
    }

    public void sendEvent(Object o) {
        subject.onNext(o);
    }

}
