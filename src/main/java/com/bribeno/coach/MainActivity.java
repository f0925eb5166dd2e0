package com.bribeno.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.repo.TokenDto;
import com.bribeno.coach.bean.repo.UserSigReq;
import com.bribeno.coach.event.RefreshInfoEvent;
import com.bribeno.coach.event.ReloadEvent;
import com.bribeno.coach.event.SelectFragmentEvent;
import com.bribeno.coach.manage.FragmentFactory;
import com.bribeno.coach.manage.GlobalSingleton;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.service.TrtcService;
import com.bribeno.coach.utils.SpUtils;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen: four tabs made by FragmentFactory and switched by show/hide, chosen by tap, by
 * the "type" extra or by a SelectFragmentEvent (1 home, 2 find, 3 money, 4 me).
 */
@Route(path = RouterPath.MAIN_ACTIVITY)
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TABS = {R.id.layout_index, R.id.layout_index, R.id.layout_find, R.id.layout_enroll, R.id.layout_mine};

    public LocationClient mLocationClient;
    private View mBottom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mBottom = findViewById(R.id.layout_bottom);
        for (int i = 1; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnClickListener(this);
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && !TextUtils.isEmpty(location.getCity())) {
                    SpUtils.putString(MainActivity.this, "CITY_NAME", location.getCity());
                    SpUtils.putString(MainActivity.this, "CITY_CODE", location.getCityCode());
                }
            }
        });
        EventBus.getDefault().register(this);
        int tab = TABS[getIntent().getIntExtra(RouterPath.MAIN_FRAGMENT_KEY, RouterPath.MAIN_FRAGMENT_HOME)];
        // A signed-in coach whose profile is not stored yet gets it before the tabs show, so they
        // start signed in and no guest request answers after the coach's own.
        if (TextUtils.isEmpty(SpUtils.getString(this, "userInfo", ""))) {
            loadUserInfo(() -> selectTab(tab));
        } else {
            selectTab(tab);
        }
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
    }

    private void selectTab(int tabId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.hide(fragment);
        }
        Fragment target = manager.findFragmentByTag(String.valueOf(tabId));
        if (target == null) {
            transaction.add(R.id.main_container, FragmentFactory.getInstance().getMainFragment(tabId), String.valueOf(tabId));
        } else {
            transaction.show(target);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 1; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(TABS[i] == tabId);
        }
    }

    public void showBottom() {
        mBottom.setVisibility(View.VISIBLE);
    }

    public void hideBottom() {
        mBottom.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectFragment(SelectFragmentEvent event) {
        if (event.getIndex() > 0 && event.getIndex() < TABS.length) {
            selectTab(TABS[event.getIndex()]);
        }
    }

    /**
     * After a sign-in only STU_TOKEN is stored: it is exchanged here for the coach's UserInfo,
     * whose token and data are stored, and the tabs are told to show them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInfo(RefreshInfoEvent event) {
        if (event.isRefresh() && TextUtils.isEmpty(SpUtils.getString(this, "token", ""))) {
            loadUserInfo(() -> { });
        }
    }

    /** Then runs once the exchange has ended, whatever its outcome, unless the screen has gone. */
    private void loadUserInfo(Runnable then) {
        String stuToken = SpUtils.getString(this, "STU_TOKEN", "");
        if (TextUtils.isEmpty(stuToken)) {
            then.run();
            return;
        }
        IdeaApi.getApiService().getUserInfoByStu(new TokenDto(stuToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(then::run)
                .subscribe(new CommonObserver<BasicResponse<UserInfo>>(this, false, false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse<UserInfo> response) {
                        UserInfo user = response.getResult();
                        if (user == null) {
                            return;
                        }
                        SpUtils.putString(MainActivity.this, "token", user.getToken());
                        SpUtils.putString(MainActivity.this, "userInfo", new Gson().toJson(user));
                        GlobalSingleton.getInstance().setUserInfo(user);
                        EventBus.getDefault().post(new RefreshInfoEvent(true));
                    }
                });
    }

    /**
     * The session has ended (the stored data is already cleared): the tabs are made again in
     * their guest state, on the home tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(ReloadEvent event) {
        if (event.isReload()) {
            GlobalSingleton.getInstance().setUserInfo(null);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : manager.getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            selectTab(R.id.layout_index);
        }
    }

    /**
     * Signs the coach in to the AI API (its ticket is kept as AI_CAR_TOKEN) and starts the call
     * service with the call identity the AI API hands out.
     */
    public static void startTrtcService(Context context) {
        IdeaApi.getAiCarService().checkToken(SpUtils.getString(context, "token", ""))
                .flatMap(ticket -> {
                    SpUtils.putString(context, "AI_CAR_TOKEN", ticket.getBody().getUserTicket());
                    return IdeaApi.getAiCarService().getUserSig(ticket.getBody().getUserTicket(), new UserSigReq(null, null, 0));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sig -> context.startService(new Intent(context, TrtcService.class).putExtra("userId", sig.getBody().getMobileNo())
                        .putExtra("userSig", sig.getBody().getUserSig()).putExtra("appId", sig.getBody().getAppId())), Throwable::printStackTrace);
    }

    /**
     * Opens the customer-service chat, with the page the user came from as its source.
     */
    public static void consultService(Context context, String sourceUri, String sourceTitle, String custom) {
        Unicorn.openServiceActivity(context, sourceTitle, new ConsultSource(sourceUri, sourceTitle, custom));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
