package com.valtetor.dm78.common.rx.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle.LifecycleTransformer
import com.trello.rxlifecycle.RxLifecycle
import rx.subjects.BehaviorSubject

/**
 * Binds Rx streams to the lifecycle of an activity or fragment of any base class.
 */
object RxLifecycleUtil {

    /**
     * The stream completes when [owner] is destroyed, so its subscriber is released with the
     * screen.
     */
    @JvmStatic
    fun <T> bindLifecycle(owner: LifecycleOwner): LifecycleTransformer<T> {
        val events = BehaviorSubject.create<Lifecycle.Event>()
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                events.onNext(event)
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                }
            }
        })
        return RxLifecycle.bindUntilEvent(events, Lifecycle.Event.ON_DESTROY)
    }
}
