/*
 * Contact-book screen reached through the ARouter path /native/telephone_book, with three tabs
 * above two swappable panels. The first two tabs request a site list filtered by the current tab
 * text and show the site panel. The third tab requests every coach and shows the coach panel, and
 * each success hides the other panel. Tab selection is kept in curid2 and curImageID, which
 * checkBtnBack2 turns into text colours and a single visible indicator image. When a non-empty
 * mobid is passed in, init also reports an analytics event tagged with the user's coach and
 * company ids.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.MailListCoachInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.MailListInfo;
import com.bribeno.coach.bean.paramter.MailListParam;
import com.bribeno.coach.manage.GlobalSingleton;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.CallUtil;
import com.bribeno.coach.utils.MobclickUtils;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.widget.imageloader.ImageConfigImpl;
import com.bribeno.coach.widget.imageloader.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description:通讯录
 */
@Route(path = "/native/telephone_book")
public class  MailListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the "mobid" Intent extra by the ARouter injector; a null or empty value skips
     * the analytics event in init.
     */
    @Autowired(name = "mobid")
    public  String mobid;

    private TextView tv_title;
    private ImageView image_back;
    /**
     * Parallel arrays: the tab at index i pairs with the indicator image at index i, and
     * checkBtnBack2 walks both.
     */
    private int isd[] = {R.id.btn_site_fwwd, R.id.btn_site_xldd, R.id.btn_site_tstxl};
    private int images[] = {R.id.image_fwwd, R.id.image_xldd, R.id.image_tstxl};
    private TextView btn_site_fwwd, btn_site_xldd, btn_site_tstxl;
    private ImageView image_fwwd, image_xldd, image_tstxl;
    /**
     * Selected tab and indicator ids, starting on the first tab so the initial styling matches the
     * default tv_fangshi.
     */
    int curid2 = R.id.btn_site_fwwd;
    int curImageID = R.id.image_fwwd;
    private RecyclerView rv_site;
    private RecyclerView rv_coach;
    private SiteAdapter siteAdapter;
    private CoachAdapter coachAdapter;
    /**
     * Site filter sent as curSite in GetData; starts as 服务网点 and is overwritten with a tab's label
     * on click.
     */
    private String tv_fangshi = "服务网点";
    private String tv_pianqu = "宝安";
    private LinearLayout layout_top;
    private LinearLayout layout_coach;

    /**
     * Hold the last server results; each successful request replaces the list reference rather
     * than adding to it.
     */
    private List<MailListInfo> deptList = new ArrayList<>();
    private List<MailListCoachInfo> coachList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {

        // Sets the screen title 我的通讯录 through BaseActivity.
        setContentView("我的通讯录", true);
        if (null != mobid && !mobid.isEmpty()) {
            // 友盟事件统计
            UserInfo userInfo = GlobalSingleton.getInstance().getUserInfo();
            // Event attributes are sent as strings, so the numeric ids are concatenated with "";
            // this requires GlobalSingleton to already hold a user.
            HashMap map = new HashMap();
            map.put("coachId", userInfo.getCoachId() + "");
            map.put("companyId", userInfo.getCompanyId() + "");
            MobclickAgent.onEvent(getBaseContext(), mobid, map);
        }

        btn_site_fwwd = (TextView) findViewById(R.id.btn_site_fwwd);
        btn_site_xldd = (TextView) findViewById(R.id.btn_site_xldd);
        btn_site_tstxl = (TextView) findViewById(R.id.btn_site_tstxl);
        btn_site_fwwd.setOnClickListener(this);
        btn_site_xldd.setOnClickListener(this);
        btn_site_tstxl.setOnClickListener(this);
        image_fwwd = (ImageView) findViewById(R.id.image_fwwd);
        image_xldd = (ImageView) findViewById(R.id.image_xldd);
        image_tstxl = (ImageView) findViewById(R.id.image_tstxl);

        layout_top = findViewById(R.id.layout_site_top);
        layout_coach = findViewById(R.id.layout_site_coach);

        rv_site = findViewById(R.id.rv_site);
        rv_site.setLayoutManager(new LinearLayoutManager(this));
        siteAdapter = new SiteAdapter();
        rv_site.setAdapter(siteAdapter);

        rv_coach = findViewById(R.id.rv_coach);
        rv_coach.setLayoutManager(new LinearLayoutManager(this));
        coachAdapter = new CoachAdapter();
        rv_coach.setAdapter(coachAdapter);

        // The Disposable returned by RxViewHelp is registered with the activity through
        // addDisposable.
        addDisposable(RxViewHelp.setOnClickListeners(this, btn_site_fwwd, btn_site_xldd, btn_site_tstxl));

        // The initial load uses the default site filter, so the site panel is shown first.
        GetData();

        MobclickUtils.serviceMobclick();
    }

    protected int getLayoutId() {
        return R.layout.activity_maillist;
    }


    /**
     * Recolours every tab: the one whose id equals curid2 turns green and the others use the
     * content colour. Then only the image equal to curImageID stays visible, e.g. after tapping
     * the third tab only image_tstxl shows.
     */
    private void checkBtnBack2() {
        for (int i : isd) {
            TextView btn_site = (TextView) findViewById(i);
            if (i == curid2) {
                btn_site.setTextColor(getResources().getColor(R.color.select_text_green));
            } else {
                btn_site.setTextColor(getResources().getColor(R.color.font_content));
            }
        }

        for (int i : images) {
            ImageView image_site = (ImageView) findViewById(i);
            if (i == curImageID) {
                image_site.setVisibility(View.VISIBLE);
            } else {
                image_site.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // curid2 is taken from the clicked view before the switch, so checkBtnBack2 sees the new
        // selection.
        curid2 = v.getId();
        switch (v.getId()) {

            // Each case sets the filter and indicator, refreshes the tab styling, reloads, and
            // makes a tab-specific analytics call; the third case loads coaches instead of sites.
            case R.id.btn_site_fwwd:
                tv_fangshi = btn_site_fwwd.getText().toString();
                curImageID = R.id.image_fwwd;
                checkBtnBack2();
                GetData();
                MobclickUtils.serviceMobclick();
                break;
            case R.id.btn_site_xldd:
                tv_fangshi = btn_site_xldd.getText().toString();
                curImageID = R.id.image_xldd;
                checkBtnBack2();
                GetData();
                MobclickUtils.tranMobclick();
                break;
            case R.id.btn_site_tstxl:
                tv_fangshi = btn_site_xldd.getText().toString();
                curImageID = R.id.image_tstxl;
                checkBtnBack2();
                GetCoachInfo();
                MobclickUtils.contactsMobclick();
                break;
            default:
                break;
        }
    }

    /**
     * Requests a single page of up to 500 entries (page index 1, empty curId) for the site named
     * by tv_fangshi; entries past 500 are not fetched.
     */
    public void GetData() {
        MailListParam mailListParam = new MailListParam();
        mailListParam.setCurSite(tv_fangshi);
        mailListParam.setPageIndex("1");
        mailListParam.setPageSize("500");
        mailListParam.setCurId("");
        IdeaApi.getApiService().getAddressList(mailListParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<MailListInfo>>>(this, "加载中...") {

                    @Override
                    public void onSuccess(BasicResponse<List<MailListInfo>> responseBody) {
                        // The site panel is shown and the coach panel hidden only on success, so a
                        // failed request leaves the previous panel in view.
                        deptList = responseBody.getResult();
                        layout_top.setVisibility(View.VISIBLE);
                        layout_coach.setVisibility(View.GONE);
                        siteAdapter.replaceData(deptList);
                    }


                });
    }

    public void GetCoachInfo() {
        IdeaApi.getApiService().getAllCoachInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<MailListCoachInfo>>>(this, "加载中...") {

                    // Empty override, so custom error responses from the coach request get no
                    // handling here.
                    @Override
                    public void onErrorCustom(BasicResponse<List<MailListCoachInfo>> t) {
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<MailListCoachInfo>> responseBody) {
                        // Mirrors GetData's success path with the two panels swapped.
                        coachList = responseBody.getResult();
                        layout_coach.setVisibility(View.VISIBLE);
                        layout_top.setVisibility(View.GONE);
                        coachAdapter.replaceData(coachList);
                    }


                });
    }

    /**
     * Binds one site row: name, the riding route in the mobile text view, and the address. Tapping
     * that text view runs a CallUtil built with the riding route.
     */
    class SiteAdapter extends BaseQuickAdapter<MailListInfo, BaseViewHolder> {

        public SiteAdapter() {
            super(R.layout.activity_maillist_site);
        }

        @Override
        protected void convert(BaseViewHolder helper, MailListInfo item) {
            helper.setText(R.id.tv_site_name, item.getTrainingName());
            helper.setText(R.id.tv_site_mobile, item.getRidingRoute());
            helper.setText(R.id.tv_site_home, item.getAddress());
            helper.getView(R.id.tv_site_mobile).setOnClickListener(new CallUtil(MailListActivity.this, item.getRidingRoute()));
        }
    }


    /**
     * Binds one coach row; sex "0" selects the male icon and the boy default avatar, and every
     * other value selects the female ones.
     */
    class CoachAdapter extends BaseQuickAdapter<MailListCoachInfo, BaseViewHolder> {

        public CoachAdapter() {
            super(R.layout.activity_maillist_coach);
        }

        @Override
        protected void convert(BaseViewHolder helper, MailListCoachInfo item) {
            helper.setText(R.id.tv_name, item.getEmpName());
            helper.setText(R.id.tv_address, item.getDeptPointName());
            helper.setText(R.id.tv_mobile, item.getPhone());
            helper.setText(R.id.tv_position, item.getPostionName());
            helper.setImageResource(R.id.iv_sex, "0".equals(item.getSex()) ? R.mipmap.icon_male : R.mipmap.icon_female);
            // A non-empty head photo URL is loaded through ImageLoader with a fallback image; an
            // empty one gets the sex-based default avatar instead.
            if (item.getHeadPhoto().length() > 0) {
                ImageLoader.getInstance().loadImage(MailListActivity.this,
                        ImageConfigImpl.builder()
                                .fallback(R.mipmap.icon_people_loginout)
                                .imageView((ImageView) helper.getView(R.id.iv_headUrl))
                                .url(item.getHeadPhoto())
                                .build());
            } else {
                helper.setImageResource(R.id.iv_headUrl, "0".equals(item.getSex()) ? R.mipmap.boy : R.mipmap.girl);
            }

            // The number text and the phone icon each get their own CallUtil listener for the same
            // phone number.
            helper.getView(R.id.tv_mobile).setOnClickListener(new CallUtil(MailListActivity.this, item.getPhone()));
            ((ImageView) helper.getView(R.id.iv_mobile)).setOnClickListener(new CallUtil(MailListActivity.this, item.getPhone()));

        }
    }
}
