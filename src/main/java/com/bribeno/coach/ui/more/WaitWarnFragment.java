/*
 * Shows the wait-value list for one warning type and one coach. getDataByParam fetches it from the
 * server and hands it to the base list through setList. The two ids come first from the fragment
 * arguments and can later be replaced by a WaitParam posted on the EventBus, after which the list
 * is reloaded for the new pair. The fragment registers with the EventBus in onCreateView and
 * unregisters in onDestroy; it also answers CallEvent posts by dialing the given number.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribeno.coach.adapter.WaitWarnAdapter;
import com.bribeno.coach.base.BaseListFragment;
import com.bribeno.coach.base.BaseRecycleAdapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.WaitBean;
import com.bribeno.coach.bean.paramter.WaitParam;
import com.bribeno.coach.event.CallEvent;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.JakeTool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitWarnFragment extends BaseListFragment<WaitBean> {
    /**
     * Argument keys; the tabbed host activity writes the coach id and warning type id under these
     * names.
     */
    public final static String CID="coachId";
    public final static String WID="warnId";
    private List<WaitBean> mList = new ArrayList<>();
    /**
     * Both stay 0 when no arguments were given, until a WaitParam event sets them.
     */
    private int coachId,warnId=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments!=null){
            coachId = arguments.getInt(CID);
            warnId = arguments.getInt(WID);
        }

        EventBus.getDefault().register(this);
        View m_view = super.onCreateView(inflater, container, savedInstanceState);
        setRefreshEnable(false,false);
        return m_view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);//解注册
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(WaitParam collTabBean) {
        // Storing the posted ids means a later getList call reloads with this selection instead of
        // the original arguments.
        warnId = collTabBean.getWarnId();
        coachId = collTabBean.getEmpId();
        getDataByParam(collTabBean);
    }

    /**
     * Every tab is registered, so only the one on screen dials.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallEvent event) {
        if (!getUserVisibleHint()) {
            return;
        }
        JakeTool.INSTANCE.callPhoneByFragment(WaitWarnFragment.this, event.getPhone());
    }

    @Override
    public BaseRecycleAdapter<WaitBean> getAdapter() {
        // The adapter is built on mList itself, which onSuccess refills in place.
        return new WaitWarnAdapter(getActivity(),mList);
    }


    @Override
    public void getList(int page, int pageSize) {
        // page and pageSize are not used; every call fetches the whole list for the current warnId
        // and coachId.
        getDataByParam(new WaitParam(warnId,coachId));
    }

    private void getDataByParam(WaitParam param) {
        IdeaApi.getApiService()
                .getWaitDays(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<WaitBean>>>(getActivity(),false) {
                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<WaitBean>> t) {
                        // Replaces the content instead of appending, so the list shows exactly the
                        // latest response.
                        mList.clear();
                        mList.addAll(t.getResult());
                        setList(mList);
                    }
                });
    }

}
