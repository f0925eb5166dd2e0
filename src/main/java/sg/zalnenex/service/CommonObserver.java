/*
 * Base RxJava observer that passes each emitted item to onSuccess and any error to onFail, which
 * does nothing unless a subclass overrides it; subscription and completion are ignored.
 */
package sg.zalnenex.service;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class CommonObserver<T extends BaseRep> implements Observer<T>{

    public abstract void onSuccess(T rep);

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        this.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        this.onFail(e);
    }

    protected void onFail(Throwable e) {
    }

    @Override
    public void onComplete() {

    }

    public void onErrorCustom(T  rep) {

    }

}
