package com.bribeno.coach.utils;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

/**
 * Click listeners that ignore repeated taps: after a click on a view, further clicks on that same
 * view within CLICK_INTERVAL ms are dropped.
 */
public class RxViewHelp {

    private static final long CLICK_INTERVAL = 1000;

    /**
     * Routes the clicks of every view (null views are skipped) to listener. Disposing the result
     * removes the click listeners again.
     */
    public static Disposable setOnClickListeners(final View.OnClickListener listener, View... views) {
        CompositeDisposable disposables = new CompositeDisposable();
        for (final View view : views) {
            if (view == null) continue;
            disposables.add(clicks(view)
                    .throttleFirst(CLICK_INTERVAL, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<View>() {
                        @Override
                        public void accept(View v) {
                            listener.onClick(v);
                        }
                    }));
        }
        return disposables;
    }

    private static Observable<View> clicks(final View view) {
        return Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(final ObservableEmitter<View> emitter) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(v);
                        }
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.setOnClickListener(null);
                    }
                });
            }
        });
    }
}
