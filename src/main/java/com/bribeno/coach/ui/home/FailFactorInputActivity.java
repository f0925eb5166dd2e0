/*
 * Records up to five failure factor codes and a remark for one student exam record, passed in as
 * the "ReplyStudentInfo" extra. The subject comes from the record type, and with it the app
 * fetches the code catalogue, turns it into "code-name" labels and builds five spinner rows. It
 * then fetches any factors already saved for the record's bkid, matches their comma-separated
 * codes to catalogue entries and rebuilds the rows prefilled. Saving sends the codes from the
 * chosen labels, joined by commas, and closes the screen when the reply code is 1.
 */
package com.bribeno.coach.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.FailFactorCodeInfo;
import com.bribeno.coach.bean.ReplyStudentInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.ExamIdParam;
import com.bribeno.coach.bean.paramter.FailFactorInfo;
import com.bribeno.coach.bean.paramter.FailFarctorAddParam;
import com.bribeno.coach.bean.paramter.SubjectParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 不合格因素录入
 */

public class FailFactorInputActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_back;
    private TextView tv_stuName, tv_sex, tv_subject, tv_testSite;
    private TextView tv_testDate;
    private TextView tv_title, tv_save;

    private LayoutInflater mInflater;
    private LinearLayout mContainer;
    /**
     * The fetched failure factor catalogue. getFailElementById matches saved codes against it, so
     * it must be set before that request runs.
     */
    private List<FailFactorCodeInfo> list;
    private EditText et_remark;
    private ReplyStudentInfo replyStudentInfo;
    private UserInfo userInfo;
    private String subject;
    /**
     * The comma-separated code string from the first saved record, or empty when nothing is saved.
     */
    private String factorCode;
    /**
     * Catalogue entries matching the saved codes, in the saved order. Entry i prefills row i in
     * initSelectView.
     */
    private List<FailFactorCodeInfo> addList;

    /**
     * Maps row index 0 to 4 to whether that row's spinner is enabled; it is reset on each rebuild.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * The "code-name" labels in catalogue order, so a spinner position indexes straight into it.
     */
    private List<String> codeList;
    /**
     * The labels chosen across all rows; getCode builds the saved code string from it. It stays
     * null until initSelectView first runs, which the save check relies on.
     */
    private List<String> selectList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fail_factor_input;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("不合格因素录入", true);

        // Requires a Serializable extra named "ReplyStudentInfo" in the launching intent.
        replyStudentInfo = (ReplyStudentInfo) getIntent().getExtras().getSerializable("ReplyStudentInfo");

        userInfo = Infos.parserLoginData();
        // The 路考 type maps to subject 科目三 and every other type to 科目二; that subject selects both
        // the catalogue and the saved record.
        if ("路考".equals(replyStudentInfo.getBzkTypeName())) {
            subject = "科目三";
        } else {
            subject = "科目二";
        }
        // These start empty so initSelectView and getFailElementById can check sizes before any
        // data arrives.
        addList = new ArrayList<>();
        codeList = new ArrayList<>();

        image_back = findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        tv_stuName = findViewById(R.id.tv_stuName);
        tv_sex = findViewById(R.id.tv_sex);
        tv_subject = findViewById(R.id.tv_bzkTypeName);
        tv_testDate = findViewById(R.id.tv_testDate);
        tv_testSite = findViewById(R.id.tv_testSite);
        tv_stuName.setText(replyStudentInfo.getStuName());
        tv_sex.setText(replyStudentInfo.getSex() + "");
        tv_subject.setText("科目：" + replyStudentInfo.getBzkTypeName() + "");
        tv_testDate.setText("日期：" + replyStudentInfo.getTestDate());
        tv_testSite.setText("场地：" + replyStudentInfo.getTestSite());

        et_remark = (EditText) findViewById(R.id.et_remark);

        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        mContainer = (LinearLayout) findViewById(R.id.layout_container);
        mInflater = LayoutInflater.from(this);
        et_remark = findViewById(R.id.et_remark);
        addDisposable(RxViewHelp.setOnClickListeners(this, image_back, tv_save));

        // Starts the chain: catalogue first, then saved factors.
        getFailElementCode();
    }

    //初始化下拉菜单
    private void initSelectView() {
        // Each rebuild starts a fresh selection; prefilled rows add their labels back below.
        selectList = new ArrayList<>();
        // Called twice, after the catalogue and again after the saved factors, so the old rows are
        // removed first.
        mContainer.removeAllViews();

        // Always builds exactly five rows; that is the most codes one save can hold.
        for (int i = 0; i < 5; i++) {
            View view = View.inflate(this, R.layout.activity_fail_factor_input_item, null);
            mContainer.addView(view);

            // By default only the first row is active, and the others show the add icon until
            // tapped.
            if (i == 0) {
                map.put(i, true);
            } else {
                map.put(i, false);
            }

            final NiceSpinner niceSpinner = view.findViewById(R.id.sp_content);
            // A one-element array so the anonymous listeners can share and change the label this
            // row has contributed. That keeps each row to at most one entry in selectList.
            final String[] current = new String[1];
            // With an empty catalogue no data source is attached, so nothing can be selected.
            if (codeList.size() > 0) {
                niceSpinner.attachDataSource(codeList);
            }
            niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    niceSpinner.setText(codeList.get(position));
                    // Swaps this row's old label for the new one. For example, if the row held
                    // "12-x" and "5-y" is picked, "12-x" is removed and "5-y" added.
                    if (current[0] != null) {
                        selectList.remove(current[0]);
                    }
                    current[0] = codeList.get(position);
                    selectList.add(current[0]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            final ImageView imageView = view.findViewById(R.id.image_operate);
            final int nowId = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an active row disables it, removes its label from the selection and
                    // clears it. Tapping an inactive row re-enables it with the placeholder text,
                    // but adds nothing until an item is picked.
                    if (map.get(nowId)) {
                        map.put(nowId, false);
                        niceSpinner.setEnabled(false);
                        selectList.remove(niceSpinner.getText().toString());
                        current[0] = null;
                        niceSpinner.setText("");
                        imageView.setImageResource(R.mipmap.factor_add);
                    } else {
                        map.put(nowId, true);
                        niceSpinner.setEnabled(true);
                        niceSpinner.setText("请选择");
                        imageView.setImageResource(R.mipmap.factor_delete);
                    }
                }
            });

            // Applies the default state from map before any prefill.
            if (map.get(i)) {
                niceSpinner.setEnabled(true);
                niceSpinner.setText("请选择");
                imageView.setImageResource(R.mipmap.factor_delete);
            } else {
                niceSpinner.setEnabled(false);
                niceSpinner.setText("");
                imageView.setImageResource(R.mipmap.factor_add);
            }

            // Rows with a matching saved factor show it, count it as selected and become active.
            // For example, with two saved factors rows 0 and 1 are filled, row 0 stays active by
            // default and rows 2 to 4 stay inactive.
            if (addList.size() >= (i + 1)) {
                FailFactorCodeInfo failFactorCodeInfo = addList.get(i);
                niceSpinner.setText(failFactorCodeInfo.getBhgCode() + "-" + failFactorCodeInfo.getBhgName());
                imageView.setImageResource(R.mipmap.factor_delete);
                niceSpinner.setEnabled(true);
                selectList.add(failFactorCodeInfo.getBhgCode() + "-" + failFactorCodeInfo.getBhgName());
                current[0] = failFactorCodeInfo.getBhgCode() + "-" + failFactorCodeInfo.getBhgName();
                map.put(i, true);
            }
        }
    }

    /**
     * 获取学员科目二/科目三 不合格因素集合
     */
    private void getFailElementCode() {

        SubjectParam param = new SubjectParam();
        param.setSubject(subject);

        IdeaApi.getApiService().getFailElementCode(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<FailFactorCodeInfo>>>(FailFactorInputActivity.this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<FailFactorCodeInfo>> response) {
                        Log.e("vivi", "onSuccess thread == " + Thread.currentThread().getName());
                        List<FailFactorCodeInfo> playItems = response.getResult();
                        // A null result does nothing. An empty one only shows a toast, so no rows
                        // exist and saving is refused because selectList is still null.
                        if (playItems != null) {
                            if (playItems.size() == 0) {
                                ToastUtils.normal("没有获取不合格因素");
                            } else {
                                list = playItems;
                                codeList = new ArrayList<>();
                                // Labels take the form "code-name", and getCode later cuts the
                                // code back out at the first '-'.
                                for (int i = 0; i < list.size(); i++) {
                                    codeList.add(list.get(i).getBhgCode() + "-" + list.get(i).getBhgName());
                                }
                                // Rows are built from the catalogue first, so they work even when
                                // nothing is saved. The saved factors are fetched only afterwards,
                                // because matching them needs list.
                                initSelectView();
                                getFailElementById();
                            }
                        }
                    }
                });
    }

    /**
     * 添加学员不合格因素
     */
    private void addFailElementCode() {
        FailFarctorAddParam param = new FailFarctorAddParam();
        // The request carries the exam record's ids and date, the logged-in coach id, the remark
        // text, the joined codes and the subject chosen in init.
        param.setBkId(replyStudentInfo.getBkid() + "");
        param.setCoachId(userInfo.getCoachId() + "");
        param.setStuId(replyStudentInfo.getStuId());
        param.setExamTime(replyStudentInfo.getTestDate());
        param.setRemark(et_remark.getText().toString());
        param.setCode(getCode());
        param.setSubject(subject);

        IdeaApi.getApiService().addFailElement(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<String>>(FailFactorInputActivity.this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse<String> response) {
                        Log.e("vivi", "onSuccess thread == " + Thread.currentThread().getName());
                        String playItems = response.getResult();
                        // Only a reply code of 1 counts as success and closes the screen; any
                        // other code shows a failure toast and keeps the input.
                        if (response.getCode() == 1) {
                            ToastUtils.normal("添加成功");
                            finish();
                        } else {
                            ToastUtils.normal("添加失败");
                        }
                    }

                    // Overridden without calling super, so the base observer's handling of custom
                    // error replies does not run for this request.
                    @Override
                    public void onErrorCustom(BasicResponse<String> response) {
                    }
                });
    }

    /**
     * 根据学员考试计划ID查询不合格因素
     */
    private void getFailElementById() {

        ExamIdParam param = new ExamIdParam();
        param.setBkid(replyStudentInfo.getBkid() + "");

        IdeaApi.getApiService().getFailElementByBkid(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<FailFactorInfo>>>(FailFactorInputActivity.this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<FailFactorInfo>> response) {
                        Log.e("vivi", "onSuccess thread == " + Thread.currentThread().getName());
                        List<FailFactorInfo> playItems = response.getResult();
                        // A null result leaves the rows as the catalogue step built them.
                        if (playItems == null) {
                            return;
                        }
                        if (playItems.size() == 0) {
                            factorCode = "";
                        } else {
                            // Only the first saved record is used. Its codes are split on ',' and
                            // each is matched to the first catalogue entry with the same code, and
                            // codes missing from the catalogue are skipped. For example, "12,5"
                            // gives addList entries for 12 then 5.
                            factorCode = playItems.get(0).getBhgFactorCode();
                            addList.clear();
                            String[] factorCodes = factorCode.split(",");
                            for (int i = 0; i < factorCodes.length; i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (factorCodes[i].equals(list.get(j).getBhgCode())) {
                                        addList.add(list.get(j));
                                        break;
                                    }
                                }
                            }
                            // The saved remark is restored before the rows are rebuilt with the
                            // prefilled factors.
                            et_remark.setText(playItems.get(0).getBhgRemark());
                            initSelectView();
                        }
                    }
                });
    }

    /**
     * 将数据组合成 取值格式
     */
    private String getCode() {
        // Takes the part of each label before its first '-', joins the parts with commas and trims
        // the trailing comma. For example, ["12-x", "5-y"] becomes "12,5," and then "12,5"; an
        // empty selection returns "".
        String remind = "";
        for (int i = 0; i < selectList.size(); i++) {
            String temp = selectList.get(i);
            temp = temp.substring(0, temp.indexOf("-")) + ",";
            remind = remind + temp;
        }
        if (remind.length() > 1) {
            remind = remind.substring(0, remind.length() - 1);
        }
        return remind;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back: {
                finish();
                break;
            }
            case R.id.tv_save: {
                // Saving needs at least one chosen factor; null covers the case where the rows
                // were never built.
                if (selectList == null || selectList.size() < 1) {
                    ToastUtils.normal( "请先选择不合格因素");
                } else {
                    addFailElementCode();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
