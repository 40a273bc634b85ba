/*
 * An activity on the Fragmentation SupportActivity that publishes its lifecycle as ActivityEvent
 * values on a BehaviorSubject. Rx streams composed with bindUntilEvent or bindToLifecycle
 * therefore end at a chosen or a matching event. It also gives its fragments horizontal transition
 * animations.
 */
package com.valtetor.dm78.ui.base;

import android.os.Bundle;

import com.trello.rxlifecycle.android.ActivityEvent;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class RxLifecycleFragment extends me.yokeyword.fragmentation.SupportActivity {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a binding made
     * mid-lifecycle knows the current state.
     */
    private final rx.subjects.BehaviorSubject<ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    /**
     * 绑定直到指定的生命周期事件。
     */
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * 将活动绑定到生命周期。
     */
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindToLifecycle() {
        // The end event is paired with the latest event: a stream bound after RESUME ends at
        // PAUSE, and one bound after CREATE ends at DESTROY.
        return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onDestroy() {
        // Teardown events are sent before super and startup events after it, so bound streams stop
        // while the activity is still intact.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() { // 设置横向动画
        return new DefaultHorizontalAnimator();
    }
}
