/*
 * Lets a coach book exam-room training sessions for subject two: pick an exam room, a car plate
 * and a date, then reserve a session or add students to one already booked. Loading runs as a
 * chain. onCreate calls getExamRoomInfo, and its result reaches the handler, which fills the room
 * list and calls getCoachCarNoAndMaxTime. That result goes back to the handler, which picks the
 * first plate and the first date and calls getExamMarkPlan. Every network callback posts a message
 * code to the handler, and the handler makes all the UI changes. The plan list `list`, the plate
 * lists and the `planDate`, `index` and `clickOrder` fields are shared between the adapters, the
 * dropdown callback and the handler. Tapping a booking button calls checkCoachExamButton. The
 * server's reply is parsed in the handler, which may open the student list through jumpPage.
 */
package sg.zalnenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import sg.baoyz.swipemenulistview.SwipeMenuListView;
import sg.zalnenex.model.TimeInfo;
import sg.zalnenex.model.bean.ExamRoomInfoBean;
import sg.zalnenex.model.bean.MakePlanBean;
import sg.zalnenex.model.bean.NumberAndTypeBean;
import sg.zalnenex.service.APIService;
import sg.zalnenex.service.BaseRep;
import sg.zalnenex.service.CommonObserver;
import sg.zalnenex.service.RetrofitFactory;
import sg.zalnenex.service.param.AreaIdParam;
import sg.zalnenex.service.param.CoachExamPlanParam;
import sg.zalnenex.service.param.MakePlanParam;
import sg.zalnenex.util.CommonUtil;
import sg.zalnenex.util.KCYYMessageBox;
import sg.zalnenex.util.ProgressMessage;
import com.bribeno.coach.utils.StatusBarUtil;
import com.bribeno.coach.utils.UiUtils;

import com.bribeno.coach.R;
import sgkc.geniuseoe.spiner.demo.widget.AbstractSpinerAdapter;
import sgkc.geniuseoe.spiner.demo.widget.SpinerPopWindow;

/**
 * Implements the spinner item listener so all three dropdown windows report back to one
 * onItemClick, which uses `index` to tell which list the position belongs to.
 */
public class NewExamRoomOrder extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener {

    private TextView tv_examRoom, tv_licensePlate, tv_subject, tv_track, tv_none_tip, tv_order_tip;
    private LinearLayout kc_layout_examRoom, kc_layout_licensePlate, kc_layout_subject, layout_back,layout_none;
    private RelativeLayout layout_top_titile;
    private List<String> subjectList = new ArrayList<>();
    /**
     * Exam room names with duplicates removed, in server order; backs examSpinerPopWindow.
     */
    private List<String> examList = new ArrayList<>();
    private List<String> trackList = new ArrayList<>();
    /**
     * Plate numbers, filled in the same order as coachList so both lists can be matched by plate.
     */
    private List<String> carNoList = new ArrayList<>();
    private List<ExamRoomInfoBean> infoList = new ArrayList<>();
    /**
     * Plan rows shown by DataAdapter; getExamMarkPlan clears and refills it for each query.
     */
    private List<MakePlanBean> list = new ArrayList<>();
    private List<NumberAndTypeBean> coachList = new ArrayList<>();
    /**
     * Replaced in onCreate by CommonUtil.getTimeInfoList(); each entry is one date cell in the
     * grid and carries its own selected flag.
     */
    private List<TimeInfo> timeInfoList= new ArrayList<>();

    private SpinerPopWindow subjectSpinerPopWindow, examSpinerPopWindow, licenseSpinerPopWindow;
    /**
     * Which dropdown was opened last: 1 subject, 2 exam room, 3 plate. It is set by the click
     * listeners before showSpinWindow and read again in onItemClick.
     */
    private int  index, selectItem;
    private Context context;
    private GridView gv_time;
    private MyGridAdapter gridAdapter;

    private KCYYMessageBox mb;
    private ProgressMessage pmss;
    private TextView tv_look_order;
    private String CoachID, CoachName, CompanyId, AreaId, role;
    /**
     * Checked in onRestart; the values 2 and 3 both make the plan list reload when the user
     * returns to this screen.
     */
    public static int RefreshData = 0;
    public static String examKnow = "";
    private String maxPlanDate;
    private SwipeMenuListView mListView;
    private DataAdapter mAdapter;
    private String select_licensePlate, select_PlanDate;
    private MakePlanBean select_examRoomInfo;
    /**
     * planDate is the date being queried, first taken from the first time entry and then from grid
     * taps. clickOrderFlag holds the last booking-check reply that the handler parses.
     */
    private String EndTime, planDate, ifShowPlan, clickOrderFlag;
    private static final float APP_PAGE_SIZE = 8.0f;

    private static Context mContext;
    /**
     * Message codes that the network callbacks post to `handler`; each case below matches one
     * result of one request.
     */
    private static final int GET_EXAMROOM_TURE = 1;
    private static final int GET_EXAMROOM_FALSE = 2;
    private static final int GET_LICENSEPLATE_TRUE = 3;
    private static final int GET_LICENSEPLATE_FALSE = 4;
    private static final int GET_PLAN_TRUE = 5;
    private static final int GET_PLAN_FALSE = 6;
    private static final int GET_PLAN_ERROR = 401;
    private static final int OPEN_PLAN_DATA = 7;
    private static final int CHECK_TRUE = 201;
    private static final int CHECK_FALSE = 202;
    private static final int CHECK_SHOW_PLAN_TRUE = 301;
    private static final int CHECK_SHOW_PLAN_FALSE = 302;
    private static final int GET_KNOW_TRUE = 4001;
    private static final int GET_KNOW_FALSE = 4002;
    private String selectPlanDate = "";
    /**
     * Allows only one booking request at a time: set false when a booking button sends a check,
     * and set true again when CHECK_TRUE, CHECK_FALSE or jumpPage runs.
     */
    private boolean clickOrder = true;



    /**
     * Every UI update after a network result happens here. The handler also moves the load chain
     * forward: rooms, then plates, then plans.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The first room is chosen before plates are fetched, because getExamMarkPlan
                // later reads the room from tv_examRoom's text.
                case GET_EXAMROOM_TURE:
                    examSpinerPopWindow.refreshData(examList, 0);
                    tv_examRoom.setText(examList.get(0));
                    getCoachCarNoAndMaxTime();
                    break;
                case GET_EXAMROOM_FALSE:
                    ShowExamDialog("没有获取考场");
                    break;
                case GET_LICENSEPLATE_TRUE:
                    licenseSpinerPopWindow.refreshData(carNoList, 0);
                    //默认显示第一个车牌号
                    if(carNoList.size()>0){
                        tv_licensePlate.setText(carNoList.get(0));
                    }
                    // Sets tv_track to the matching plate's exam car type plus the 车型 suffix. The
                    // adapter and the booking click strip those two characters again before
                    // comparing.
                    for (int i = 0; i < coachList.size(); i++) {
                        if(tv_licensePlate.getText().toString().equals(coachList.get(i).getCarNo())){
                            tv_track.setText(coachList.get(i).getExamCarType() + "车型" );
                        }
                    }
                    // The first date in timeInfoList is the default query date; if that list is
                    // empty, planDate keeps its earlier value, which may be null.
                    if(timeInfoList.size()>0){
                        planDate = timeInfoList.get(0).getDate();
                    }
                    // Plans are only queried when at least one plate exists, the same rule used by
                    // the grid clicks and the room dropdown.
                    if (carNoList.size() > 0)
                        getExamMarkPlan(planDate);
                    break;
                case GET_LICENSEPLATE_FALSE:
                    ShowExamDialog("没有车牌号，不能进行考场预约");
                    break;
                // Closes the progress dialog and shows the refilled list. The adapter is set again
                // so the rows are redrawn from the start.
                case GET_PLAN_TRUE:
                    ShowExamWaitClose();
                    layout_none.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);
                    break;
                // An empty result and a failed request both end up here, showing the empty layout
                // with the "no open sessions" tip.
                case GET_PLAN_FALSE:
                    ShowExamWaitClose();
                     layout_none.setVisibility(View.VISIBLE);
                     mListView.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    tv_none_tip.setText("没有开放预约的场次");
                    break;
                case GET_PLAN_ERROR:
                    ShowExamWaitClose();
                    layout_none.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    tv_none_tip.setText("获取数据失败，请重新操作");
                    break;
                // Reloads plans for the current planDate, but only once plates are known.
                case OPEN_PLAN_DATA: // 刷新计划列表数据
                    if (carNoList.size() > 0)
                        getExamMarkPlan(planDate);
                    break;
                case CHECK_TRUE:
                    ShowExamWaitClose();
                    // The reply is read as "flag;PlanId". For example, "1;57" shows the
                    // placeholder toast and opens the student list for plan 57, while "2;57" opens
                    // it directly. Any other flag, or a reply without a semicolon, is shown in a
                    // dialog as it is.
                    String[] clickflagTemp = clickOrderFlag.split(";");
                    /**
                     * 1为占位成功，提示后跳转添加学员界面
                     * 2为直接跳转添加学员界面
                     */
                    if(clickflagTemp.length >= 2){
                        String clickFlag = clickflagTemp[0];
                        if ("1".equals(clickFlag)) {
                            initToast("您已成功占位，请在5分钟之内添加学员！");
                            jumpPage(clickflagTemp[1]);
                        }else if("2".equals(clickFlag)){
                            jumpPage(clickflagTemp[1]);
                        }else{
                            mAdapter.notifyDataSetChanged();
                            ShowExamDialog(clickOrderFlag);
                        }
                    }else{
                        mAdapter.notifyDataSetChanged();
                        ShowExamDialog(clickOrderFlag);
                    }
                    // Booking is unlocked again however the reply was handled, so the next tap can
                    // send a new request.
                    clickOrder = true;
                    break;
                case CHECK_FALSE:
                    ShowExamWaitClose();
                    mAdapter.notifyDataSetChanged();
                    ShowExamDialog("预约失败，请重新点击预约");
                    clickOrder = true;
                    break;
                // ifShowPlan equal to "1" means plans may be shown and are loaded. Any other value
                // is shown as the tip text in the empty layout.
                case CHECK_SHOW_PLAN_TRUE:
                    ShowExamWaitClose();
                    if ("1".equals(ifShowPlan)) {
                        layout_none.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        getExamMarkPlan(planDate);
                    }else{
                        layout_none.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        tv_none_tip.setText(ifShowPlan);
                    }
                    break;
                case CHECK_SHOW_PLAN_FALSE:
                    ShowExamWaitClose();
                    ShowExamDialog("操作失败，请重新操作");
                    break;
                // Opens the exam tips dialog; GET_KNOW_FALSE does nothing.
                case GET_KNOW_TRUE:
                    showExamKnow();
                    break;
                case GET_KNOW_FALSE:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //把状态栏颜色改变
        StatusBarUtil.setStatusBarMode(this, false, R.color.time_sel_day);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); // 不显示标题栏
        setContentView(R.layout.new_kc_exam_room_order);
        this.context = this;
        UiUtils.init(context);
        tv_subject = findViewById(R.id.kc_tv_subject);
        tv_examRoom = findViewById(R.id.kc_tv_examRoom);
        tv_licensePlate = findViewById(R.id.kc_tv_licensePlate);
        tv_track = findViewById(R.id.tv_license_examCarType);
        tv_none_tip = findViewById(R.id.tv_none_tip);
        layout_back = findViewById(R.id.layout_back);


        // Session values are copied once from ExamRoomConfig's static fields, so changes made
        // there later are not seen by this screen.
        CoachID = ExamRoomConfig.CoachId;
        CoachName = ExamRoomConfig.CoachName;
        AreaId = ExamRoomConfig.AreaId;
        CompanyId = ExamRoomConfig.CompanyId;
        role = ExamRoomConfig.role;

        //获取时间数据
        timeInfoList = CommonUtil.getTimeInfoList();

        gv_time = findViewById(R.id.gv_time);
        // MyGridAdapter reads timeInfoList on each call, so the list is filled before the adapter
        // is attached.
        gridAdapter = new MyGridAdapter();
        gv_time.setAdapter(gridAdapter);


        //考场预约 科目二
        kc_layout_examRoom = findViewById(R.id.kc_layout_examRoom);
        kc_layout_subject = findViewById(R.id.kc_layout_subject);
        kc_layout_licensePlate = findViewById(R.id.kc_layout_licensePlate);
        // Builds the subject, room and plate pop windows. The room and plate lists are still empty
        // at this point and are refreshed from the handler once their data arrives.
        initSubjectDropDown();
        subjectSpinerPopWindow = new SpinerPopWindow(context);
        getSubjectData();
        subjectSpinerPopWindow.refreshData(subjectList, 0);
        subjectSpinerPopWindow.setItemListener(this);

        // Binds each window to the activity as its item listener, so selections go to onItemClick.
        examSpinerPopWindow = new SpinerPopWindow(this);
        examSpinerPopWindow.refreshData(examList, 0);
        examSpinerPopWindow.setItemListener(this);

        licenseSpinerPopWindow = new SpinerPopWindow(this);
        licenseSpinerPopWindow.refreshData(carNoList, 0);
        licenseSpinerPopWindow.setItemListener(this);

        mListView = findViewById(R.id.sw_plan_listView);
        mAdapter = new DataAdapter();
        mListView.setAdapter(mAdapter);
        // Setting the divider to null removes the list's row separators; the row layout gives the
        // spacing.
        mListView.setDivider(null);

        tv_look_order = findViewById(R.id.tv_look_coach_order);
        layout_none = findViewById(R.id.layout_none);
        tv_order_tip = findViewById(R.id.tv_order_tip);

        initClickButton();

        // Starts the load chain: rooms, then plates and car types, then plans for the first date.
        getExamRoomInfo();
    }

    private void initClickButton() {
        // Each dropdown click stores its index before showing the window, because onItemClick only
        // gets a position and needs index to pick the list.
        kc_layout_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                showSpinWindow();
            }
        });

        kc_layout_examRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 2;
                showSpinWindow();
            }
        });
        kc_layout_licensePlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 3;
                showSpinWindow();
            }
        });
        tv_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coach's booking records, passing the coach ID and the current subject
                // and room texts.
                Bundle bundle = new Bundle();
                bundle.putString("CoachID", CoachID);
                bundle.putString("examSubject", tv_subject.getText().toString());
                bundle.putString("ExamRoom",tv_examRoom.getText().toString());
                Intent intent = new Intent(NewExamRoomOrder.this, NewCoachOrderExamInfo.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_order_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExamKnow();
            }
        });
    }


    /**
     * Creates the three pop windows over subjectList, examList and carNoList and registers this
     * activity as the listener for each one.
     */
    private void initSubjectDropDown() {
        subjectSpinerPopWindow = new SpinerPopWindow(context);
        getSubjectData();
        subjectSpinerPopWindow.refreshData(subjectList, 0);
        subjectSpinerPopWindow.setItemListener(this);

        examSpinerPopWindow = new SpinerPopWindow(this);
        examSpinerPopWindow.refreshData(examList, 0);
        examSpinerPopWindow.setItemListener(this);

        licenseSpinerPopWindow = new SpinerPopWindow(this);
        licenseSpinerPopWindow.refreshData(carNoList, 0);
        licenseSpinerPopWindow.setItemListener(this);
    }


    /**
     * Each window is given the width of the layout it belongs to and drops down below that layout;
     * any other index shows nothing.
     */
    private void showSpinWindow() {
        switch (index) {
            case 1:
                subjectSpinerPopWindow.setWidth(kc_layout_subject.getWidth());
                subjectSpinerPopWindow.showAsDropDown(kc_layout_subject);
                break;
            case 2:
                examSpinerPopWindow.setWidth(kc_layout_examRoom.getWidth());
                examSpinerPopWindow.showAsDropDown(kc_layout_examRoom);
                break;
            case 3:
                licenseSpinerPopWindow.setWidth(kc_layout_licensePlate.getWidth());
                licenseSpinerPopWindow.showAsDropDown(kc_layout_licensePlate);
                break;
        }
    }

    /**
     * The subject list holds only 科目二. Clearing it first keeps a single entry even when this
     * method runs more than once.
     */
    private void getSubjectData() {
        subjectList.clear();
        String[] str = {"科目二"};
        for (int i = 0; i < str.length; i++) {
            subjectList.add(str[i]);
        }
    }

    /**
     * 教练获取考场信息
     */

    public void getExamRoomInfo() {
        // Clears the room, room-info and plate lists before the request, so a failed reload leaves
        // nothing stale behind.
        examList.clear();
        infoList.clear();
        carNoList.clear();
        final SharedPreferences sp = getSharedPreferences("examRoom_config_user", MODE_PRIVATE);
        // The request runs on the IO scheduler and is observed on the main thread, using the token
        // saved in the examRoom_config_user preferences.
        RetrofitFactory.Companion.getInstance().create(APIService.class).getExamRoomInfo(sp.getString("token", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseRep<List<ExamRoomInfoBean>>>() {
                    @Override
                    public void onSuccess(BaseRep<List<ExamRoomInfoBean>> baseRep) {
                        // infoList is replaced by the server's list, which may be null; the null
                        // case and the empty case both fall through to GET_EXAMROOM_FALSE.
                        infoList = baseRep.getResult();
                        if (infoList != null && !infoList.isEmpty()) {
                            // The first name is added before the loop, and contains() then skips
                            // repeats. For example, rooms named [A, B, A] give examList [A, B].
                            examList.add(infoList.get(0).getExamroomName());
                            if (infoList.size() > 0) {
                                for (int i = 0; i < infoList.size(); i++) {
                                    String forExamName = infoList.get(i).getExamroomName();
                                    // 考场名称去重
                                    if (!examList.contains(forExamName))
                                        examList.add(forExamName);
                                }
                                handler.sendEmptyMessage(GET_EXAMROOM_TURE);
                            } else {
                                handler.sendEmptyMessage(GET_EXAMROOM_FALSE);
                            }
                        } else {
                            handler.sendEmptyMessage(GET_EXAMROOM_FALSE);
                        }

                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // A failed request shows the same "no exam room" dialog as an empty
                        // result.
                        handler.sendEmptyMessage(GET_EXAMROOM_FALSE);
                    }
                });
    }

    /**
     * 得到当前教练的车牌号和车型
     */
    public void getCoachCarNoAndMaxTime() {
        // Clears both lists so a reload does not add plates twice; the request asks for the area
        // stored in AreaId.
        coachList.clear();
        carNoList.clear();
        final SharedPreferences sp = getSharedPreferences("examRoom_config_user", MODE_PRIVATE);
        RetrofitFactory.Companion.getInstance().create(APIService.class).getCarNumberAndType(sp.getString("token", ""), new AreaIdParam(AreaId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseRep<List<NumberAndTypeBean>>>() {
                    @Override
                    public void onSuccess(BaseRep<List<NumberAndTypeBean>> data) {
                        List<NumberAndTypeBean> list = data.getResult();
                        if (list != null && list.size() > 0) {
                            for (NumberAndTypeBean numberAndTypeBean : list) {
                                // Adding the plate and its bean in one loop keeps carNoList and
                                // coachList in step, entry by entry.
                                carNoList.add(numberAndTypeBean.getCarNo()); //只添加车牌号
                                coachList.add(numberAndTypeBean);
                            }
                            handler.sendEmptyMessage(GET_LICENSEPLATE_TRUE);
                        } else {
                            // No plates means no booking: the dialog is shown and the plan query
                            // is never started.
                            handler.sendEmptyMessage(GET_LICENSEPLATE_FALSE);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        handler.sendEmptyMessage(GET_LICENSEPLATE_FALSE);
                    }
                });
    }


    /**
     * 根据条件查询预约计划
     */
    public void getExamMarkPlan(final String planDate) {
        // Clears the rows and notifies the adapter before the request, so the old date's sessions
        // disappear while the progress dialog is shown.
        list.clear();
        mAdapter.notifyDataSetChanged();
        ShowExamWaitOpen();
        final SharedPreferences sp = getSharedPreferences("examRoom_config_user", MODE_PRIVATE);
        // The query uses the current room text and the given date, with an empty middle argument;
        // the subject and plate are not sent.
        MakePlanParam p = new MakePlanParam(tv_examRoom.getText().toString(), "", planDate);
        RetrofitFactory.Companion.getInstance().create(APIService.class).getMakePlan(sp.getString("token", ""), p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseRep<List<MakePlanBean>>>() {
                    @Override
                    public void onSuccess(BaseRep<List<MakePlanBean>> data) {
                        List<MakePlanBean> dataList = data.getResult();
                        if (null != dataList && dataList.size() > 0) {
                            for (MakePlanBean examMarkPlanBean : dataList) {
                                list.add(examMarkPlanBean);
                            }
                            handler.sendEmptyMessage(GET_PLAN_TRUE);
                        } else {
                            handler.sendEmptyMessage(GET_PLAN_FALSE);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // A failed request is shown as "no open sessions", the same as an empty
                        // reply.
                        handler.sendEmptyMessage(GET_PLAN_FALSE);
                    }
                });
    }


    /**
     * Asks the server whether this coach may take the given session. The body carries the plan id,
     * car type, date, time range, coach name, current plate and subject, with two empty fields.
     */
    public void checkCoachExamButton(String PlanId, String CarType, String planDate, String planTime) {
        ShowExamWaitOpen();
        final SharedPreferences sp = getSharedPreferences("examRoom_config_user", MODE_PRIVATE);
        CoachExamPlanParam p = new CoachExamPlanParam(PlanId, CarType, planDate, planTime, CoachName, tv_licensePlate.getText().toString(), "", "", tv_subject.getText().toString());
        RetrofitFactory.Companion.getInstance().create(APIService.class).getCoachExamPlan(sp.getString("token", ""), p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseRep<String>>(){
                    @Override
                    public void onSuccess(BaseRep<String> data) {
                        // A non-null reply is stored in clickOrderFlag for the handler to parse; a
                        // null reply counts as a failed booking.
                        if(null != data.getResult()){
                            clickOrderFlag = data.getResult();
                            handler.sendEmptyMessage(CHECK_TRUE);
                        }else{
                            handler.sendEmptyMessage(CHECK_FALSE);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        handler.sendEmptyMessage(CHECK_FALSE);
                    }
                });
    }

    @Override
    protected void onRestart() {
        // The values 2 and 3 take the same path: the adapter is reset and plans for the current
        // planDate are fetched again.
        if (RefreshData == 2) {
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
            getExamMarkPlan(planDate);
        } else if (RefreshData == 3) {
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
            getExamMarkPlan(planDate);
        }
        super.onRestart();
    }


    /**
     * Builds one row per MakePlanBean in `list`: the time range, the number of free spots for the
     * coach's car type, and the booking button.
     */
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A newly inflated row gets a ViewHolder, which stores itself as the view's tag.
            // Recycled rows get their holder back from that tag below.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(NewExamRoomOrder.this).inflate(
                        R.layout.exam_make_plan_item_new, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            if (null != holder && list.size() >= position) {
                final MakePlanBean info = list.get(position);
                // Recycled rows keep the button state of the row they showed before, so it is
                // reset before this row's values are applied.
                holder.btn_order.setEnabled(true);
                String startTime = info.getStartTime();
                String endTime = info.getEndTime();
                holder.tv_time.setText(startTime + "~" + endTime);
                int parkingSpot = 0;
                int useSpot = 0;
                int leftSpot = 0;
                String orderButton = "";
                // The suffix added in the handler is removed, for example "C1车型" becomes "C1".
                // Texts of two characters or fewer are kept as they are.
                String CoachCarType = tv_track.getText().toString();
                //去掉末尾拼接的“车型”两个字
                if(CoachCarType.length() >2){
                    CoachCarType = CoachCarType.substring(0,CoachCarType.length() - 2);
                }
                // If the coach's type equals the plan's C1 type, the C1 spot counts are used; any
                // other type uses the C2 counts.
                if (CoachCarType.equals(info.getCarTypeC1())) {
                    parkingSpot = info.getParkinglogC1();
                    useSpot = info.getUseParkinglogC1();
                } else {
                    parkingSpot = info.getParkinglogC2();
                    useSpot = info.getUseParkinglogC2();
                }
                // Free spots = total minus used, with a floor of zero. For example, 4 total and 6
                // used gives -2, which is shown as 0.
                leftSpot = parkingSpot - useSpot;
                if (leftSpot < 0) {
                    leftSpot = 0;
                }
                holder.tv_park.setText("" + leftSpot);
                // isOrder 0 means the coach has no booking in this session yet, so the button
                // books. Any other value means a booking exists, so the button adds students.
                if (info.isOrder() == 0) {
                    orderButton = "预约";
                } else {
                    orderButton = "添学员";
                }
                // Only a full session the coach has not booked is greyed out and disabled. A
                // booked session stays active when full, so students can still be added.
                if (leftSpot == 0 && info.isOrder() == 0) {
                    holder.btn_order.setText("已约满");
                    holder.btn_order.setTextColor(getResources().getColor(R.color.font_plan_all));
                    holder.btn_order.setBackground(getResources().getDrawable(R.drawable.border_all_ash));
                    holder.btn_order.setEnabled(false);
                }else{
                    holder.btn_order.setText(orderButton);
                    holder.btn_order.setTextColor(getResources().getColor(R.color.greenitem));
                    holder.btn_order.setBackground(getResources().getDrawable(R.drawable.border_all_blue));
                    holder.btn_order.setEnabled(true);
                }

                // Any non-zero isPublic value marks the session with the (专场) label.
                if (info.isPublic() == 0) {
                    holder.tv_isPublic.setVisibility(View.GONE);
                } else {
                    holder.tv_isPublic.setVisibility(View.VISIBLE);
                    holder.tv_isPublic.setText("(专场)");
                }

                // The listener is attached again on every getView call, so it always holds the
                // bean for the position shown now.
                holder.btn_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While a check is pending, further taps only show the "still processing"
                        // dialog instead of sending a second request.
                        if (clickOrder) {
                            clickOrder = false;
                            String startTime = info.getStartTime();
                            String endTime = info.getEndTime();
                            // The time range sent to the server is joined with "-", while the row
                            // displays it with "~".
                            String checkTime = startTime + "-" + endTime;
                            String selectCarType = tv_track.getText().toString();
                            //去掉末尾拼接的“车型”两个字
                            if(selectCarType.length() >2){
                                selectCarType = selectCarType.substring(0,selectCarType.length() - 2);
                            }
                            checkCoachExamButton(info.getId()+"", selectCarType, info.getPlanDate(), checkTime);
                            // The tapped bean is saved for jumpPage. The reply comes back on the
                            // main thread after this click handler returns, so the bean is already
                            // stored when CHECK_TRUE runs.
                            select_examRoomInfo = info;
                        }else{
                            ShowExamDialog("您上一个预约正在处理中，请稍后再点击‘预约’");
                        }
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_time, tv_park;
            Button btn_order;
            TextView tv_isPublic;

            /**
             * Setting the tag here is what lets getView read the holder back from convertView.
             */
            public ViewHolder(View root) {
                tv_time =  root.findViewById(R.id.plan_tv_time);
                tv_park =  root.findViewById(R.id.plan_tv_parkLot);
                btn_order =  root.findViewById(R.id.plan_btn_order);
                tv_isPublic = root.findViewById(R.id.tv_isPublic);
                root.setTag(this);
            }
        }
    }

    /**
     * Combines the bean saved from the last tapped row with the PlanId from the server reply, then
     * opens NewStudentList in add mode. The week field is empty and pageInto is "1".
     */
    private void jumpPage(String PlanId) {
        MakePlanBean info = select_examRoomInfo;
        //进入考场预约-填单
        Bundle bundle = new Bundle();
        bundle.putString("PlanId", PlanId);
        bundle.putString("EndTime", info.getEndTime());
        bundle.putString("PlanDate", info.getPlanDate());
        bundle.putString("isPublic", "" + info.isPublic());
        bundle.putString("CoachID", CoachID);
        bundle.putString("CoachName", CoachName);
        bundle.putString("week", "");
        bundle.putString("examSubject", tv_subject.getText().toString());
        bundle.putString("ExamRoom",tv_examRoom.getText().toString());
        bundle.putString("operate", "添加");
        bundle.putString("pageInto", "1");
        Intent intent = new Intent(NewExamRoomOrder.this, NewStudentList.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Booking is unlocked when leaving for the student list, so a later tap after returning
        // works.
        clickOrder = true;
    }


    /**
     * 弹出提示框
     */
    @SuppressLint("WrongConstant")
    private void initToast(String s) {
        // Shows a centered toast with a dark background and white 16sp text; WrongConstant is
        // suppressed because the durations are plain ints instead of the LENGTH constants.
        Toast toast = Toast.makeText(getApplicationContext(), s, 1);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(3500);
        LinearLayout mToastView = (LinearLayout) toast.getView();
        mToastView.setBackgroundColor(Color.parseColor("#4F4F4F"));
        TextView message = (TextView) toast.getView().findViewById(android.R.id.message);
        message.setTextColor(Color.WHITE);
        message.setTextSize(16);
        toast.show();
    }

    /*
     * 将秒数换算成分钟，计算距下一个5分钟整的剩余分钟数
     * */
    private String getCheckResult(String source) {
        String result = "";
        DecimalFormat df = new DecimalFormat("#0.0");
        try {
            // Seconds are turned into minutes. For example, "90" gives 1.5 minutes, and 5.0 minus
            // (1.5 % 5) returns "3.5". Values above five minutes return "将", and text that is not
            // a number returns "" after the stack trace is printed.
            double checkEnd = Double.parseDouble(source) / 60;
            if (checkEnd <= 5.0) {
                result = "" + df.format(5.0 - (checkEnd % 5));
            } else {
                result = "将";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 考场小贴士弹框
     */

    private void showExamKnow() {
        // The tip text is fixed in code; the confirm view only closes the dialog.
        final Dialog dialog = new Dialog(NewExamRoomOrder.this, R.style.ExamMyDialog);
        dialog.setContentView(R.layout.exam_know_dialog);
        TextView tv_examKnow_content = (TextView) dialog.findViewById(R.id.tv_examKnow_content);
        TextView tv_examKnow_query = (TextView) dialog.findViewById(R.id.tv_examKnow_query);
            String s = "1、每日17:00进行预约；\n" +
                    "2、不考试当天场次开放给有批复的教练预约，仅限1场次；\n" +
                    "3、逢考试日预约次日下午及学员考试当日早上第1场次；" +
                    "例如某位教练员星期四有学员考试，他将在星期二下午5点进行预约，" +
                    "预约星期三下午场次和星期四早上第1场次；\n" +
                    "4、可预约的场次数量由第三天批复的人数决定，人数为4的倍数" +
                    "（小于等于4人可约一场次，5人至8人可约两场次，以此类推）；\n5、每天20:00之后，未约满的场次开放给所有有批复记录的教练员" +
                    "（每天仅限1场次，含有考试已预约成功的教练员）；\n" +
                    "6、提前两小时可以取消考场预约，取消成功不算爽约；\n" +
                    "7、当月内累计爽约2次的教练员，将被列入黑名单，在发生第二次爽约之后的15日之内将被限制不得预约考场训练；";

        tv_examKnow_content.setText(s);
        tv_examKnow_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A click listener for message boxes: it closes the current box and reloads plans for the
     * current planDate.
     */
    class closeDialog implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CloseDialog();
            getExamMarkPlan(planDate);
        }
    }

    /**
     * Each call creates a new message box and stores it in mb, so CloseDialog only acts on the box
     * shown last.
     */
    public void ShowExamDialog(String msg) {
        mb = new KCYYMessageBox(this);
        mb.initUI("提示", msg, "确定", "取消");
        mb.btnGone();
        mb.showDialog();
    }

    /**
     * Same as ShowExamDialog, but with custom title and button texts and a caller-supplied click
     * listener.
     */
    public void ShowDialog(String bkMsg, String msg, String ok, String no, View.OnClickListener listener) {
        mb = new KCYYMessageBox(context);
        mb.initUI(bkMsg, msg, ok, no);
        mb.setOnClickListener(listener);
        mb.showDialog();
    }

    public void CloseDialog() {
        if (mb != null)
            mb.closeDialog();
    }

    public void ShowExamWaitOpen() {
        // No progress dialog is shown once the activity is finishing, since its window is on its
        // way out.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // A new ProgressMessage replaces pmss on every call, so ShowExamWaitClose closes only the
        // one created last.
        pmss = new ProgressMessage(context);
        pmss.showDialog();
    }

    public void ShowExamWaitClose() {
        if (pmss != null) {
            pmss.closeDialog();
        }
    }

    /**
     * One grid cell per TimeInfo date; the highlight for a cell comes from that entry's selected
     * flag.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return timeInfoList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            NewExamRoomOrder.MyGridAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(NewExamRoomOrder.this)
                        .inflate(R.layout.new_kc_exam_room_order_time_item,null);
                holder = new NewExamRoomOrder.MyGridAdapter.ViewHolder(convertView);
            }

            holder = (NewExamRoomOrder.MyGridAdapter.ViewHolder) convertView.getTag();
            // Cells reuse holders the same way as the plan list; the day and week texts come from
            // the TimeInfo at this position.
            final TimeInfo m = timeInfoList.get(position);
            holder.tv_time.setText(m.getDay()); // 刷新日期
            holder.tv_week.setText(m.getWeek()); // 刷新星期
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Date taps are ignored until plates have loaded, matching the rule that plans
                    // are only queried with a plate.
                    if(carNoList.size()>0){
                        planDate = m.getDate();
                        getExamMarkPlan(m.getDate());

                        // Entries are compared by date string, so exactly the tapped date stays
                        // selected; notifyDataSetChanged then redraws every cell's colors.
                        m.setSelect(true);
                        for (int i = 0; i < timeInfoList.size(); i++) {
                            if (!timeInfoList.get(i).getDate().equals(m.getDate())) {
                                timeInfoList.get(i).setSelect(false);
                            }
                        }
                        gridAdapter.notifyDataSetChanged(); // 刷新整个时间栏
                    }
                }
            });

            // Selected cells use the time_sel_day color with the white border drawable; all other
            // cells use white text with the normal border.
            if (m.isSelect()) {
                holder.tv_week.setTextColor(getResources().getColor(R.color.time_sel_day));
                holder.tv_time.setTextColor(getResources().getColor(R.color.time_sel_day));
                holder.layout_time.setBackgroundResource(R.drawable.border_week_while);

            } else {
                holder.tv_week.setTextColor(getResources().getColor(R.color.white));
                holder.tv_time.setTextColor(getResources().getColor(R.color.white));
                holder.layout_time.setBackgroundResource(R.drawable.border_week);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView tv_week, tv_time;
            LinearLayout layout_time;

            public ViewHolder(View root) {
                tv_week = (TextView) root.findViewById(R.id.tv_week);
                tv_time = (TextView) root.findViewById(R.id.tv_time);
                layout_time = (LinearLayout) root.findViewById(R.id.layout_time);
                root.setTag(this);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog so it does not outlive the activity.
        ShowExamWaitClose();
        pmss = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(int pos) {
        // `index` tells which list `pos` belongs to. A subject change reloads plans even without
        // plates, while a room change reloads only when plates exist.
        switch (index) {
            case 1:
                String value = subjectList.get(pos);
                tv_subject.setText(value);
                getExamMarkPlan(planDate);
                break;
            case 2:
                String examValue = examList.get(pos);
                tv_examRoom.setText(examValue);
                if (carNoList.size() > 0)
                    getExamMarkPlan(planDate);
                break;
            case 3:
                // A new plate also refreshes tv_track from the matching coachList entry, because
                // the free-spot counts and the booking car type both depend on it.
                String licenseValue = carNoList.get(pos);
                tv_licensePlate.setText(licenseValue);
                select_licensePlate = tv_licensePlate.getText().toString();
                for (int i = 0; i < coachList.size(); i++) {
                    if(tv_licensePlate.getText().toString().equals(coachList.get(i).getCarNo())){
                        tv_track.setText(coachList.get(i).getExamCarType() + "车型" );
                    }
                }
                getExamMarkPlan(planDate);
                break;
        }
    }
}
