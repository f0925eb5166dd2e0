// Stand-in for RxPermissions 2: requests runtime permissions through a headless fragment and emits rxjava2 Permission results.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private FragmentActivity activity;
    private Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Emits one Permission for all the given permissions: granted only if every one is granted,
     * with the rationale flag set if any denied one may still be asked again.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestEach(permissions).toList().toObservable()
                        .map(new Function<List<Permission>, Permission>() {
                            @Override
                            public Permission apply(List<Permission> list) {
                                return combine(list);
                            }
                        });
            }
        });
    }

    private Observable<Permission> requestEach(String[] permissions) {
        Context context = activity != null ? activity : fragment.requireContext();
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toRequest = new ArrayList<>();
        RxPermissionsFragment holder = null;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (holder == null) holder = getHolder();
            PublishSubject<Permission> subject = holder.getSubject(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                holder.setSubject(permission, subject);
                toRequest.add(permission);
            }
            results.add(subject);
        }
        if (!toRequest.isEmpty()) {
            holder.request(toRequest.toArray(new String[0]));
        }
        return Observable.concat(results);
    }

    private RxPermissionsFragment getHolder() {
        FragmentManager manager = activity != null
                ? activity.getSupportFragmentManager()
                : fragment.getChildFragmentManager();
        RxPermissionsFragment holder = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (holder == null) {
            holder = new RxPermissionsFragment();
            manager.beginTransaction().add(holder, TAG).commitNow();
        }
        return holder;
    }

    private static Permission combine(List<Permission> list) {
        StringBuilder names = new StringBuilder();
        boolean granted = true;
        boolean rationale = false;
        for (Permission p : list) {
            if (names.length() > 0) names.append(", ");
            names.append(p.name);
            if (!p.granted) {
                granted = false;
                if (p.shouldShowRequestPermissionRationale) rationale = true;
            }
        }
        return new Permission(names.toString(), granted, rationale);
    }
}
