/*
 * Shows the wait-value warnings for one chosen coach and one chosen warning type, with a single
 * WaitWarnFragment below two selectors. On start it requests the type list and the coach list in
 * parallel, and each response makes its first entry the default. Whichever response lands second
 * sees both selections set and posts a WaitParam on the EventBus, which the fragment receives
 * before loading its list. Tapping a selector opens a SelectTypeDialog built from the loaded
 * names. Confirming a name looks it up in the matching list and posts a fresh WaitParam once both
 * selections exist.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.CoachInfo;
import com.bribeno.coach.bean.IdAndNameBean;
import com.bribeno.coach.bean.paramter.WaitParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.DatePicker.Attributes;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.dialog.SelectTypeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = RouterPath.WAITWARN_GROUP_ACTIVITY)
public class WaitWarnGroupActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCoach,tvType;
    private ImageView ivCoach,ivType;
    private WaitWarnFragment warnFragment;
    private List<IdAndNameBean> mTypeList =new ArrayList<>();
    /**
     * Current warning type; null until the type list arrives with at least one entry.
     */
    private IdAndNameBean selectType;
    private List<CoachInfo> mCoachList = new ArrayList<>();
    /**
     * Current coach; null until the coach list arrives with at least one entry.
     */
    private CoachInfo selectCoach;
    private SelectTypeDialog dateDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("等待值预警",true);
        LinearLayout llCoach = findViewById(R.id.ll_coach);
        LinearLayout llType = findViewById(R.id.ll_type);
        tvCoach = findViewById(R.id.tv_coach);
        tvType = findViewById(R.id.tv_type);

        ivCoach = findViewById(R.id.iv_coach);
        ivType = findViewById(R.id.iv_type);

        llCoach.setOnClickListener(this);
        llType.setOnClickListener(this);
        getSelectData();

        // After recreation the fragment manager brings back the fragment it already held, so a new
        // one is added only on first creation.
        if (savedInstanceState == null) {
            addMyFragment(); //第一次运行应用时加载
        }

    }

    private void addMyFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Created without arguments, so its ids stay 0 until the first WaitParam from this
        // activity reaches it.
        WaitWarnFragment fragment = new WaitWarnFragment();
        transaction.replace(R.id.fl_fragment,fragment);
        // Commits even if the activity state has already been saved, accepting that the
        // transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void getSelectData() {
        //预警项目
        IdeaApi.getApiService().getWaitType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<IdAndNameBean>>>(this, "") {
                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<IdAndNameBean>> basicResponse) {
                        List<IdAndNameBean> result = basicResponse.getResult();
                        mTypeList.clear();
                        mTypeList.addAll(result);
                        // An empty type list leaves selectType null, so nothing is posted from
                        // here.
                        if (!mTypeList.isEmpty()){
                            selectType = mTypeList.get(0);
                            tvType.setText(selectType.getName());
                            //第一次进来显示数据
                            if (selectType!=null&&selectCoach!=null){
                                WaitParam param = new WaitParam(selectType.getId(), selectCoach.getEmpId());
                                // The post reaches each WaitWarnFragment registered at that
                                // moment, which stores the ids and reloads.
                                EventBus.getDefault().post(param);
                            }
                        }
                    }
                });

        //教练用户
        IdeaApi.getApiService().getCoachList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<CoachInfo>>>(this, "") {
                    @Override
                    public void onSuccess(BasicResponse<List<CoachInfo>> basicResponse) {
                        List<CoachInfo> result = basicResponse.getResult();
                        mCoachList.clear();
                        mCoachList.addAll(result);
                        // Mirrors the type branch: the first coach becomes the default and its
                        // name fills tvCoach.
                        if (!mCoachList.isEmpty()){
                            selectCoach = mCoachList.get(0);
                            tvCoach.setText(selectCoach.getEmpName());
                            if (selectType!=null&&selectCoach!=null){
                                WaitParam param = new WaitParam(selectType.getId(), selectCoach.getEmpId());
                                EventBus.getDefault().post(param);
                            }
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_warn_group;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_coach:
                //教练
                showSelectDialog(tvCoach,ivCoach,false);
                break;
            case R.id.ll_type:
                showSelectDialog(tvType,ivType,true);
                break;
        }
    }

    /**
     * Builds one picker column of names from the already loaded list, preselected on the name
     * currently shown; if the list has not loaded yet, the column is empty.
     */
    private void showSelectDialog(final TextView tv, ImageView ivType, final boolean isType) {
        List<Attributes> mList = new ArrayList<>();
        if (isType){
            List<String> mNames =new ArrayList<>();
            for (IdAndNameBean bean : mTypeList){
                mNames.add(bean.getName());
            }
            Attributes mContentAttr = new Attributes();
            mContentAttr.setMode(6);
            mContentAttr.setDataArr(mNames);
            // Row 0 is the fallback when the shown text matches no name, e.g. before anything has
            // been picked.
            mContentAttr.setSelectRow(0);
            //匹配选择项目
            for (int i = 0;i<mNames.size();i++){
                // The first name equal to the displayed text wins, so with duplicate names the
                // earliest row is selected.
                if (mNames.get(i).equals(tv.getText())){
                    mContentAttr.setSelectRow(i);
                    break;
                }
            }
            mList.add(mContentAttr);
        }else {
            List<String> mNames =new ArrayList<>();
            for (CoachInfo bean : mCoachList){
                mNames.add(bean.getEmpName());
            }
            Attributes mContentAttr = new Attributes();
            mContentAttr.setMode(6);
            mContentAttr.setDataArr(mNames);
            mContentAttr.setSelectRow(0);
            //匹配选择教练
            for (int i = 0;i<mNames.size();i++){
                if (mNames.get(i).equals(tv.getText())){
                    mContentAttr.setSelectRow(i);
                    break;
                }
            }
            mList.add(mContentAttr);
        }


        dateDialog = new SelectTypeDialog(this,tv, mList);
        dateDialog.setRightImage(ivType);
        dateDialog.show();
        dateDialog.setOnDialogClickListener(new SelectTypeDialog.OnDialogClickListener() {
            @Override
            public void onSureClickListener(String str) {
                // str is the confirmed name; it is mapped back to an item by name.
                if (isType){
                    IdAndNameBean item = findTypeItem(mTypeList,str);
                    // An unknown name keeps the earlier selection instead of clearing it.
                    if (item!=null)
                        selectType = item;
                }else {
                    CoachInfo item = findCoachItem(mCoachList,str);
                    if (item!=null)
                        selectCoach = item;
                    // The coach text takes the theme color after any confirmation, even if the
                    // name was not found.
                    tvCoach.setTextColor(UiUtils.getColor(R.color.theme));
                }
                // 两项都已选定时才刷新数据
                if (selectType!=null&&selectCoach!=null){
                    WaitParam param = new WaitParam(selectType.getId(), selectCoach.getEmpId());
                    // Posting again re-runs the fragment's query with the new pair.
                    EventBus.getDefault().post(param);
                }
            }

            // Cancelling leaves both selections and the shown list unchanged.
            @Override
            public void onCancelClickListener(String str) {

            }
        });
    }

    /**
     * 按名称查找预警项目
     */
    private IdAndNameBean findTypeItem(List<IdAndNameBean> mList, String str) {
        // Linear scan returning the first item whose name equals str, so with duplicate names the
        // earliest wins; null when none match.
        IdAndNameBean item = null;
        for (IdAndNameBean mdItem : mList) {
            if (mdItem.getName().equals(str)) {
                item = mdItem;
                break;
            }
        }
        return item;
    }

    /**
     * 按名称查找教练
     */
    private CoachInfo findCoachItem(List<CoachInfo> mList, String str) {
        // Same scan over coaches by employee name; null when none match, which onSureClickListener
        // treats as keeping the current coach.
        CoachInfo item = null;
        for (CoachInfo mdItem : mList) {
            if (mdItem.getEmpName().equals(str)) {
                item = mdItem;
                break;
            }
        }
        return item;
    }

}
