/*
 * Drives the app's home tab: a greeting, headline figures, a server-supplied menu grid, a list of
 * enrollment materials and, for inner coaches, extra sections whose visibility the server decides.
 * onStart, pull-to-refresh and RefreshInfoEvent all call showInfo. showInfo branches on whether
 * login data exists and whether the user is an inner coach, then fires RxJava requests on the io
 * scheduler whose observers update views on the main thread. The user field and the lists backing
 * the adapters are shared between those callbacks and the click handlers. Login is read three
 * ways: a stored "userInfo" string for clicks, Infos.parserLoginData() for rendering, and a stored
 * "token" before loading modules.
 */
package com.bribeno.coach.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.AllotAdapter;
import com.bribeno.coach.adapter.CoachTeachAdapter;
import com.bribeno.coach.base.BaseFragment;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.AiCoachDto;
import com.bribeno.coach.bean.AiCoachNewStuEntity;
import com.bribeno.coach.bean.AiStuBaseInfoDto;
import com.bribeno.coach.bean.AllotBean;
import com.bribeno.coach.bean.CalendarBean;
import com.bribeno.coach.bean.CoachStuByAreaBean;
import com.bribeno.coach.bean.CoachTeachStateBean;
import com.bribeno.coach.bean.HomeTitleBean;
import com.bribeno.coach.bean.IndexMenuBean;
import com.bribeno.coach.bean.LogoInfo;
import com.bribeno.coach.bean.MenuBean;
import com.bribeno.coach.bean.MenuInfo;
import com.bribeno.coach.bean.RecruitStuBean;
import com.bribeno.coach.bean.ReportLinkInfo;
import com.bribeno.coach.bean.StoreStuByAreaBean;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.AllotParam;
import com.bribeno.coach.bean.paramter.CoachStuByAreaParam;
import com.bribeno.coach.bean.paramter.CoachTeachStateParam;
import com.bribeno.coach.bean.paramter.IdAndTimeParam;
import com.bribeno.coach.bean.paramter.MenuParam;
import com.bribeno.coach.bean.paramter.RoleIdParam;
import com.bribeno.coach.bean.paramter.StoreStuByAreaParam;
import com.bribeno.coach.bean.repo.MaterialAppListParamDTO;
import com.bribeno.coach.bean.repo.MaterialAppListResultDTO;
import com.bribeno.coach.event.CallEvent;
import com.bribeno.coach.event.ChangeNameEvent;
import com.bribeno.coach.event.MSGEvent;
import com.bribeno.coach.event.RefreshEvent;
import com.bribeno.coach.event.RefreshInfoEvent;
import com.bribeno.coach.event.WebVIewChangeHightEvent;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.JumpUtil;
import com.bribeno.coach.ui.enroll.EnrollActivity;
import com.bribeno.coach.ui.enroll.adapter.EnrollResourceAdapter;
import com.bribeno.coach.ui.login.LoginActivity;
import com.bribeno.coach.ui.money.LeftMoneyActivity;
import com.bribeno.coach.ui.more.LightActivity;
import com.bribeno.coach.ui.more.MonthRecruitActivity;
import com.bribeno.coach.ui.more.VoiceActivity;
import com.bribeno.coach.utils.AppUtil;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.ExtensionKt;
import com.bribeno.coach.utils.JVerificationUtil;
import com.bribeno.coach.utils.JakeTool;
import com.bribeno.coach.utils.NetworkUtils;
import com.bribeno.coach.utils.PermissionsListener;
import com.bribeno.coach.utils.PermissionsUtil;
import com.bribeno.coach.utils.PhoneUtils;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.utils.WeexHostHelpUtilKt;
import com.bribeno.coach.widget.JakeHanScrollView;
import com.bribeno.coach.widget.MyGridView;
import com.bribeno.coach.widget.imageloader.ImageConfigImpl;
import com.bribeno.coach.widget.imageloader.ImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment implements View.OnClickListener {
    public static int msgCount;

    private static final String TAG = "IndexFragment";
    private ImageView img_logo;
    private TextView tv_coachname;

    /**
     * Backs GridAdapter and the grid's click handler, which both index into it by position. It is
     * therefore replaced only together with mAdapter.notifyDataSetChanged(), as getMenuList and
     * getMenuListByOuter do.
     */
    private List<MenuInfo> menuList = new ArrayList<>();
    private List<ReportLinkInfo> reportList = new ArrayList<>();
    private ImageView img_msg;

    private GridAdapter mAdapter;

    private LottieAnimationView lv_animation;

    private LinearLayout llTitle;

    private RelativeLayout rl_store, rl_coach;
    private TextView tv_store, tv_coach;
    private CardView cv_point;
    /**
     * Floating header holding a second copy of the greeting. The scroll listener in init shows it
     * once the page has scrolled past an offset of 30 and hides it again at 30 or less.
     */
    private FrameLayout frame_layout;
    private JakeHanScrollView scrollView;
    private TextView frame_tv_index;

    private TextView frame_tv_coachname;

    private RelativeLayout rl_top;
    private FrameLayout fl_top;
    private TextView leftStudentNum;
    private TextView accessStudentNum;

    private LottieAnimationView lv_animation2;
    private TextView fl_leftStudentNum;
    private TextView fl_accessStudentNum;

    private LinearLayout llMenu;
    private RecyclerView enrollPaperRecycler;
    private LinearLayout today_income_layout;

    private TextView today_income, today_stu_num, month_stu_num;
    private MyGridView gridview;

    private LinearLayout coachLayout;//教练端菜单布局
    private LinearLayout llAllot, llQualified, llWeb;
    private TextView tvAllotMore, tvQualifiedMore;

    /**
     * getAllotData refills this list in place with clear and addAll, capped at three rows, and
     * then notifies mAllotAdapter, which received this list in initAdapter.
     */
    private ArrayList<AllotBean> mAllotList = new ArrayList<>();
    /**
     * Refilled in place by getCoachTeachData, with the total row removed and at most three rows
     * kept, then announced to mCoachTeachAdapter, which received this list in initAdapter.
     */
    private ArrayList<CoachTeachStateBean> mCoachTeachList = new ArrayList<>();

    private AllotAdapter mAllotAdapter;
    private CoachTeachAdapter mCoachTeachAdapter;

    private SwipeRefreshLayout swipeRefresh;
    /**
     * Cached login data. showInfo, updateInfo, changeName and onHiddenChanged reload it from
     * Infos.parserLoginData(). initModule, getCoachStu, getCoachTeachData, getAllotData,
     * getHomeTitleData and getMenuList read it without a null check, so they rely on one of those
     * methods having run while login data was present.
     */
    UserInfo user;
    private TextView firstName;
    private TextView secondName;
    private TextView thirdName;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    private int requestNum = 0;
    private LinearLayout llRecruit;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }


    /**
     * Binds every view and installs the listeners once; the later loaders assume these fields are
     * already set. Three income views (the layout, the amount and firstName) share one rule. With
     * a stored "userInfo", non-inner coaches open LeftMoneyActivity with type 1 and inner coaches
     * get no action. Without it the user is sent to login.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        today_income = rootView.findViewById(R.id.today_income);
        today_stu_num = rootView.findViewById(R.id.today_stu_num);
        month_stu_num = rootView.findViewById(R.id.month_stu_num);
        gridview = rootView.findViewById(R.id.index_menu);

        frame_tv_index = rootView.findViewById(R.id.frame_tv_index);
        frame_tv_coachname = rootView.findViewById(R.id.frame_tv_coachname);
        frame_layout = rootView.findViewById(R.id.frame_layout);
        scrollView = rootView.findViewById(R.id.scrollView);
        tv_coachname = rootView.findViewById(R.id.tv_coachname);
        rl_store = rootView.findViewById(R.id.rl_store);
        rl_coach = rootView.findViewById(R.id.rl_coach);
        tv_store = rootView.findViewById(R.id.tv_store);
        tv_coach = rootView.findViewById(R.id.tv_coach);
        cv_point = rootView.findViewById(R.id.cv_point);
        rl_top = rootView.findViewById(R.id.rl_top);

        lv_animation = rootView.findViewById(R.id.lv_animation);
        llTitle = rootView.findViewById(R.id.ll_sg);

        img_msg = rootView.findViewById(R.id.img_msg);
        llAllot = rootView.findViewById(R.id.ll_allot);
        llQualified = rootView.findViewById(R.id.ll_qualified);
        tvAllotMore = rootView.findViewById(R.id.tv_allot_more);
        tvQualifiedMore = rootView.findViewById(R.id.tv_qualified_more);

        llMenu = rootView.findViewById(R.id.ll_menu);
        enrollPaperRecycler = rootView.findViewById(R.id.enrollPaperRecycler);
        today_income_layout = rootView.findViewById(R.id.today_income_layout);
        today_income_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", ""))){
                    if (!Infos.parserLoginData().isInnerCoach()) {
                        Intent intent = new Intent(getContext(), LeftMoneyActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }else{
                    goLogin();
                }
            }
        });

        // Same rule as the container click above, so tapping the amount and tapping its
        // surrounding layout behave alike.
        today_income.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", ""))){
                if (!Infos.parserLoginData().isInnerCoach()) {
                    Intent intent = new Intent(getContext(), LeftMoneyActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }else{
                goLogin();
            }
        });
        coachLayout = rootView.findViewById(R.id.coachLayout);
        // Starts hidden. Only getMenuList or getMenuListByOuter shows it, and only after receiving
        // a non-empty menu, so the grid area stays collapsed until a menu arrives.
        llMenu.setVisibility(View.GONE);
        firstName = rootView.findViewById(R.id.firstName);
        secondName = rootView.findViewById(R.id.secondName);
        thirdName = rootView.findViewById(R.id.thirdName);//月度人数

        llRecruit = (LinearLayout) rootView.findViewById(R.id.ll_recruit);

        secondLayout = rootView.findViewById(R.id.secondLayout);
        thirdLayout = rootView.findViewById(R.id.thirdLayout);
        // Both recruit counters open MonthRecruitActivity and differ only in the type extra: 2
        // here, 1 for thirdLayout. Guests without a stored "userInfo" are sent to login instead.
        secondLayout.setOnClickListener(v -> {

            if(!TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", ""))){
                Intent intent = new Intent(getContext(), MonthRecruitActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }else{
                goLogin();
            }
        });
        thirdLayout.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", ""))){
                Intent intent = new Intent(getContext(), MonthRecruitActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }else{
                goLogin();
            }
        });
        // t is the new vertical offset. Above 30 the floating header appears, and at 30 or below
        // it disappears, so it follows the scroll position in both directions rather than latching
        // on.
        scrollView.setOnScrollChanged((l, t, oldl, oldt) -> {
            if (t > 30) {
                frame_layout.setVisibility(View.VISIBLE);
            } else {
                frame_layout.setVisibility(View.GONE);
            }
        });
        // Pull-to-refresh is enabled only while the scroll view sits exactly at the top. A
        // downward drag in the middle of the page therefore scrolls the content instead of
        // starting showInfo.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeRefresh.setEnabled(scrollView.getScrollY() == 0);
            }
        });
        swipeRefresh.setColorSchemeColors(Color.parseColor("#d7a101"), Color.parseColor("#54c745"),
                Color.parseColor("#f16161"), Color.BLUE, Color.YELLOW);
        // A refresh reruns the whole showInfo flow; showInfo itself clears the spinner at its end.
        swipeRefresh.setOnRefreshListener(() -> {
            showInfo();
        });

        firstName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", ""))){
                    if (!Infos.parserLoginData().isInnerCoach()) {
                        Intent intent = new Intent(getContext(), LeftMoneyActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }else{
                    goLogin();
                }
            }
        });

        // Clicks on these five views are delivered to onClick through RxViewHelp. The returned
        // disposable is handed to addDisposable so it is tracked with the fragment's other
        // subscriptions.
        addDisposable(RxViewHelp.setOnClickListeners(this, tv_coachname, rl_coach, rl_store, tvQualifiedMore, tvAllotMore));
        // Paired with unregister in onDestroy; the @Subscribe methods below receive events only
        // between those two calls.
        EventBus.getDefault().register(this);
        // Must follow the findViewById calls above, because it reads gridview and looks up the two
        // recycler views from rootView.
        initAdapter();
        // Opens the enrollment screen with no index extra, unlike the grid entries, which pass
        // index 0 or 1.
        rootView.findViewById(R.id.tv_source_more).setOnClickListener((v) -> {
            startActivity(new Intent(getContext(), EnrollActivity.class));
        });

    }

    /**
     * Delivered on the main thread. Only events whose isRefresh() is true rerun showInfo; the rest
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInfo(RefreshInfoEvent event) {
        if (event.isRefresh()) {
            showInfo();
        }
    }
    /**
     * Asks the server which home modules this role has and reveals only those. Nothing happens
     * without a stored "token", and user.getRoleId() is read, so user must already be loaded. Each
     * returned id starts its own loader: 4 loads the allotment list, 2 shows the qualified section
     * and loads it, and 3 shows the recruit section and loads the store and coach counts. Other
     * ids are ignored, and a repeated id simply repeats its loader.
     */
    private void initModule(boolean isOnRefresh) {
        //获取数据
        if (!TextUtils.isEmpty(SpUtils.getString(getContext(), "token", ""))) {
            IdeaApi
                    .getApiService()
                    .GetIndexMenu(new RoleIdParam(user.getRoleId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<List<IndexMenuBean>>>(getActivity(),false,true) {
                        @Override
                        public void onSuccess(BasicResponse<List<IndexMenuBean>> response) {
                            List<IndexMenuBean> result = response.getResult();
                            //模块显示
                            for(IndexMenuBean indexMenuBean: result){
                                switch (indexMenuBean.getMenuIndexId()){
                                    // llAllot is not made visible here; getAllotData sets its
                                    // visibility from the response, unlike ids 2 and 3, which show
                                    // their sections before loading.
                                    case 4:
                                        getAllotData();
                                        break;
                                    case 2:
                                        llQualified.setVisibility(View.VISIBLE);
                                        getCoachTeachData();
                                        break;
                                    case 3:
                                        llRecruit.setVisibility(View.VISIBLE);
                                        // Store counts use getCalendar's window from the 26th to
                                        // the 25th, while getCoachStu uses getMonth's yyyy-MM
                                        // label. Both roll forward one month after day 25.
                                        CalendarBean calendar = getCalendar(Calendar.getInstance());
                                        getStoreStu(calendar.getStartTime(),calendar.getEndTime());
                                        getCoachStu();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
            });
        }
    }

    /**
     * 获取招生资料
     */
    private void getPaperResource() {
        // Guests, detected by an empty stored "userInfo", get the token-free list, requested with
        // a fixed mobile value and company id "0". Logged-in users get queryAppList with the
        // stored "STU_TOKEN" plus their own mobile and company id. Both paths render the response
        // with the same rules.
        if(TextUtils.isEmpty(SpUtils.getString(getContext(),"userInfo",""))){
            IdeaApi.getApiStuNoTokenService().outerResourceList(new MaterialAppListParamDTO(
                    new ArrayList<>(),
                    1,
                    new ArrayList<>(),
                    "13000000000",
                    "",
                    "0",
                    100
            )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<BasicResponse<MaterialAppListResultDTO>>(getActivity(), false, true) {
                @Override
                public void onSuccess(BasicResponse<MaterialAppListResultDTO> response) {
                    // The list is shown only when records are non-null and non-empty. A null or
                    // empty page hides the list and shows img_empty instead.
                    if (response.getResult().getRecords() != null && response.getResult().getRecords().size() > 0) {
                        enrollPaperRecycler.setVisibility(View.VISIBLE);
                        // Keeps up to 1000 off-screen item views cached, so scrolling back does
                        // not rebind them. Each success also installs a fresh layout manager and
                        // adapter, replacing whatever the previous load set up.
                        enrollPaperRecycler.setItemViewCacheSize(1000);
                        enrollPaperRecycler.setHasFixedSize(true);
                        enrollPaperRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        rootView.findViewById(R.id.img_empty).setVisibility(View.GONE);
                        enrollPaperRecycler.setAdapter(new EnrollResourceAdapter(getActivity(), R.layout.item_enroll_resource, response.getResult().getRecords()));
                    } else {
                        enrollPaperRecycler.setVisibility(View.GONE);
                        rootView.findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport errors and failures keep the list visible and the empty image
                    // hidden, leaving any earlier adapter on screen. Only a server error response,
                    // handled in onErrorCustom, switches to the empty image.
                    super.onError(e);
                    enrollPaperRecycler.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.img_empty).setVisibility(View.GONE);
                }

                @Override
                protected void onFail(Throwable e) {
                    super.onFail(e);
                    enrollPaperRecycler.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.img_empty).setVisibility(View.GONE);
                }

                @Override
                public void onErrorCustom(BasicResponse<MaterialAppListResultDTO> response) {
                    super.onErrorCustom(response);
                    enrollPaperRecycler.setVisibility(View.GONE);
                    rootView.findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
                }
            });
        }else {
                // Same rendering rules as the guest branch. The company id is turned into a string
                // by concatenation before it is passed.
                IdeaApi
                        .getApiStuNoTokenService()
                        .queryAppList(
                                SpUtils.getString(getContext(), "STU_TOKEN", ""),
                                new MaterialAppListParamDTO(
                                        new ArrayList<>(),
                                        1,
                                        new ArrayList<>(),
                                        Infos.parserLoginData().getMobile(),
                                        "",
                                        Infos.parserLoginData().getCompanyId() + "",
                                        100
                                ))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<BasicResponse<MaterialAppListResultDTO>>(getActivity(), false, true) {
                            @Override
                            public void onSuccess(BasicResponse<MaterialAppListResultDTO> response) {
                                if (response.getResult().getRecords() != null && response.getResult().getRecords().size() > 0) {

                                    enrollPaperRecycler.setVisibility(View.VISIBLE);
                                    enrollPaperRecycler.setItemViewCacheSize(1000);
                                    enrollPaperRecycler.setHasFixedSize(true);
                                    enrollPaperRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                                    rootView.findViewById(R.id.img_empty).setVisibility(View.GONE);
                                    enrollPaperRecycler.setAdapter(new EnrollResourceAdapter(getActivity(), R.layout.item_enroll_resource, response.getResult().getRecords()));
                                } else {
                                    enrollPaperRecycler.setVisibility(View.GONE);
                                    rootView.findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                enrollPaperRecycler.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.img_empty).setVisibility(View.GONE);
                            }

                            @Override
                            protected void onFail(Throwable e) {
                                super.onFail(e);
                                enrollPaperRecycler.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.img_empty).setVisibility(View.GONE);
                            }

                            @Override
                            public void onErrorCustom(BasicResponse<MaterialAppListResultDTO> response) {
                                super.onErrorCustom(response);
                                enrollPaperRecycler.setVisibility(View.GONE);
                                rootView.findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
                            }
                        });
        }
    }

    /**
     * Greets with the coach name followed directly by the role name, with no separator, then loads
     * the logo and the server-chosen modules. It refreshes user first because initModule reads it.
     */
    private void getHomeData(boolean isOnRefresh) {
        user = Infos.parserLoginData();
        frame_tv_coachname.setText("您好，" + user.getCoachName() + user.getRoleName());
        tv_coachname.setText("您好，" + user.getCoachName() + user.getRoleName());
        getLogo();
        initModule(isOnRefresh);
    }

    /**
     * Builds a statistics window running from day 26 of one month to day 25 of the next. After day
     * 25 the given calendar is first moved one month ahead. On the 27th of month 5 the window runs
     * from the 26th of month 5 to the 25th of month 6; on the 10th of month 5 it runs from the
     * 26th of month 4 to the 25th of month 5. The passed calendar is modified, and the clone lets
     * the earlier month be computed without disturbing it.
     */
    private CalendarBean getCalendar(Calendar calendar) {
        if (calendar.get(Calendar.DAY_OF_MONTH) > 25) {
            calendar.add(Calendar.MONTH, 1);
        }
        //本月
        String thisMonth = DateUtil.time18.format(calendar.getTime());
        Calendar clonedCalendar = (Calendar) calendar.clone();
        clonedCalendar.add(Calendar.MONTH, -1);
        //上月
        String lastMonth = DateUtil.time18.format(clonedCalendar.getTime());
        return new CalendarBean(lastMonth + "-26", thisMonth + "-25");
    }

    /**
     * 学车大厅人数
     */
    private void getStoreStu(String startTime, String endTime) {
        // parseInt throws NumberFormatException when the stored company id is not a plain integer.
        // The startTime and endTime arguments are used only in the corpId == 16 branch.
        UserInfo userInfo = Infos.parserLoginData();
        int corpId = Integer.parseInt(userInfo.getCompanyId());
        String areaId = userInfo.getOrganId();
        int coachId = userInfo.getCoachId();
        // Company 16 queries by coach id with the given window. Every other company queries by
        // area using today's yyyy-MM month, which, unlike getMonth, does not roll forward after
        // day 25. Both write getAllCount() into tv_store and leave the old text when the result is
        // null.
        if (corpId == 16) {
            IdAndTimeParam recruitCountStoreParam = new IdAndTimeParam(coachId, startTime, endTime, 0);
            IdeaApi
                    .getApiService()
                    .getStoreStu(recruitCountStoreParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<RecruitStuBean>>(getActivity(), false, true) {
                        @Override
                        public void onSuccess(BasicResponse<RecruitStuBean> response) {
                            RecruitStuBean left = response.getResult();
                            if (left != null) {
                                tv_store.setText(left.getAllCount() + "");
                            }
                        }
                    });
        } else {
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            IdeaApi
                    .getApiService()
                    .getStoreStuNoSG(new StoreStuByAreaParam(
                            month,
                            "DESC",
                            "",
                            "0",
                            areaId,
                            2,
                            coachId
                    ))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<StoreStuByAreaBean>>(getActivity(), "") {
                        @Override
                        public void onSuccess(BasicResponse<StoreStuByAreaBean> response) {
                            StoreStuByAreaBean listBean = response.getResult();
                            if (listBean != null) {
                                tv_store.setText(listBean.getAllCount() + "");
                            }
                        }
                    });
        }
    }

    /**
     * Loads the coach-side recruit count for the month returned by getMonth() and writes
     * getAllCount() into tv_coach. A null result leaves the previous text.
     */
    private void getCoachStu() {
        CoachStuByAreaParam param = new CoachStuByAreaParam(
                user.getCoachId(),
                getMonth(),
                "DESC",
                "",
                "",
                "1",
                "2");
        IdeaApi
                .getApiService()
                .getCoachStuByArea(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<CoachStuByAreaBean>>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(BasicResponse<CoachStuByAreaBean> response) {
                        CoachStuByAreaBean listBean = response.getResult();
                        if (listBean != null) {
                            tv_coach.setText(listBean.getAllCount() + "");
                        }
                    }
                });
    }

    /**
     * 统计月份，25日之后按下个月计算
     */
    private String getMonth() {
        // Calendar.add carries into the year, so on day 26 of month 12 the result is month 01 of
        // the following year, while day 25 of month 12 stays in month 12.
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.DAY_OF_MONTH) > 25) {
            calendar.add(Calendar.MONTH, 1);
        }
        return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
    }

    /**
     * 获取教练合格人数
     */
    private void getCoachTeachData() {
        CoachTeachStateParam coachTeachStateParam = new CoachTeachStateParam(user.getCoachId(), "");
        IdeaApi
                .getApiService()
                .getCoachTeachState(coachTeachStateParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<CoachTeachStateBean>>>(getActivity(), false, true) {

                    @Override
                    public void onSuccess(BasicResponse<List<CoachTeachStateBean>> response) {
                        // A null list changes nothing. Otherwise rows named "总计" (total) are
                        // dropped and at most the first three are kept: five rows including the
                        // total become four, of which three are shown. If no rows are left, the
                        // section is hidden.
                        List<CoachTeachStateBean> list = response.getResult();
                        if (list != null) {
                            List<CoachTeachStateBean> temp = new ArrayList<>();
                            //去除总计的数据
                            if (!list.isEmpty()) {
                                for (CoachTeachStateBean item : list) {
                                    if (!"总计".equals(item.getCoachName())) {
                                        temp.add(item);
                                    }
                                }
                            }
                            if (temp.isEmpty()) {
                                llQualified.setVisibility(View.GONE);
                            } else {
                                List<CoachTeachStateBean> list1 = new ArrayList<>();
                                //如果大于三条只取前三条
                                if (temp.size() > 3) {
                                    // subList is only a view of temp; its elements are copied into
                                    // list1 and then into mCoachTeachList, so the adapter's list
                                    // does not depend on temp.
                                    list1.addAll(temp.subList(0, 3));
                                } else {
                                    list1.addAll(temp);
                                }
                                mCoachTeachList.clear();
                                mCoachTeachList.addAll(list1);
                                mCoachTeachAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Network errors and failures hide the section again, reversing the VISIBLE
                    // set in initModule. onErrorCustom is not overridden here, so a server error
                    // response leaves the section as it is.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        llQualified.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                        llQualified.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取最新分配列表
     */
    private void getAllotData() {
        // Roles 5 and 6 use the AI endpoint and read newAssignStuInfo from the result. Every other
        // role posts an empty AllotParam. In both cases at most three rows are shown, so eight
        // results become three entries in mAllotList.
        AllotParam allotParam = new AllotParam();
        if (user.getRoleId() == 5 || user.getRoleId() == 6) {
            IdeaApi
                    .getApiService()
                    .getAiNewStu(new AiStuBaseInfoDto("", user.getRoleId(), "", 1, 3))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<AiCoachNewStuEntity>>(getActivity(),false,true) {

                        @Override
                        public void onSuccess(BasicResponse<AiCoachNewStuEntity> response) {
                            AiCoachNewStuEntity result = response.getResult();
                            // A null result leaves the section and list as they were, while a null
                            // or empty newAssignStuInfo hides the section.
                            if (result == null) {
                            } else {
                                List<AllotBean> list;
                                if (result.getNewAssignStuInfo() == null) {
                                    llAllot.setVisibility(View.GONE);
                                } else {
                                    if (result.getNewAssignStuInfo().size() < 1) {
                                        llAllot.setVisibility(View.GONE);
                                    } else {
                                        list = result.getNewAssignStuInfo();
                                        llAllot.setVisibility(View.VISIBLE);
                                        List<AllotBean> list2 = new ArrayList<>();
                                        if (list.size() > 3) {
                                            list2.addAll(list.subList(0, 3));
                                        } else {
                                            list2.addAll(list);
                                        }
                                        mAllotList.clear();
                                        mAllotList.addAll(list2);
                                        mAllotAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            llAllot.setVisibility(View.GONE);
                        }

                        // Server error responses get only the base handling, so the section keeps
                        // its current visibility, whereas errors and failures below hide it.
                        @Override
                        public void onErrorCustom(BasicResponse<AiCoachNewStuEntity> response) {
                            super.onErrorCustom(response);
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            super.onFail(e);
                            llAllot.setVisibility(View.GONE);
                        }
                    });
        } else {
            IdeaApi
                    .getApiService()
                    .getNewStu(allotParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<List<AllotBean>>>(getActivity(),false,true) {
                        @Override
                        public void onSuccess(BasicResponse<List<AllotBean>> response) {
                            // An empty list hides the section; a non-empty one shows it with its
                            // first three rows in their received order.
                            if (response.getResult().isEmpty()) {
                                llAllot.setVisibility(View.GONE);
                            } else {
                                llAllot.setVisibility(View.VISIBLE);
                                List<AllotBean> list = response.getResult();
                                List<AllotBean> list2 = new ArrayList<>();
                                if (list.size() > 3) {
                                    list2.addAll(list.subList(0, 3));
                                } else {
                                    list2.addAll(list);
                                }
                                mAllotList.clear();
                                mAllotList.addAll(list2);
                                mAllotAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            llAllot.setVisibility(View.GONE);
                        }

                        @Override
                        public void onErrorCustom(BasicResponse<List<AllotBean>> response) {
                            super.onErrorCustom(response);
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            super.onFail(e);
                            llAllot.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Wires the menu grid and the two summary lists. Grid clicks are routed by menu name. "服务网点"
     * needs location permission, the two simulators and "教学视频" need the microphone, and everything
     * else opens directly. Logged-in users end up at JumpUtil.jumpToRouter in every case once any
     * required permission is granted.
     */
    private void initAdapter() {
        mAdapter = new GridAdapter();
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes menuList, the same list GridAdapter renders, so the clicked entry
            // matches the drawn one as long as menuList changes only right before
            // notifyDataSetChanged.
            MenuInfo info = menuList.get(position);
            if ("服务网点".equals(info.getMenuName())) {
                // Both location permissions are requested together. Unlike the other entries, this
                // one goes to the router without checking for a stored "userInfo".
                PermissionsUtil.from(getActivity())
                        .setListener(new PermissionsListener() {
                            @Override
                            public void onGranted(Permission grant) {
                                JumpUtil.INSTANCE.jumpToRouter(getActivity(), user, info);
                            }

                            @Override
                            public void onDeniedWithoutAskNeverAgain(Permission deny) {
                                ToastUtils.warning("为正常使用完整功能，请同意相关权限");
                            }

                            @Override
                            public void onDeniedWithAskNeverAgain(Permission deny) {
                                AppUtil.showGoToSettings(getActivity(), "当前应用缺少定位权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦");
                            }
                        })
                        .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            } else if ("灯光模拟".equals(info.getMenuName()) || "语音模拟".equals(info.getMenuName()) | "教学视频".equals(info.getMenuName())) {
                // Microphone permission gates these entries before any navigation. A plain denial
                // shows a warning toast, and a denial with "never ask again" offers to open the
                // system settings screen.
                PermissionsUtil.from(this)
                        .setListener(new PermissionsListener() {
                            @Override
                            public void onGranted(Permission grant) {
                                // Without a stored userInfo, the two simulators open locally and
                                // other entries send the guest to login.
                                // Logged-in users go through the router like other menu items.
                                if(TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", ""))) {
                                    switch (info.getMenuName()) {
                                        case "灯光模拟":
                                            Intent intent = new Intent(getActivity(), LightActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "语音模拟":
                                            Intent intent2 = new Intent(getActivity(), VoiceActivity.class);
                                            startActivity(intent2);
                                            break;
                                        default:
                                            goLogin();
                                            break;
                                    }
                                }else {
                                    JumpUtil.INSTANCE.jumpToRouter(getActivity(), user, info);
                                }
                            }

                            @Override
                            public void onDeniedWithoutAskNeverAgain(Permission deny) {
                                ToastUtils.warning("为正常使用完整功能，请同意相关权限");
                            }

                            @Override
                            public void onDeniedWithAskNeverAgain(Permission deny) {
                                AppUtil.showGoToSettings(getActivity(), "当前应用缺少麦克风权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦");
                            }
                        })
                        .request(Manifest.permission.RECORD_AUDIO);
            } else {
                // Guests can open the material and poster tabs (EnrollActivity index 0 and 1) and
                // the two simulators without logging in; any other entry name sends them to login.
                if(TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", ""))) {
                    switch (info.getMenuName()) {
                        case "招生素材":
                            Intent intent = new Intent(getActivity(), EnrollActivity.class);
                            intent.putExtra("index", 0);
                            startActivity(intent);
                            break;
                        case "招生海报":
                            Intent intent2 = new Intent(getActivity(), EnrollActivity.class);
                            intent2.putExtra("index", 1);
                            startActivity(intent2);
                            break;
                        case "灯光模拟":
                            Intent intent3 = new Intent(getActivity(), LightActivity.class);
                            startActivity(intent3);
                            break;
                        case "语音模拟":
                            Intent intent4 = new Intent(getActivity(), VoiceActivity.class);
                            startActivity(intent4);
                            break;
                        default:
                            goLogin();
                            break;
                    }
                }else{
                    JumpUtil.INSTANCE.jumpToRouter(getActivity(), user, info);
                }
            }
        });
        //分配
        RecyclerView mAllotView = rootView.findViewById(R.id.rv_allot);
        // Nested scrolling is turned off on both summary lists so they do not take part in nested
        // scrolling, and the page's own scroll view moves them as part of the page.
        mAllotView.setNestedScrollingEnabled(false);
        mAllotView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAllotAdapter = new AllotAdapter(getActivity(), mAllotList);
        mAllotView.setAdapter(mAllotAdapter);

        //教练小结
        RecyclerView mCoachTeachTate = rootView.findViewById(R.id.rv_qualified);
        mCoachTeachTate.setNestedScrollingEnabled(false);
        mCoachTeachTate.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCoachTeachAdapter = new CoachTeachAdapter(getActivity(), mCoachTeachList, true);
        mCoachTeachTate.setAdapter(mCoachTeachAdapter);

    }


    /**
     * Hands the phone number from any posted CallEvent to JakeTool.callPhoneByFragment, with this
     * fragment as the caller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallEvent event) {
        JakeTool.INSTANCE.callPhoneByFragment(this, event.getPhone());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changMsgCount(MSGEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEnd(RefreshEvent event) {
    }

    /**
     * Acts only when isChange() is true, and returns before touching any view if there is no login
     * data. The greeting rules are the same as in updateInfo and showInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeName(ChangeNameEvent event) {
        if (event.isChange()) {
            if(Infos.parserLoginData() == null){
                return;
            }
            user = Infos.parserLoginData();
            // Inner coaches are greeted with their coach name plus role name, falling back to the user
            // name. Other coaches get the fixed "教练" suffix.
            if (user.isInnerCoach()) {
                if (!TextUtils.isEmpty(user.getCoachName())) {
                    frame_tv_coachname.setText("您好，" + user.getCoachName() + user.getRoleName());
                    tv_coachname.setText("您好，" + user.getCoachName() + user.getRoleName());
                } else {
                    frame_tv_coachname.setText("您好，" + user.getUserName() + user.getRoleName());
                    tv_coachname.setText("您好，" + user.getUserName()+ user.getRoleName());
                }
            } else {
                if (TextUtils.isEmpty(user.getUserName())) {
                    tv_coachname.setText("您好，教练");
                } else {
                    tv_coachname.setText("您好，" + user.getUserName() + "教练");
                }
                if (TextUtils.isEmpty(user.getUserName())) {
                    frame_tv_coachname.setText("您好，教练");
                } else {
                    frame_tv_coachname.setText("您好，" + user.getUserName() + "教练");
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeWebVIewChangeHightEvent(WebVIewChangeHightEvent event) {

    }

    /**
     * Unregistering before super keeps EventBus from holding this fragment and delivering events
     * to views that no longer exist.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Loads the headline figures shown in llTitle. Roles 5 and 6 call the AI endpoint with their
     * role id, and other roles call the general one. Both render getOtherData() with the non-coach
     * item layout, and a null result leaves the row as it was.
     */
    private void getHomeTitleData() {
        if (user.getRoleId() == 5 || user.getRoleId() == 6) {
            IdeaApi.getApiService().getAiHomeTitleData(new AiCoachDto(user.getRoleId(), ""))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<HomeTitleBean>>(getActivity(),false,true) {


                        @Override
                        public void onSuccess(BasicResponse<HomeTitleBean> body) {
                            LinkedHashMap<String, ArrayList<HomeTitleBean.HomeTitleItem>> data = new LinkedHashMap<>();
                            if (body.getResult() != null) {
                                ArrayList<HomeTitleBean.HomeTitleItem> listBean1 = body.getResult().getOtherData();
                                initInfoView(llTitle, listBean1, false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            super.onFail(e);
                        }
                    });
        } else {
            IdeaApi.getApiService().getHomeTitleData()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<HomeTitleBean>>(getActivity(),false,true) {
                        @Override
                        public void onSuccess(BasicResponse<HomeTitleBean> body) {
                            LinkedHashMap<String, ArrayList<HomeTitleBean.HomeTitleItem>> data = new LinkedHashMap<>();
                            if (body.getResult() != null) {
                                ArrayList<HomeTitleBean.HomeTitleItem> listBean = body.getResult().getOtherData();
                                initInfoView(llTitle, listBean, false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            super.onFail(e);
                        }
                    });
        }
    }

    /**
     * Turns a headline item into a router MenuInfo. The url is host plus path, so host "a/" with
     * path "b" gives "a/b". The opt map carries the raw path and the item's remark as the title.
     * Guests are sent to login instead.
     */
    private void jumpWeex(HomeTitleBean.HomeTitleItem info) {
        MenuInfo weexMenu = new MenuInfo();
        weexMenu.setHost(info.getHost());
        weexMenu.setRoute(info.getRoute());
        weexMenu.setUrl(info.getHost() + info.getUrl());
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, String> temp = new HashMap<>();
        temp.put("url", info.getUrl());
        temp.put("title", info.getRemark());
        map.put("opt", temp);
        weexMenu.setMap(map);
        if(TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", ""))) {
            goLogin();
        }else{
            JumpUtil.INSTANCE.jumpToRouter(getActivity(), weexMenu);
        }
    }

    /**
     * When the tab becomes visible again, inner coaches get fresh headline figures. Hiding, or
     * having no login data, leads only to the base call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (Infos.parserLoginData() != null) {
                user = Infos.parserLoginData();
                if (user.isInnerCoach()) {
                    getHomeTitleData();
                }
            }
        }
        super.onHiddenChanged(hidden);
    }


    /**
     * Rebuilds ll from scratch, one view per item. Each view gets weight 1 along the row, so three
     * items share the width in thirds. A null countstr is shown as "0". The loop stops early once
     * the fragment has no activity, keeping the items added so far.
     */
    private void initInfoView(LinearLayout ll, ArrayList<HomeTitleBean.HomeTitleItem> items, Boolean isCoach) {
        ll.removeAllViews();
        for (HomeTitleBean.HomeTitleItem info : items) {
            if (getActivity() == null)
                return;
            View view;
            if (isCoach) {
                // llTitle, not ll, is passed as the inflation parent. Because attachToRoot is
                // false it only supplies layout parameters, and lp below replaces those anyway.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_info2, llTitle, false);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_info, llTitle, false);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(lp);
            String num = info.getCountstr() != null ? info.getCountstr() : "0";
            ((TextView) view.findViewById(R.id.tv_num)).setText(num);
            ((TextView) view.findViewById(R.id.tv_title)).setText(info.getRemark());
            // Builds the same router MenuInfo as jumpWeex, but without its login check.
            view.setOnClickListener(view1 -> {
                MenuInfo weexMenu = new MenuInfo();
                weexMenu.setHost(info.getHost());
                weexMenu.setRoute(info.getRoute());
                weexMenu.setUrl(info.getHost() + info.getUrl());
                HashMap<String, Object> map = new HashMap<>();
                HashMap<String, String> temp = new HashMap<>();
                temp.put("url", info.getUrl());
                temp.put("title", info.getRemark());
                map.put("opt", temp);
                weexMenu.setMap(map);
                JumpUtil.INSTANCE.jumpToRouter(getActivity(), weexMenu);
            });
            ll.addView(view);
        }
    }


    /**
     * Every start reloads the whole page through showInfo, so coming back from another activity
     * refreshes the data. updateInfo then runs in onResume, which follows onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        showInfo();
    }
    /**
     * Converts dp to pixels using the screen density, adding 0.5 before the int cast to round to
     * the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is 28
     * pixels.
     */
    public static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Lighter than showInfo: it rewrites only the two greetings and, when login data exists,
     * reloads today's income. Inner coaches are greeted by coach name, or by user name when that
     * is empty, followed by the role name. Others get their user name plus "教练". Without login
     * data both greetings ask the user to log in.
     */
    private void updateInfo() {
        if (Infos.parserLoginData() != null) {
            user = Infos.parserLoginData();
            if (user.isInnerCoach()) {
                if (!TextUtils.isEmpty(user.getCoachName())) {
                    frame_tv_coachname.setText("您好，" + user.getCoachName() + user.getRoleName());
                    tv_coachname.setText("您好，" + user.getCoachName() + user.getRoleName());
                } else {
                    frame_tv_coachname.setText("您好，" + user.getUserName() + user.getRoleName());
                    tv_coachname.setText("您好，" + user.getUserName() + user.getRoleName());
                }
            } else {
                if (TextUtils.isEmpty(user.getUserName())) {
                    frame_tv_coachname.setText("您好，教练");
                } else {
                    frame_tv_coachname.setText("您好，" + user.getUserName() + "教练");
                }
                if (TextUtils.isEmpty(user.getUserName())) {
                    tv_coachname.setText("您好，教练");
                } else {
                    tv_coachname.setText("您好，" + user.getUserName() + "教练");
                }
            }
            getTodayIncome();
        } else {
            frame_tv_coachname.setText("您好，请先登录");
            tv_coachname.setText("您好，请先登录");
        }
    }

    /**
     * Central loader. Inner coaches get the headline row, the server-chosen modules, the role menu
     * and the labels "当天约车" and "批复学员". Other logged-in users get the coach layout, the outer menu
     * and today's income. Guests get the coach layout and outer menu without income. All three
     * branches load the enrollment materials.
     */
    private void showInfo() {
        if (Infos.parserLoginData() != null) {
            user = Infos.parserLoginData();
            if (user.isInnerCoach()) {
                llTitle.setVisibility(View.VISIBLE);
                coachLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(user.getCoachName())) {
                    frame_tv_coachname.setText("您好，" + user.getCoachName() + user.getRoleName());
                    tv_coachname.setText("您好，" + user.getCoachName() + user.getRoleName());
                } else {
                    frame_tv_coachname.setText("您好，" + user.getUserName() + user.getRoleName());
                    tv_coachname.setText("您好，" + user.getUserName() + user.getRoleName());
                }
                // initModule also requires a stored "token", so an inner coach with login data but
                // no token sees no module sections.
                initModule(false);
                firstName.setText("当天约车");
                secondName.setText("批复学员");
                getHomeTitleData();
                getMenuList();
                getPaperResource();
            } else {
                llTitle.setVisibility(View.GONE);
                coachLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(user.getUserName())) {
                    frame_tv_coachname.setText("您好，教练");
                } else {
                    frame_tv_coachname.setText("您好，" + user.getUserName() + "教练");
                }
                if (TextUtils.isEmpty(user.getUserName())) {
                    tv_coachname.setText("您好，教练");
                } else {
                    tv_coachname.setText("您好，" + user.getUserName() + "教练");
                }
                firstName.setText("今日收入");
                secondName.setText("今日招生");
                getMenuListByOuter();
                getPaperResource();
                getTodayIncome();
            }
        } else {
            llTitle.setVisibility(View.GONE);
            coachLayout.setVisibility(View.VISIBLE);
            firstName.setText("今日收入");
            secondName.setText("今日招生");
            getPaperResource();
            getMenuListByOuter();
        }

        // The spinner stops as soon as the requests are issued, not when they finish, so responses
        // can still arrive after it disappears.
        if(swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
    }

    /**
     * Uses the stored "STU_TOKEN", or an empty string when there is none, and fills today_income
     * only on a non-null result. Failures keep the previous text.
     */
    private void getTodayIncome() {
        IdeaApi.getApiStuNoTokenService().getTodayIncome(SpUtils.getString(getContext(), "STU_TOKEN", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<BasicResponse<BigDecimal>>(getActivity(), false, true) {
            @Override
            public void onSuccess(BasicResponse<BigDecimal> response) {
                if (response.getResult() != null) {
                    // Two decimals: 12.5 becomes "12.50", and more decimals are rounded half up.
                    today_income.setText(response.getResult().setScale(2, RoundingMode.HALF_UP) + "");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateInfo();
        //友盟页面跳转统计处理
        MobclickAgent.onPageStart("IndexFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面跳转统计处理
        MobclickAgent.onPageEnd("IndexFragment");
    }

    /**
     * Loads the role's menu with type 1 and uses only the first MenuBean's menuList. Each item's
     * host and module are saved before display, then the grid is refreshed and RefreshEvent(false)
     * is posted. A null or empty response leaves llMenu hidden, or leaves the previous menu in
     * place.
     */
    private void getMenuList() {
        MenuParam param = new MenuParam();
        param.setRoleId(user.getRoleId());
        param.setType(1);
        IdeaApi.getApiService().getMenu(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<BasicResponse<List<MenuBean>>>(getActivity(), false) {

            @Override
            public void onSuccess(BasicResponse<List<MenuBean>> response) {
                if (response.getResult() != null && !response.getResult().isEmpty() && response.getResult().get(0).getMenuList() != null && !response.getResult().get(0).getMenuList().isEmpty()) {
                    llMenu.setVisibility(View.VISIBLE);
                    //存储运营小程序host
                    for (MenuInfo item : response.getResult().get(0).getMenuList()) {
                        WeexHostHelpUtilKt.saveHostAndModule(item);
                    }
                    menuList.clear();
                    menuList.addAll(response.getResult().get(0).getMenuList());
                    mAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshEvent(false));
                }
            }
        });
    }

    /**
     * Menu for guests and outer coaches, requested with role 0 and company 0. RefreshEvent(true)
     * is posted first, and RefreshEvent(false) after success, error or failure. An empty
     * successful response posts no closing event. This fragment's own refreshEnd handler does
     * nothing with either event.
     */
    private void getMenuListByOuter() {
        MenuParam param = new MenuParam();
        param.setRoleId(0);
        param.setType(1);
        param.setCompanyId(0);
        EventBus.getDefault().post(new RefreshEvent(true));
        IdeaApi.getApiService().getOuterMenu(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<BasicResponse<List<MenuBean>>>(getActivity(), false) {

            @Override
            public void onSuccess(BasicResponse<List<MenuBean>> response) {
                if (response.getResult() != null && !response.getResult().isEmpty() && response.getResult().get(0).getMenuList() != null && !response.getResult().get(0).getMenuList().isEmpty()) {
                    llMenu.setVisibility(View.VISIBLE);
                    menuList.clear();
                    //存储运营小程序host
                    for (MenuInfo item : response.getResult().get(0).getMenuList()) {
                        WeexHostHelpUtilKt.saveHostAndModule(item);
                    }
                    menuList.clear();
                    menuList.addAll(response.getResult().get(0).getMenuList());
                    mAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshEvent(false));
                }
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new RefreshEvent(false));
                super.onError(e);
            }

            @Override
            protected void onFail(Throwable e) {
                EventBus.getDefault().post(new RefreshEvent(false));
                super.onFail(e);
            }
        });
    }

    /**
     * Posts RefreshEvent(true) first and RefreshEvent(false) on every outcome except a successful
     * empty list. The first logo is used, with every "../" removed from its path, so
     * "../../img/a.png" becomes "img/a.png". icon_people_loginout is passed as the loader's
     * fallback image.
     */
    private void getLogo() {
        EventBus.getDefault().post(new RefreshEvent(true));
        IdeaApi.getApiService().getLogo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<BasicResponse<List<LogoInfo>>>(getActivity(), false) {
            @Override
            public void onSuccess(BasicResponse<List<LogoInfo>> response) {
                if (!response.getResult().isEmpty()) {
                    LogoInfo info = response.getResult().get(0);
                    EventBus.getDefault().post(new RefreshEvent(false));
                    // Checked after the closing event is posted, because the response can arrive
                    // after the fragment has left its activity and the loader needs a live
                    // activity.
                    if (getActivity() == null)
                        return;
                    ImageLoader
                            .getInstance()
                            .loadImage(
                                    getActivity(),
                                    ImageConfigImpl
                                            .builder()
                                            .fallback(R.mipmap.icon_people_loginout)
                                            .imageView(img_logo)
                                            .url(info.getLogoImage().replace("../", ""))
                                            .build()
                            );
                }
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new RefreshEvent(false));
                super.onError(e);
            }

            @Override
            public void onErrorCustom(BasicResponse<List<LogoInfo>> response) {
                EventBus.getDefault().post(new RefreshEvent(false));
                super.onErrorCustom(response);
            }

            @Override
            protected void onFail(Throwable e) {
                EventBus.getDefault().post(new RefreshEvent(false));
                super.onFail(e);
            }
        });
    }


    /**
     * Stores selectIndex 1 before leaving. One-tap verification is tried only when there is a
     * network connection, the SIM card is ready and the verification SDK reports that it can
     * verify; in every other case LoginActivity opens.
     */
    private void goLogin() {
        SpUtils.putInt(UiUtils.getContext(), "selectIndex", 1);
        boolean isVerifyEnable = NetworkUtils.isConnected() && PhoneUtils.isSimCardReady();
        if (isVerifyEnable) {
            if (JVerificationInterface.checkVerifyEnable(getContext())) {
                JVerificationUtil.INSTANCE.requestPermissions(getActivity());
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Receives the clicks routed by RxViewHelp in init. The store, coach, qualified and allot
     * views navigate by ARouter path without a login check, while the greeting reacts only for
     * guests, sending them to login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_store:
                ARouter.getInstance().build("/native/store_enroll").navigation(getActivity());
                break;
            case R.id.rl_coach:
                ARouter.getInstance().build("/native/coach_enroll").navigation(getActivity());
                break;
            case R.id.tv_qualified_more:
                ARouter.getInstance().build("/native/qualified_people").navigation(getActivity());
                break;
            case R.id.tv_allot_more:
                ARouter.getInstance().build("/native/allot").navigation(getActivity());
                break;
            case R.id.tv_coachname:
                if(TextUtils.isEmpty(SpUtils.getString(getContext(), "userInfo", "")))
                    goLogin();
                break;

        }
    }

    /**
     * Renders menuList as the grid. getItem and getItemId both return the position rather than the
     * MenuInfo, and the click handler reads menuList directly.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row creates its ViewHolder, which stores itself as the view's tag. Recycled
            // rows skip that step, so the getTag call below yields the holder in both cases.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.fragment_find_menu, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            MenuInfo menu = menuList.get(position);
            String menuName = menu.getMenuName();
            holder.tv_name.setText(menuName);
            // Loads the menu icon from its URL, with ic_menu_default as the default image.
            ExtensionKt.loadDefaultImgByUrl(holder.iv_icon, menu.getMenuIcon(), R.mipmap.ic_menu_default);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_name;

            public ViewHolder(View view) {
                iv_icon = view.findViewById(R.id.iv_item);
                tv_name = view.findViewById(R.id.tv_item);
                view.setTag(this);
            }
        }
    }
}
