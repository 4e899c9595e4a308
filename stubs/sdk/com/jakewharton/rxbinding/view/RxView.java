/* Stand-in for RxBinding (its RxJava 1 releases give Observable<Void>, this code takes Observable<Object>). */
package com.jakewharton.rxbinding.view;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

public final class RxView {

    private RxView() {
    }

    /** Each click of the view, while subscribed (the view's one click listener). */
    public static Observable<Object> clicks(final View view) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This emits the view rather than null as RxBinding does, and
                        // unsubscribing keeps this listener, which RxBinding removes.
                        if (!subscriber.isUnsubscribed()) subscriber.onNext(v);
                    }
                });
            }
        });
    }
}
