/*
 * Inflates the subclass's layout into rootView, hands it to init, and gathers the fragment's Rx
 * subscriptions in one container that is emptied when the view is destroyed. Subclasses supply
 * getLayoutId and set up their views in init. Inside init they must use rootView, because
 * getView() stays null until onCreateView returns.
 */
package com.bribeno.coach.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base for the tab fragments: inflates getLayoutId() into rootView, then calls init, and clears
 * the collected Rx subscriptions when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;
    private CompositeDisposable mCompositeDisposable;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        init(savedInstanceState);
        return rootView;
    }

    public void addDisposable(Disposable... disposables) {
        // The container is made on the first add, so a fragment that never subscribes allocates
        // none.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.addAll(disposables);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeDisposable != null) {
            // clear, not dispose, keeps the container usable when the view is created again, for
            // example when the fragment returns from the back stack.
            mCompositeDisposable.clear();
        }
    }
}
