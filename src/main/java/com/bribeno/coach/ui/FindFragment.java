package com.bribeno.coach.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.FindAdapter;
import com.bribeno.coach.base.BaseFragment;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.AiCoachDto;
import com.bribeno.coach.bean.HomeTitleBean;
import com.bribeno.coach.bean.MenuBean;
import com.bribeno.coach.bean.MenuInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.MenuParam;
import com.bribeno.coach.event.MSGEvent;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.JumpUtil;
import com.bribeno.coach.ui.enroll.EnrollActivity;
import com.bribeno.coach.ui.login.LoginActivity;
import com.bribeno.coach.ui.more.LightActivity;
import com.bribeno.coach.ui.more.VoiceActivity;
import com.bribeno.coach.utils.AppUtil;
import com.bribeno.coach.utils.JVerificationUtil;
import com.bribeno.coach.utils.NetworkUtils;
import com.bribeno.coach.utils.PermissionsListener;
import com.bribeno.coach.utils.PermissionsUtil;
import com.bribeno.coach.utils.PhoneUtils;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.utils.WeexHostHelpUtilKt;
import com.bribeno.coach.widget.OverScrollView;
import com.bribeno.coach.widget.imageloader.ImageConfigImpl;
import com.bribeno.coach.widget.imageloader.ImageLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {


    private LinearLayout llGroup;

    private List<MenuInfo> menuList = new ArrayList<>();
    private static final String TAG = "FindFragment";
    UserInfo user;
    private ImageView iv_top, img_msg;
    private RelativeLayout rl_top;
    private CardView cv_point;
    private MyGridAdapter mAdapter;
    private OverScrollView osv_scroll;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        user = Infos.parserLoginData();
        mAdapter = new MyGridAdapter();

        llGroup = (LinearLayout) rootView.findViewById(R.id.ll_group);
        cv_point = (CardView) rootView.findViewById(R.id.cv_point);
        rl_top = (RelativeLayout) rootView.findViewById(R.id.rl_top);

        osv_scroll = (OverScrollView) rootView.findViewById(R.id.osv_scroll);

        img_msg = (ImageView) rootView.findViewById(R.id.img_msg);
        addDisposable(RxViewHelp.setOnClickListeners(this, img_msg));


        EventBus.getDefault().register(this);
        int noChangeSize = 500;
        int dip2px = IndexFragment.dipToPx(getActivity(), noChangeSize);
        osv_scroll.setNoChangeSize(dip2px);
        osv_scroll.setNoChangeSizeLister(new OverScrollView.OnNoChangeSizeLister() {
            @Override
            public void onSizeChange(float sizeRate) {
            }

            @Override
            public void endChangeSize(int currentSize) {
            }

            @Override
            public void onDownScroll(int oldScrollY) {

            }

            @Override
            public void onNormalUp(int oldScrollY) {

            }
        });
    }

    final void goLogin() {
        SpUtils.putInt(UiUtils.getContext(), "selectIndex", 2);
        if (NetworkUtils.isConnected() && PhoneUtils.isSimCardReady()) {
            if (JVerificationInterface.checkVerifyEnable(getContext())) {
                JVerificationUtil.INSTANCE.requestPermissions(getActivity());
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    private void getMenuList() {
        user = Infos.parserLoginData();
        MenuParam menuParam = new MenuParam();
        menuParam.setRoleId(user.getRoleId());
        menuParam.setType(2);
        IdeaApi.getApiService().getMenu(menuParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<MenuBean>>>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(BasicResponse<List<MenuBean>> result) {
                        if (result != null) {
                            List<MenuBean> menuBeans = result.getResult();
                            llGroup.removeAllViews();
                            llGroup.invalidate();
                            for (final MenuBean menuBean : menuBeans) {
                                for (MenuInfo menuInfo : menuBean.getMenuList()) {
                                    WeexHostHelpUtilKt.saveHostAndModule(menuInfo);
                                }
                                initMenuByGroup(menuBean.getMenuList(), menuBean.getCategory());
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void getMsgCount() {
        if (user.getRoleId() == 6 || user.getRoleId() == 5) {
            IdeaApi.getApiService().getAiHomeTitleData(new AiCoachDto(user.getRoleId(), ""))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<HomeTitleBean>>(getActivity(), false, true) {
                        @Override
                        public void onSuccess(BasicResponse<HomeTitleBean> result) {
                            HomeTitleBean homeTitleBean = result.getResult();
                            IndexFragment.msgCount = homeTitleBean.getNoReadMessageCount();
                            if (IndexFragment.msgCount == 0) {
                                cv_point.setVisibility(View.GONE);
                            } else {
                                cv_point.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }

                        @Override
                        protected void onFail(Throwable error) {
                            super.onFail(error);
                        }
                    });
        } else {
            IdeaApi.getApiService().getHomeTitleData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<HomeTitleBean>>(getActivity(), false, true) {
                        @Override
                        public void onSuccess(BasicResponse<HomeTitleBean> result) {
                            HomeTitleBean homeTitleBean = result.getResult();
                            IndexFragment.msgCount = homeTitleBean.getNoReadMessageCount();
                            if (IndexFragment.msgCount == 0) {
                                cv_point.setVisibility(View.GONE);
                            } else {
                                cv_point.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }

                        @Override
                        protected void onFail(Throwable error) {
                            super.onFail(error);
                        }
                    });
        }
    }

    private void getMenuListByOuter() {
        MenuParam menuParam = new MenuParam();
        menuParam.setRoleId(0);
        menuParam.setType(2);
        menuParam.setCompanyId(0);
        IdeaApi.getApiService().getOuterMenu(menuParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<MenuBean>>>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(BasicResponse<List<MenuBean>> result) {
                        if (result != null) {
                            List<MenuBean> menuBeans = result.getResult();
                            llGroup.removeAllViews();
                            llGroup.invalidate();
                            for (final MenuBean menuBean : menuBeans) {
                                for (MenuInfo menuInfo : menuBean.getMenuList()) {
                                    WeexHostHelpUtilKt.saveHostAndModule(menuInfo);
                                }
                                initMenuByGroup(menuBean.getMenuList(), menuBean.getCategory());
                            }
                        }
                    }
                });
    }

    private void initMenuByGroup(List<MenuInfo> menuInfoList, String titleText) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.find_group, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(UiUtils.dip2px(15), 0, UiUtils.dip2px(15), UiUtils.dip2px(15));

        view.setLayoutParams(layoutParams);
        TextView tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        RecyclerView rv_item_content = (RecyclerView) view.findViewById(R.id.rv_item_content);
        tv_item_title.setText(titleText);
        rv_item_content.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        FindAdapter findAdapter = new FindAdapter(getActivity(), menuInfoList);
        findAdapter.setOnItemClickListener((view1, viewType, info, position) -> {
            // 服务网点-定位权限
            if ("服务网点".equals(info.getMenuName())) {
                PermissionsUtil.from(getActivity()).setListener(new PermissionsListener() {
                            @Override
                            public void onGranted(Permission permission) { //获取权限成功
                                //登录
                                String userJson = SpUtils.getString(getContext(), "userInfo", "");
                                if (TextUtils.isEmpty(userJson)) {
                                    goLogin();
                                } else {
                                    JumpUtil.INSTANCE.jumpToRouter(getActivity(), user, info);
                                }
                            }

                            @Override
                            public void onDeniedWithoutAskNeverAgain(Permission permission) {//拒绝授权
                                ToastUtils.warning("为正常使用完整功能，请同意相关权限");
                            }

                            @Override
                            public void onDeniedWithAskNeverAgain(Permission permission) {//永久拒绝并勾选”不再询问”
                                AppUtil.showGoToSettings(getActivity(), "当前应用缺少定位权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦");

                            }
                        })
                        .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 灯光|语音模拟|教学视频
            else if ("灯光模拟".equals(info.getMenuName()) || "语音模拟".equals(info.getMenuName()) || "教学视频".equals(info.getMenuName())) {
                PermissionsUtil.from(this).setListener(new PermissionsListener() {
                            @Override
                            public void onGranted(Permission permission) { //获取权限成功
                                String userJson = SpUtils.getString(getContext(), "userInfo", "");
                                if (TextUtils.isEmpty(userJson)) {
                                    switch (info.getMenuName()) {
                                        case "灯光模拟":
                                            Intent light_intent = new Intent(getActivity(), LightActivity.class);
                                            startActivity(light_intent);
                                            break;
                                        case "语音模拟":
                                            Intent voice_intent = new Intent(getActivity(), VoiceActivity.class);
                                            startActivity(voice_intent);
                                            break;
                                        default:
                                            goLogin();
                                            break;
                                    }
                                } else {
                                    JumpUtil.INSTANCE.jumpToRouter(getActivity(), user, info);
                                }
                            }

                            @Override
                            public void onDeniedWithoutAskNeverAgain(Permission permission) {//拒绝授权
                                ToastUtils.warning("为正常使用完整功能，请同意相关权限");
                            }

                            @Override
                            public void onDeniedWithAskNeverAgain(Permission permission) {//永久拒绝并勾选”不再询问”
                                AppUtil.showGoToSettings(getActivity(), "当前应用缺少麦克风权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦");

                            }
                        })
                        .request(Manifest.permission.RECORD_AUDIO);
            } else {
                String userJson = SpUtils.getString(getContext(), "userInfo", "");
                if (TextUtils.isEmpty(userJson)) {//为招生
                    switch (info.getMenuName()) {
                        case "招生素材":
                            Intent enroll_intent = new Intent(getActivity(), EnrollActivity.class);
                            enroll_intent.putExtra("index", 0);
                            startActivity(enroll_intent);
                            break;
                        case "招生海报":
                            Intent poster_intent = new Intent(getActivity(), EnrollActivity.class);
                            poster_intent.putExtra("index", 1);
                            startActivity(poster_intent);
                            break;
                        case "灯光模拟":
                            Intent light_intent = new Intent(getActivity(), LightActivity.class);
                            startActivity(light_intent);
                            break;
                        case "语音模拟":
                            Intent voice_intent = new Intent(getActivity(), VoiceActivity.class);
                            startActivity(voice_intent);
                            break;
                        default:
                            goLogin();
                            break;
                    }
                } else {
                    JumpUtil.INSTANCE.jumpToRouter(getActivity(), user, info);
                }
            }

        });
        rv_item_content.setNestedScrollingEnabled(false);
        rv_item_content.setAdapter(findAdapter);
        llGroup.addView(view);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.img_msg) {
                //登录
                String userJson = SpUtils.getString(getContext(), "userInfo", "");
                if (TextUtils.isEmpty(userJson)) {
                    goLogin();
                } else {
                    openMessage();
                }
            }
        } catch (Exception e) {
            Log.e("", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            //登录
            String userJson = SpUtils.getString(getContext(), "userInfo", "");
            if (TextUtils.isEmpty(userJson)) { //为招生
                getMenuListByOuter();
            } else {
                user = Infos.parserLoginData();
                if (user.isInnerCoach()) {
                    getMenuList();
                } else {
                    getMenuListByOuter();
                }
            }
            if (Infos.parserLoginData().isInnerCoach()) {
                img_msg.setVisibility(View.VISIBLE);
                getMsgCount();
            } else {
                img_msg.setVisibility(View.GONE);
                cv_point.setVisibility(View.GONE);
            }
            MobclickAgent.onPageStart(TAG);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    /**
     * 点击会话跳转会话界面
     */
    private void openMessage() {
        ARouter.getInstance().build("/native/message")
                .navigation(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changMsgCount(MSGEvent msg) {

    }

    // 逐步缩小顶部布局高度，直到不大于目标高度
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int new_h = msg.arg1;
            int old_h = msg.arg2;
            Message new_msg = new Message();
            if (new_h > old_h) {
                new_h = new_h - 40;
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) rl_top.getLayoutParams());
                linearParams.height = new_h;
                rl_top.setLayoutParams(linearParams);

                new_msg.arg1 = new_h;
                new_msg.arg2 = old_h;
                sendMessageDelayed(new_msg, 5);
            }
        }
    };

    class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.fragment_find_menu, null);
                //实例化viewHolder类对象
                new ViewHolder(view);
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            final MenuInfo menuInfo = menuList.get(i);
            String menuName = menuInfo.getMenuName();
            viewHolder.tv_name.setText(menuName);
            ImageLoader.getInstance().loadImage(getContext(),
                    ImageConfigImpl
                            .builder()
                            .fallback(R.mipmap.icon_people_loginout)
                            .imageView(viewHolder.iv_icon)
                            .url(menuInfo.getMenuIcon())
                            .build());
            return view;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_name;

            public ViewHolder(View view) {
                view.setTag(this);
                iv_icon = view.findViewById(R.id.iv_item);
                tv_name = view.findViewById(R.id.tv_item);
            }
        }
    }

}
