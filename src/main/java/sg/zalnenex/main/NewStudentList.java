/*
 * Lets a coach pick students to add to the exam plan given by the PlanId extra. On creation it
 * first asks the server how many students one session may take, and only when that count arrives
 * does it load the student list, filtered by the name box and the plan extras. Each network result
 * becomes a message for the main-thread handler, which updates the views. The adapter keeps each
 * row's selection flag on its ExamRoomInfo, caps selections at that count and shows the submit bar
 * while any row is selected. Submitting sends the selected IDs and names as comma-joined strings
 * and closes the screen when the server answers "1".
 */
package sg.zalnenex.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import sg.baoyz.swipemenulistview.SwipeMenuListView;
import sg.zalnenex.model.ExamRoomInfo;
import sg.zalnenex.service.APIService;
import sg.zalnenex.service.BaseRep;
import sg.zalnenex.service.CommonObserver;
import sg.zalnenex.service.RetrofitFactory;
import sg.zalnenex.service.param.AddStudentParam;
import sg.zalnenex.service.param.StudentParam;
import com.bribeno.coach.utils.RxViewHelp;

import com.bribeno.coach.R;
import sgkc.geniuseoe.spiner.demo.widget.SpinerPopWindow;

public class NewStudentList extends TopBaseActivity implements View.OnClickListener {
    /**
     * Shadows TopBaseActivity's own context field; both end up pointing at this activity, and the
     * Onclics dialer uses this one.
     */
    public Context context;
    private SwipeMenuListView mListView;

    /**
     * Message codes that the network callbacks post to handler; only their distinctness matters,
     * so the values need not follow declaration order.
     */
    private final static int GET_STUDENT_TRUE = 0x01;
    private final static int GET_STUDENT_FALSE = 0x02;
    private final static int GET_COUNT_TRUE = 0x06;
    private final static int GET_COUNT_FALSE = 0x07;
    private final static int ADD_STUDENT = 0x03;
    private final static int ADD_ORDER_TRUE = 0x04;
    private final static int ADD_ORDER_FALSE = 0x05;
    private String CoachID;
    private String CoachName;
    private String LicensePlan;
    private String PlanDate;
    public ExamRoomInfo select_exam;
    private String examSubject;
    private String isPublic;
    private String PlanTime;
    private String week;
    private String operate;

    private String CompanyId;
    private String examRoom;
    private String endTime;
    private String pageInto;

    private String planID;

    private String MakePlanId;
    private String ExamCarType;
    private String StuId;
    private String StuName;

    private RelativeLayout layout_top_titile;

    private EditText et_name;  //姓名模糊查找
    private TextView tv_aboutcar_list_selectCount;
    private Button btn_car_yueche;
    private TextView tv_subject;
    private TextView tv_exam_order;
    private Button btn_spinner;

    private SpinerPopWindow mSpinerPopWindow;
    private List<String> data_list;
    private LinearLayout linear_car_item_select;

    private CarStuAdapter mAdapter;

    private List<ExamRoomInfo> list_select = new ArrayList<>();
    /**
     * Rows backing the adapter; GetData refills it, and each entry's selection flag is the only
     * record of what will be submitted.
     */
    private List<ExamRoomInfo> list = new ArrayList<>();
    private List<ExamRoomInfo> stu_list = new ArrayList<>();
    public String Select_Subject = "已学科未科目二5项";
    public String Select_SuName = "";

    private LinearLayout linear_aboutcar_chagnview; //切换View
    private HorizontalScrollView scorllView;
    private LinearLayout layout_none;
    public static String selectStuID = "";
    public static String selectStuName = "";
    /**
     * 底部提交布局
     */
    private RelativeLayout layout_submit;
    /**
     * Per-session selection cap parsed from the count request; it stays 0 until that reply
     * arrives, and at 0 the adapter refuses every selection.
     */
    private int orderCount;
    /**
     * Result code of the last add request, set in the network callback just before ADD_ORDER_TRUE
     * is posted so the handler reads the matching value.
     */
    private String returnValue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // getExtras() is used without a null check, so this screen must be started with an extras
        // bundle.
        Bundle bundle = getIntent().getExtras();
        PlanDate = bundle.getString("PlanDate");
        CoachID = bundle.getString("CoachID");
        CoachName = bundle.getString("CoachName");
        examSubject = bundle.getString("examSubject");
        isPublic = bundle.getString("isPublic");
        endTime = bundle.getString("endTime");
        week = bundle.getString("week");
        examRoom = bundle.getString("ExamRoom");
        operate = bundle.getString("operate");
        pageInto = bundle.getString("pageInto");
        planID = bundle.getString("PlanId");

        // Overwrites the value read under "endTime" above, so only the "EndTime" extra reaches
        // StudentParam.
        endTime = bundle.getString("EndTime");

        CompanyId = ExamRoomConfig.CompanyId;
        // Two-argument overload from TopBaseActivity: it inflates this layout into the shared
        // frame under the back bar and sets the title, so every findViewById below must come after
        // it.
        setContentView(R.layout.new_student_list_list, "选择学员");

        tv_aboutcar_list_selectCount = (TextView) this.findViewById(R.id.tv_aboutcar_list_selectCount);
        tv_subject = (TextView) this.findViewById(R.id.tv_subject);
        linear_car_item_select = (LinearLayout) this.findViewById(R.id.linear_car_item_select);
        linear_aboutcar_chagnview = (LinearLayout) this.findViewById(R.id.linear_aboutcar_chagnview);
        scorllView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        et_name = (EditText) this.findViewById(R.id.et_stuname);
        et_name.setHint("姓名查找");
        mListView = (SwipeMenuListView) findViewById(R.id.sw_carstu_listView);
        mAdapter = new CarStuAdapter();
        mListView.setAdapter(mAdapter);

        tv_exam_order = (TextView) findViewById(R.id.tv_exam_order);

        //底部提交布局
        layout_submit = (RelativeLayout) findViewById(R.id.layout_submit);
        // Hidden until at least one row is selected; the adapter's checkbox listener toggles it.
        layout_submit.setVisibility(View.GONE);
        // The click subscription is kept in the base class's CompositeDisposable so onDestroy
        // disposes it; clicks reach onClick below.
        addDisposable(RxViewHelp.setOnClickListeners(this, layout_submit));

        initClickButton();
        // Starts the count-then-list chain; the list itself is requested only from the
        // GET_COUNT_TRUE branch of handler.
        checkOrderStudentCount();
        // Assigned after the requests start, which is still in time because their results are
        // delivered on the main thread and cannot run before onCreate returns.
        layout_none = (LinearLayout) findViewById(R.id.layout_none);
    }


    private void initClickButton() {
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads: the list is refetched with the
                // current text and the submit bar is hidden because the new rows start unselected.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    layout_submit.setVisibility(View.GONE);
                    GetData();
                }
                // Returning false leaves the event to default handling as well.
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_submit:
                SaveCoachOrderExam();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the rows and refreshes the adapter before the request so stale students disappear
     * while the wait dialog shows; the reply is appended with every selection flag reset.
     */
    public void GetData() {
        ShowWaitOpen();
        list.clear();
        mAdapter.notifyDataSetChanged();

        // The token comes from the examRoom_config_user preferences and is sent as an empty string
        // if none was stored.
        SharedPreferences pref = getSharedPreferences("examRoom_config_user", Context.MODE_PRIVATE);
        // The name box text is the search term; an empty box sends an empty name alongside the
        // plan extras.
        StudentParam param = new StudentParam(et_name.getText().toString(), PlanDate, examSubject, isPublic, endTime, week, examRoom);
        String token = pref.getString("token", "");
        RetrofitFactory.Companion.getInstance().create(APIService.class).getStudentList(token, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseRep<List<ExamRoomInfo>>>() {
                    @Override
                    public void onSuccess(BaseRep<List<ExamRoomInfo>> infoBaseRep) {
                        List<ExamRoomInfo> stuList = infoBaseRep.getResult();
                        // A null or empty result shows the empty layout through the same path as a
                        // failure.
                        if (stuList != null && !stuList.isEmpty()) {
                            for (ExamRoomInfo stu : stuList) {
                                stu.setSelectStu(false);
                                list.add(stu);
                            }
                            handler.sendEmptyMessage(GET_STUDENT_TRUE);
                        } else {
                            handler.sendEmptyMessage(GET_STUDENT_FALSE);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        handler.sendEmptyMessage(GET_STUDENT_FALSE);
                    }
                });
    }

    /**
     * Fetches the per-session cap. A null result posts nothing, so the list is not loaded in that
     * case, and a failure shows the empty layout via GET_STUDENT_FALSE rather than
     * GET_COUNT_FALSE.
     */
    public void checkOrderStudentCount(){
        SharedPreferences pref = getSharedPreferences("examRoom_config_user", Context.MODE_PRIVATE);
        StudentParam param = new StudentParam(et_name.getText().toString(), PlanDate, examSubject, isPublic, endTime, week, examRoom);
        String token = pref.getString("token", "");
        RetrofitFactory.Companion.getInstance().create(APIService.class).getStudentCount(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseRep<String>>() {
                    @Override
                    public void onSuccess(BaseRep<String> infoBaseRep) {
                        if(infoBaseRep.getResult() != null) {
                            // Integer.parseInt expects a plain decimal string such as "3".
                            orderCount = Integer.parseInt(infoBaseRep.getResult());
                            handler.sendEmptyMessage(GET_COUNT_TRUE);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        handler.sendEmptyMessage(GET_STUDENT_FALSE);
                    }
                });
    }

    /**
     * Created on the main thread during field initialisation, so every message is handled there
     * and views can be touched directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_STUDENT_TRUE:
                    ShowWaitClose();
                    mListView.setVisibility(View.VISIBLE);
                    layout_none.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);
                    break;
                case GET_STUDENT_FALSE:
                    ShowWaitClose();
                    mListView.setVisibility(View.GONE);
                    layout_none.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    break;
                case ADD_ORDER_TRUE:
                    ShowWaitClose();
                    tv_exam_order.setEnabled(true);
                    int len1 = stu_list.size();
                    String result1 = returnValue;
                    // "1" means the students were added: the calling screen named by pageInto ("1"
                    // or "2") gets RefreshData 2 before this one finishes; "2" and any other code
                    // keep the screen open with a dialog.
                    if ("1".equals(result1)) {
                        if("1".equals(pageInto)) {
                            NewExamRoomOrder.RefreshData = 2;
                        }
                        if("2".equals(pageInto)) {
                            NewCoachOrderExamInfo.RefreshData = 2;
                        }
                        finish();
                    }else if("2".equals(result1)){
                        ShowDialog("您已超过五分钟再添加学员，系统已经默认为取消您的占位了");
                    } else {
                        ShowDialog("学员没有添加成功，请重新添加");
                    }
                    break;
                case ADD_ORDER_FALSE:
                    ShowWaitClose();
                    tv_exam_order.setEnabled(true);
                    ShowDialog("预约失败，请重新操作");
                    break;
                case GET_COUNT_FALSE:
                    orderCount = 0;
                    break;
                // The list request waits for the cap, so orderCount is set before any row can be
                // selected.
                case GET_COUNT_TRUE:
                    GetData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 将选中的学员添加到考试计划
     */

    public void SaveCoachOrderExam() {
        // Joins the selected rows in list order; for IDs 12 and 34 the loop builds "12,34," and
        // the trim below gives "12,34", with the names paired in the same order.
        String stuIds = "";
        String stuNames = "";
        for (int s = 0; s < list.size(); s++) {
            if (list.get(s).isSelectStu()) {
                stuIds += list.get(s).getStuId() + ",";
                stuNames += list.get(s).getStuName() + ",";
            }
        }
        // With nothing selected both strings stay empty and skip the trim; the submit bar is
        // hidden in that state, so a click normally comes with at least one selection.
        if(stuIds.length() > 1) {
            stuIds = stuIds.substring(0, stuIds.length() - 1);
            stuNames = stuNames.substring(0, stuNames.length() - 1);
        }

        StuId = stuIds;
        StuName = stuNames;

        ShowWaitOpen();
        SharedPreferences pref = getSharedPreferences("examRoom_config_user", Context.MODE_PRIVATE);
        AddStudentParam param = new AddStudentParam(planID, StuId, StuName);
        String token=pref.getString("token", "");
        RetrofitFactory.Companion.getInstance().create(APIService.class).addStudentToPlan(token, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseRep<String>>() {
                    @Override
                    public void onSuccess(BaseRep<String> infoBaseRep) {
                        if (infoBaseRep.getResult() != null) {
                            // Stored before posting so the handler reads this reply's code.
                            returnValue = infoBaseRep.getResult();
                            handler.sendEmptyMessage(ADD_ORDER_TRUE);
                        } else {
                            handler.sendEmptyMessage(ADD_ORDER_FALSE);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        handler.sendEmptyMessage(ADD_ORDER_FALSE);
                    }
                });

    }

    /**
     * Renders list rows and owns the selection rules: a row's checkbox toggles its ExamRoomInfo
     * flag, and selecting is refused once orderCount rows are already selected.
     */
    class CarStuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // New rows create a ViewHolder, which stores itself as the view's tag; recycled rows
            // reuse that tag.
            if (view == null) {
                view = LayoutInflater.from(NewStudentList.this).inflate(R.layout.new_student_list_item, null);
                new ViewHolder(view);
            }
            final ViewHolder holder = (ViewHolder) view.getTag();
            final ExamRoomInfo stu = list.get(i);
            holder.tv_name.setText(stu.getStuName());
            holder.tv_testDate.setText(stu.getTestDate());
            holder.tv_testSite.setText(stu.getTestSite());

            // Sex "0" shows the male icon; any other value, including null, shows the female icon.
            if (stu.getSex() != null && stu.getSex().equals("0")) {
                holder.iv_sex.setBackgroundResource(R.mipmap.icon_male);
            } else {
                holder.iv_sex.setBackgroundResource(R.mipmap.icon_female);
            }

            // The checkbox image is set from the flag every time because a recycled view may still
            // show another row's state.
            if(stu.isSelectStu()) {
                holder.image_select_stu.setImageResource(R.mipmap.icon_checkbox_f);
            } else {
                holder.image_select_stu.setImageResource(R.mipmap.icon_checkbox);
            }

            // A new listener is bound on each call so it captures this position's student and
            // holder, not those of the row the view last showed.
            holder.image_select_stu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(stu.isSelectStu()) {
                        stu.setSelectStu(false);
                        holder.image_select_stu.setImageResource(R.mipmap.icon_checkbox);
                    } else {
                        int selectNum = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if(list.get(i).isSelectStu()){
                                selectNum++;
                            }
                        }
                        // Example: with orderCount 3 and three rows already selected, selectNum is
                        // 3, the row stays unselected and the toast shows the limit.
                        if(selectNum < orderCount) {
                            stu.setSelectStu(true);
                            holder.image_select_stu.setImageResource(R.mipmap.icon_checkbox_f);
                        } else {
                            Toast("每一场最多预约" + orderCount + "个学员");
                        }
                    }

                    // k counts the rows before the first selected one; it reaches list.size() only
                    // when none is selected, e.g. four unselected rows give k 4 and hide the
                    // submit bar.
                    int k = 0;
                    for (int j = 0; j < list.size(); j++) {
                        if(list.get(j).isSelectStu()){
                            layout_submit.setVisibility(View.VISIBLE);
                            break;
                        }
                        k++;
                    }
                    if(k >= list.size()){
                        layout_submit.setVisibility(View.GONE);
                    }
                }
            });

            // Each row gets its own dialer listener holding that student's mobile number.
            Onclics onclics = new Onclics(stu.getMobile());
            holder.iv_mobile.setOnClickListener(onclics);
            return view;
        }


        /**
         * Opens the dialer with the number filled in rather than placing the call; a number that
         * is null or blank after trimming does nothing.
         */
        public class Onclics implements View.OnClickListener {
            private String mobiles;

            public Onclics(String values) {
                this.mobiles = values;
            }

            @Override
            public void onClick(View view) {
                String phone = mobiles != null ? mobiles.trim() : null;
                if (phone != null && !phone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Looked up once per inflated row and attached with setTag so getView avoids repeated
         * findViewById calls.
         */
        class ViewHolder {
            ImageView iv_sex;
            TextView tv_name;
            TextView tv_testSite;
            TextView tv_testDate;
            ImageView iv_mobile;
            ImageView iv_headUrl;
            ImageView image_select_stu;
            RelativeLayout layout_select;

            public ViewHolder(View view) {
                iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_testSite = (TextView) view.findViewById(R.id.tv_testSite);
                tv_testDate = (TextView) view.findViewById(R.id.tv_testDate);
                iv_mobile = (ImageView) view.findViewById(R.id.iv_mobile);
                iv_headUrl = (ImageView) view.findViewById(R.id.iv_headUrl);
                image_select_stu = (ImageView) view.findViewById(R.id.image_select_stu);
                layout_select = (RelativeLayout) view.findViewById(R.id.layout_select_stu);
                view.setTag(this);
            }
        }

    }
    /**
     * Dialog button listener that closes the current dialog, marks NewExamRoomOrder for refresh
     * with 2 and finishes this screen.
     */
    class closeDialog implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CloseDialog();
            NewExamRoomOrder.RefreshData = 2;
            finish();
        }
    }

}
