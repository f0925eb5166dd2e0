/*
 * Lists the report menus available to the logged-in user's role and opens the chosen report in
 * ReportTableActivity. The menu list comes from a request keyed by role id, and a new
 * SelectAdapter bound to that list is installed when it succeeds. A click maps its position back
 * into menuList and builds a report url carrying the role id. The click also logs an analytics
 * event before starting the report screen.
 */
package com.bribeno.coach.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.router.RouterPath;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.GetOperationDatainfo;
import com.bribeno.coach.bean.KeyValueInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.OperationDataParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.ui.index.ReportTableActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.OPDATA_ACTIVITY)
public class ReportCenterActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private String[] names = {"综合合格率", "考试情况名单", "参考代考情况"};//名称
    private List<KeyValueInfo> infos = new ArrayList<>();
    private SelectAdapter selectAdapter;
    private UserInfo user;
    private LinearLayout nothingView;
    private TextView tv_title;
    /**
     * Shared by SelectAdapter and the click handler, so list positions and menu entries match.
     */
    private List<GetOperationDatainfo> menuList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reportcenter;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        try {
            setContentView("运营数据", true);
            recyclerView = findViewById(R.id.recyclerview_report);
            nothingView = findViewById(R.id.layout_nothing);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is only attached once the request succeeds, so the list is blank until
            // then.
            getOperationData();
        } catch (Exception e) {

        }
    }

    private void getOperationData() {
        try {
            user = Infos.parserLoginData();
            // With no login data, no request is made and the screen keeps its initial state.
            if (user == null) {
                return;
            }
            OperationDataParam param = new OperationDataParam();
            param.setRoleid(user.getRoleId());
            IdeaApi.getApiService().getOperationData(param).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<List<GetOperationDatainfo>>>(this, true, true) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is handed to the base activity's addDisposable.
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(BasicResponse<List<GetOperationDatainfo>> response) {
                            // The field is reassigned before the adapter is built, so the new
                            // adapter and the click lookup both use the response list. Each
                            // success installs a fresh adapter.
                            menuList = response.getResult();
                            selectAdapter = new SelectAdapter();
                            recyclerView.setAdapter(selectAdapter);
                            selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    goToWebView(menuList.get(position));
                                }
                            });
                            // The empty view is toggled only here, after the adapter is set.
                            if (menuList.isEmpty()) {
                                nothingView.setVisibility(View.VISIBLE);
                            } else {
                                nothingView.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 入口
     */
    public void goToWebView(GetOperationDatainfo kvi) {
        // Adds the role id as a query string, so url U with role 5 becomes U?RoleId=5. user is set
        // because clicks only exist after getOperationData passed its null check.
        String url = kvi.getUrl() + "?RoleId=" + user.getRoleId();
        Intent intent = new Intent(this, ReportTableActivity.class);

        // Name and url travel to the report screen as extras under the keys reportName and
        // reportUrl.
        Bundle bundle = new Bundle();
        bundle.putString("reportName", kvi.getName());
        bundle.putString("reportUrl", url);
        // Each menu entry carries its own analytics event id, logged before navigation.
        MobclickAgent.onEvent(this, kvi.getMobid());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This is an inner class because its constructor reads the outer menuList, which must already
     * hold the response when the adapter is built.
     */
    class SelectAdapter extends BaseQuickAdapter<GetOperationDatainfo, BaseViewHolder> {
        public SelectAdapter() {
            super(R.layout.activity_reportcenter_item, menuList);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GetOperationDatainfo s) {
            // Each row shows only the menu entry's name.
            helper.setText(R.id.tv_reportName, s.getName());
        }
    }
}
