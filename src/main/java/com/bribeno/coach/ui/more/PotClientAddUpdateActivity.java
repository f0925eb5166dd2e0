/*
 * Shows a form for creating or editing one potential-client record and sends it to the server.
 * init picks edit mode when the launching extras carry a StuName and prefills the inputs from
 * those extras. It then shows one of two field layouts, chosen by company id, and loads that
 * layout's spinner choices through asynchronous requests. save checks the name and phone, copies
 * the inputs into fields such as StuName, Mobile and Heat, and calls the add or update request.
 * doResult turns the reply code into a message or closes the screen.
 */
package com.bribeno.coach.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.CarTypeBean;
import com.bribeno.coach.bean.ClassInfo;
import com.bribeno.coach.bean.HeatInfo;
import com.bribeno.coach.bean.IntentionDeptBean;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.IntentionDeptParam;
import com.bribeno.coach.bean.paramter.PotClientParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Handles clicks itself through onClick: the add button is routed there through RxViewHelp, and
 * the state button is registered directly.
 */
public class PotClientAddUpdateActivity extends BaseActivity implements
  View.OnClickListener {
 private static final String TAG = "PotClientAddUpdateActiv";
 private ImageView image_back;
 private Button btn_add, btn_class, btn_heat, btn_state, btn_choose;
 private EditText et_name, et_mobile, et_remark, et_idnumber, et_address;
 private RadioGroup rg_sex;
 private RadioButton rb_boy, rb_girl;
 private TextView tv_title;
 private Context context;
 private NiceSpinner ns_class, ns_heat, ns_intentionDept, ns_cartype;
 private UserInfo user;
 private List<String> heatStrList = new ArrayList<>();
 private List<HeatInfo> heatList = new ArrayList<HeatInfo>();
 /**
  * Sex always holds "0" or "1" as sent to the server. In edit mode Heat holds a display name until
  * save replaces it with a numeric id string or "-1".
  */
 private String StuName, Mobile, Remark, IdNumber, Sex = "0", ClassName,
   Heat = "-1", checkStuName;
 private int CodeId;
 /**
  * UpdatePTID and CodeId are read from the extras only in edit mode and are sent only by
  * updatePotClientStudent. In add mode they stay 0.
  */
 private int Index = 0, UpdatePTID;
 /**
  * False means edit mode. The spinner callbacks use it to restore the prefilled names, and save
  * uses it to choose between the add and update requests.
  */
 private boolean IsAdd = true;
 private TextView et_inputTime, et_effectiveTime, tv_state;
 private LinearLayout layout_effectiveTime;

 @Override protected int getLayoutId() {
  return R.layout.activity_potclientadd;
 }

 @Override protected void init(Bundle savedInstanceState) {
  context = this;
  Bundle bundle = getIntent().getExtras();
  // A non-null StuName extra is the only test for edit mode. The same test is repeated below to
  // prefill the form.
  if (bundle != null && bundle.getString("StuName") != null) {
   setContentView("修改潜在学员", true);
  } else {
   setContentView("添加潜在学员", true);
  }

  btn_add = (Button) findViewById(R.id.btn_add);
  ns_class = (NiceSpinner) findViewById(R.id.ns_class);
  ns_heat = (NiceSpinner) findViewById(R.id.ns_heat);
  ns_cartype = (NiceSpinner) findViewById(R.id.ns_cartype);
  ns_intentionDept = (NiceSpinner) findViewById(R.id.ns_intentionDept);
  et_name = (EditText) findViewById(R.id.et_name);
  et_mobile = (EditText) findViewById(R.id.et_mobile);
  et_idnumber = (EditText) findViewById(R.id.et_idnumber);
  et_remark = (EditText) findViewById(R.id.et_remark);
  et_address = (EditText) findViewById(R.id.et_address);
  rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
  rb_boy = (RadioButton) findViewById(R.id.rb_boy);
  rb_girl = (RadioButton) findViewById(R.id.rb_girl);
  // The listener is registered before the prefill below, so the setChecked calls there also run it
  // and update Sex.
  rg_sex.setOnCheckedChangeListener(listener);
  et_inputTime = (TextView) findViewById(R.id.et_inputTime);
  et_effectiveTime = (TextView) findViewById(R.id.et_effectiveTime);

  // The subscription returned for the add button's clicks is handed to addDisposable.
  addDisposable(
    RxViewHelp.setOnClickListeners(this, btn_add));

  // Read once here. It supplies the company id for choosing the layout, the organ id for the
  // department request, and the coach id and name on every submit.
  user = Infos.parserLoginData();

  ns_class.setArrowDrawable(R.mipmap.icon_arrow_r);
  ns_class.setCompoundDrawablePadding(20);
  ns_class.setTextColor(getResources().getColor(R.color.color_99));
  ns_class.setTextSize(TypedValue.COMPLEX_UNIT_PX,
    getResources().getDimensionPixelSize(R.dimen.sp_14));

  ns_heat.setArrowDrawable(R.mipmap.icon_arrow_r);
  ns_heat.setCompoundDrawablePadding(20);
  ns_heat.setTextColor(getResources().getColor(R.color.color_99));
  ns_heat.setTextSize(TypedValue.COMPLEX_UNIT_PX,
    getResources().getDimensionPixelSize(R.dimen.sp_14));

  if (bundle != null && bundle.getString("StuName") != null) {
   setContentView("潜在学员修改", true);
   IsAdd = false;
   // Sex arrives as display text and is compared with "男". Any other value, including null,
   // selects the girl button, so after this branch Sex is "0" or "1".
   Sex = bundle.getString("Sex");
   ClassName = bundle.getString("ClassName");
   Heat = bundle.getString("Heat");
   if ("男".equals(Sex)) {
    rb_boy.setChecked(true);
    Sex = "0";
   } else {
    rb_girl.setChecked(true);
    Sex = "1";
   }
   et_name.setText(bundle.getString("StuName"));
   et_mobile.setText(bundle.getString("LinkPhone"));
   et_idnumber.setText(bundle.getString("IdNumber"));
   et_remark.setText(bundle.getString("Remark"));
   et_name.setText(bundle.getString("StuName"));
   String carType = bundle.getString("carType");
   String intentionDept = bundle.getString("intentionDept");
   String address = bundle.getString("address");
   if (carType != null)
    ns_cartype.setText(bundle.getString("carType"));
   if (intentionDept != null)
    ns_intentionDept.setText(bundle.getString("intentionDept"));
   if (address != null)
    et_address.setText(bundle.getString("address"));

   ns_class.setText(ClassName);

   // A missing heat is shown as the placeholder entry. getHeat later reapplies the same text once
   // its list is attached.
   if (Heat == null) Heat = "请选择";
   ns_heat.setText(Heat);

   // startTime and endTime are converted from the time15 pattern to time16. In add mode,
   // getCurrentTime and addOneMouthTime produce time16 too, so both modes show dates in one
   // format.
   et_inputTime.setText(
     DateUtil.changeTimeStr(bundle.getString("startTime"),
       DateUtil.time15, DateUtil.time16));
   et_effectiveTime.setText(
     DateUtil.changeTimeStr(bundle.getString("endTime"),
       DateUtil.time15, DateUtil.time16));
   //显示有效时间和状态
   layout_effectiveTime =
     (LinearLayout) findViewById(R.id.layout_effectiveTime);
   layout_effectiveTime.setVisibility(View.VISIBLE);
   btn_state = (Button) findViewById(R.id.btn_state);
   tv_state = (TextView) findViewById(R.id.tv_state);
   tv_state.setText(bundle.getString("CodeName"));
   btn_state.setOnClickListener(this);

   UpdatePTID = bundle.getInt("PTID");
   CodeId = bundle.getInt("CodeId");
  } else {
   // In add mode the input time is now and the effective time is one month later. For example, 31
   // January becomes the last day of February, because Calendar clamps the day to the shorter
   // month.
   et_inputTime.setText(getCurrentTime());
   et_effectiveTime.setText(addOneMouthTime());
  }

  // Company 160 gets the llDG layout, whose department and car type spinners are filled by
  // getDgData. Every other company gets llNormal, whose heat and class spinners are filled by
  // getHeat and getClassName. Integer.parseInt needs the company id as a numeric string.
  if (160 == Integer.parseInt(user.getCompanyId())) {
   ((LinearLayout) findViewById(R.id.llNormal)).setVisibility(View.GONE);
   ((LinearLayout) findViewById(R.id.llDG)).setVisibility(View.VISIBLE);
   getDgData();
  } else {
   ((LinearLayout) findViewById(R.id.llNormal)).setVisibility(View.VISIBLE);
   ((LinearLayout) findViewById(R.id.llDG)).setVisibility(View.GONE);
   getHeat();
   getClassName();
  }
 }

 /**
  * Sends two independent requests whose replies can arrive in either order. Each reply fills only
  * its own spinner.
  */
 private void getDgData() {
  IdeaApi.getApiService()
    .getIntentionDept(new IntentionDeptParam(Integer.valueOf(user.getOrganId())))
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(
      new CommonObserver<BasicResponse<List<IntentionDeptBean>>>(
        this, "") {
       @Override public void onSuccess(
         BasicResponse<List<IntentionDeptBean>> response) {
        List<IntentionDeptBean> myResult = response.getResult();
        List<String> spinnerList = new ArrayList<>();
        for (IntentionDeptBean mData : myResult) {
         spinnerList.add(mData.getDeptOragnName());
        }
        // An empty reply leaves the spinner as it was. Otherwise the first entry is shown as the
        // current choice.
        if (!spinnerList.isEmpty()) {
         ns_intentionDept.attachDataSource(spinnerList);
         ns_intentionDept.setText(spinnerList.get(0));
        }
       }
      });

  IdeaApi.getApiService()
    .getCarType()
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(
      new CommonObserver<BasicResponse<List<CarTypeBean>>>(this,
        "") {
       @Override public void onSuccess(
         BasicResponse<List<CarTypeBean>> response) {
        List<CarTypeBean> myResult = response.getResult();
        List<String> spinnerList = new ArrayList<>();
        for (CarTypeBean mData : myResult) {
         spinnerList.add(mData.getCodeName());
        }
        if (!spinnerList.isEmpty()) {
         ns_cartype.attachDataSource(spinnerList);
         ns_cartype.setText(spinnerList.get(0));
        }
       }
      });
 }

 /**
  * Builds the display list with the placeholder first and the heat names after it in server order.
  * heatList is kept so that save can map the chosen name back to its id.
  */
 private void getHeat() {
  IdeaApi.getApiService()
    .getPotClientHeat()
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(
      new CommonObserver<BasicResponse<List<HeatInfo>>>(this,
        "") {
       @Override public void onSuccess(
         BasicResponse<List<HeatInfo>> response) {
        heatList = response.getResult();
        heatStrList.add("请选择");
        for (HeatInfo h : heatList) {
         heatStrList.add(
           h.getCodeName());
        }

        ns_heat.attachDataSource(heatStrList);

        // In edit mode Heat still holds the display name from the extras, so it is set as the
        // spinner text after the list is attached.
        if (!IsAdd) {
         ns_heat.setText(Heat);
        }
       }
      });
 }

 public void getClassName() {
  IdeaApi.getApiService()
    .getPotClass()
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(
      new CommonObserver<BasicResponse<List<ClassInfo>>>(this, "") {
       @Override public void onSuccess(
         BasicResponse<List<ClassInfo>> response) {
        List<String> nodeList = new ArrayList();
        List<ClassInfo> nodes = response.getResult();
        // The placeholder takes position 0 here, as in getHeat, and the class names follow in
        // server order.
        nodeList.add("请选择");
        for (ClassInfo info : nodes) {
         nodeList.add(info.getClassName());
        }
        ns_class.attachDataSource(nodeList);
        if (!IsAdd) {
         ns_class.setText(ClassName);
        }
       }

       @Override public void onErrorCustom(
         BasicResponse<List<ClassInfo>> response) {

       }
      });
 }

 private RadioGroup.OnCheckedChangeListener listener =
   new RadioGroup.OnCheckedChangeListener() {
    @Override public void onCheckedChanged(RadioGroup group,
      int checkedId) {
     // Reads the group's current checked id instead of checkedId. An id other than the two buttons
     // leaves Sex unchanged.
     switch (group.getCheckedRadioButtonId()) {
      case R.id.rb_boy:
       Sex = "0";
       break;
      case R.id.rb_girl:
       Sex = "1";
       break;
     }
    }
   };

 @Override public void onClick(View v) {
  // Only btn_add leads to an action.
  switch (v.getId()) {
   case R.id.btn_add:
    save();
    break;
  }
 }

 public void save() {
  // Spaces are removed before the length check, so "138 0000 0000" becomes 11 characters and
  // passes. Only the length is checked; other characters are neither removed nor rejected.
  String mobile = et_mobile.getText().toString().replaceAll(" ", "");
  String stuName = et_name.getText().toString().trim();
  if (stuName.isEmpty()) {
   ToastUtils.info("请输入客户姓名");
   return;
  }
  if (mobile.length() != 11) {
   ToastUtils.info("请输入有效手机号码");
   return;
  }
  StuName = stuName;
  Mobile = mobile;
  IdNumber = et_idnumber.getText().toString();
  Remark = et_remark.getText().toString();
  ClassName = ns_class.getText().toString().equals("") ? ""
    : ns_class.getText().toString();

  // Example: if heatList holds an entry with id 3 whose name is shown in the spinner, Heat becomes
  // "3". The placeholder also gives "-1".
  String heatText = ns_heat.getText().toString();
  // The spinner shows names but the server takes ids; if no name matches, Heat is sent as "-1".
  if (!heatText.equals("请选择")) {
   Heat = "-1";
   for (HeatInfo h : heatList) {
    if (h.getCodeName().equals(heatText)) {
     Heat = h.getId() + "";
     break;
    }
   }
  } else {
   Heat = "-1";
  }

  // save must have run first, because both request builders read the fields it just set.
  if (IsAdd) {
   checkPotClientExist(Mobile);
  } else {
   updatePotClientStudent();
  }
 }

 /**
  * Goes straight to addPotClientStudent with the fields already set by save.
  */
 public void checkPotClientExist(String Mobile) {
  addPotClientStudent();
 }

 /**
  * Combines the fields set in save with the live text of the car type spinner, the department
  * spinner and the address box. The coach id and name from the login data identify who added the
  * record.
  */
 public void addPotClientStudent() {
  PotClientParam potClientParam = new PotClientParam();
  potClientParam.setStuName(StuName);
  potClientParam.setSex(Sex);
  potClientParam.setLinkPhone(Mobile);
  potClientParam.setAddEmpid(user.getCoachId() + "");
  potClientParam.setAddEmpname(user.getCoachName());
  potClientParam.setRemark(Remark);
  potClientParam.setIdnumber(IdNumber);
  potClientParam.setClassName(ClassName);
  potClientParam.setHeat(Heat);
  potClientParam.setCarType(ns_cartype.getText().toString());
  potClientParam.setIntentionDeptName(
    ns_intentionDept.getText().toString());
  potClientParam.setAddress(et_address.getText().toString());

  IdeaApi.getApiService()
    .addPotClientStudentByDG(potClientParam)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new CommonObserver<BasicResponse<String>>(this) {
     @Override public void onSuccess(BasicResponse<String> response) {
      // The reply code is passed to doResult as a string, so "1", "2" and "3" are compared as
      // text.
      doResult(response.getCode().toString());
     }

     @Override public void onErrorCustom(BasicResponse<String> response) {

     }
    });
 }

 /**
  * Sends the same fields as the add request, plus the PTID and CodeId taken from the extras, which
  * identify the record being changed.
  */
 public void updatePotClientStudent() {
  PotClientParam potClientParam = new PotClientParam();
  potClientParam.setStuName(StuName);
  potClientParam.setSex(Sex);
  potClientParam.setLinkPhone(Mobile);
  potClientParam.setAddEmpid(user.getCoachId() + "");
  potClientParam.setAddEmpname(user.getCoachName());
  potClientParam.setRemark(Remark);
  potClientParam.setIdnumber(IdNumber);
  potClientParam.setClassName(ClassName);
  potClientParam.setHeat(Heat);
  potClientParam.setPtId(UpdatePTID + "");
  potClientParam.setCodeId(CodeId + "");
  potClientParam.setCarType(ns_cartype.getText().toString());
  potClientParam.setIntentionDeptName(
    ns_intentionDept.getText().toString());
  potClientParam.setAddress(et_address.getText().toString());

  IdeaApi.getApiService()
    .updatePotClientStudentByDG(potClientParam)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new CommonObserver<BasicResponse<String>>(this) {
     @Override public void onSuccess(BasicResponse<String> response) {
      doResult(response.getCode().toString());
     }
    });
 }

 /**
  * Code "1" sets result 6002 with the launching intent so the caller can react, then closes the
  * screen. Codes "2" and "3" report a duplicate phone number or ID number and keep the form open
  * for correction. Any other code shows nothing.
  */
 private void doResult(String code) {
  if (code.equals("1")) {
   ToastUtils.success("提交成功");
   setResult(6002, getIntent());
   finish();
  } else if (code.equals("2")) {
   ToastUtils.info("手机号码已存在");
  } else if (code.equals("3")) {
   ToastUtils.info("身份证号码已存在");
  }
 }

 /**
  * Uses time16 so that add mode matches the format edit mode shows after converting its extras.
  */
 private String getCurrentTime() {
  Date date = new Date();
  return DateUtil.time16.format(date);
 }

 private String addOneMouthTime() {
  //增加一个月时间
  Calendar calendar = Calendar.getInstance();
  calendar.add(Calendar.MONTH, 1);
  return DateUtil.time16.format(calendar.getTime());
 }
}
