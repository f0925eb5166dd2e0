/*
 * Shows a coach's booked exam-room sessions for a date range, filtered by student name, and lets
 * the user cancel a session by swiping or add students to a future one. getCoachExamPlan sends the
 * range and name filter through Retrofit on an IO thread, fills the shared list on the main
 * thread, and posts a message code to handler, which toggles the empty-state layout and binds a
 * QuickAdapter over that same list. A cancel goes from the swipe menu to a confirm dialog to
 * DeleteSchedual, whose result message makes handler refetch. Date dialogs, the search key,
 * spinner selection and onRestart all end in the same refetch.
 */
package sg.zalnenex.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sg.zalnenex.model.ExamRoomInfo;
import sg.zalnenex.service.APIService;
import sg.zalnenex.service.BaseRep;
import sg.zalnenex.service.CommonObserver;
import sg.zalnenex.service.RetrofitFactory;
import sg.zalnenex.service.param.CancelPlanParam;
import sg.zalnenex.service.param.CoachPlanParam;
import sg.zalnenex.util.CommonUtil;
import sg.zalnenex.util.DateUtil;
import com.bribeno.coach.utils.PickerDateUtil;
import com.bribeno.coach.widget.dialog.SelectTypeDialog;

import com.bribeno.coach.R;
import sgkc.geniuseoe.spiner.demo.widget.AbstractSpinerAdapter;
import sgkc.geniuseoe.spiner.demo.widget.SpinerPopWindow;

/**
 * The activity listens for spinner selections itself; onItemClick maps the chosen name to a coach
 * ID and refetches.
 */
public class NewCoachOrderExamInfo extends TopBaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Bundle传递的值
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Both values are only forwarded to NewStudentList by jumpAddStudent. Because missing
        // extras fall back to an empty Bundle, they become null rather than throwing.
        examSubject = bundle.getString("examSubject");
        ExamRoom = bundle.getString("ExamRoom");
        
        // Session values are copied from the static ExamRoomConfig. CoachID can later be replaced
        // by onItemClick or by the GET_COACHTEACH_TRUE message.
        CoachID = ExamRoomConfig.CoachId;
        role = ExamRoomConfig.role;// 教练角色
        CompanyId = ExamRoomConfig.CompanyId;
        CoachName = ExamRoomConfig.CoachName;
        AreaId = ExamRoomConfig.AreaId;
        
        setContentView(R.layout.new_coach_order_info, "查看已预约");
        tv_StartDate = (TextView) findViewById(R.id.tv_startTime);
        
        et_StuName = (EditText) this.findViewById(R.id.et_stuname);
        tv_EndDate = (TextView) findViewById(R.id.tv_endTime);
        
        layout_startTime = (LinearLayout) findViewById(R.id.layout_startTime);
        layout_endTime = (LinearLayout) findViewById(R.id.layout_endTime);
        
        // This must run after tv_StartDate and tv_EndDate are found, since it writes into them. It
        // must also run before getCoachExamPlan, which reads their text as the query range.
        initDateTime();
        
        image_startTime = (ImageView) findViewById(R.id.image_startTime);
        image_endTime = (ImageView) findViewById(R.id.image_endTime);
        
        image_startTime.setBackgroundResource(R.mipmap.icon_drop);
        image_endTime.setBackgroundResource(R.mipmap.icon_drop);
        
        et_StuName.setHint("姓名查找");
        // coachTeachList is still empty here, so the popup starts with no entries. Picks are
        // routed to onItemClick.
        mSpinerPopWindow = new SpinerPopWindow(this.context);
        mSpinerPopWindow.refreshData(coachTeachList, 0);
        mSpinerPopWindow.setItemListener(this);
        
        mListView = (SwipeMenuRecyclerView) findViewById(R.id.r_view);
        mListView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        
        // 设置菜单创建器。
        mListView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each row gets one right-side delete item, 70dp wide and as tall as the row.
                // Because it is the only item added, its menu position is 0, which the click
                // listener tests for.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                SwipeMenuItem cancel = new SwipeMenuItem(context);
                
                rightMenu.addMenuItem(new SwipeMenuItem(context)
                        // 各种文字和图标属性设置。
                        .setText("删除")
                        .setTextColor(getResources().getColor(R.color.swipe_del))
                        .setTextSize(12)
                        .setImage(R.mipmap.icon_del)
                        .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        
        // 菜单点击监听。
        mListView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // 菜单在Item中的Position：
                int menuPosition = menuBridge.getPosition();
                // The adapter position indexes list directly. This works because the adapter is
                // built over this same list instance.
                ExamRoomInfo planInfo = list.get(menuBridge.getAdapterPosition());// 得到要删除的对象
                if (menuPosition == 0) {
                    String planTime = planInfo.getPlanTime();
                    String planDate = planInfo.getPlanDate();
                    // When CompareTwoTime returns true, a confirm dialog opens whose positive
                    // button runs DeleteSchedual for this plan's id. Otherwise the user is only
                    // told the cancellation lead time in hours.
                    if (CommonUtil.CompareTwoTime(planDate, planTime)) {
                        ShowDialog("提示", "确定要取消" + planDate + "(" + planTime + ")预约吗？", "确定", "关闭",
                            new DeleteSchedual(planInfo.getId(), NewCoachOrderExamInfo.this));
                    } else {
                        ShowDialog("提前" + ExamRoomConfig.cancelOrderTime + "小时" + "可以取消考场预约");
                    }
                }
            }
        });
        // The first fetch starts before the empty-state views below are looked up. Its results are
        // handled on the main thread, so they run only after onCreate returns and those views are
        // assigned.
        getCoachExamPlan();
        
        //已预约为空界面
        layout_top = findViewById(R.id.layout_top);
        layout_none = (LinearLayout) findViewById(R.id.layout_none);
        tv_layout_mes = (TextView) findViewById(R.id.tv_layout_mes);
        tv_cancel_tip = findViewById(R.id.tv_cancel_tip);
        tv_cancel_tip.setText("提前" + ExamRoomConfig.cancelOrderTime + "小时" + "可以取消考场预约");
        
        initClickButton();
    }
    
    /**
     * Builds the extras for NewStudentList from click_info, which the add-student row sets just
     * before calling this.
     */
    private void jumpAddStudent() {
        Bundle bundle = new Bundle();
        String planTime = click_info.getPlanTime();
        // The end time is the part after the dash, e.g. "08:00-09:00" gives "09:00". Any string
        // without exactly one dash yields an empty EndTime.
        String[] planTimes = planTime.split("-");
        planTime = "";
        if (planTimes.length == 2) {
            planTime = planTimes[1];
        }
        bundle.putString("PlanId", click_info.getId());
        bundle.putString("EndTime", planTime);
        bundle.putString("PlanDate", click_info.getPlanDate());
        bundle.putString("isPublic", click_info.getIsPublic());
        bundle.putString("CoachID", CoachID);
        bundle.putString("CoachName", CoachName);
        bundle.putString("week", CommonUtil.GetWeekByPlanDate(click_info.getPlanDate()));
        bundle.putString("examSubject", examSubject);
        bundle.putString("ExamRoom", ExamRoom);
        bundle.putString("operate", "添加");
        bundle.putString("pageInto", "2");
        //跳转到添加学员界面
        Intent intent = new Intent(this, NewStudentList.class);
        intent.putExtras(bundle);// 传输Bundle
        startActivity(intent);
    }
    
    /**
     * Converts density-independent pixels to pixels and truncates, e.g. 35dp at density 2.0 gives
     * 70px.
     */
    private int dp2px(int dp) {
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return (int) value;
    }
    
    private LinearLayout layout_top;
    
    private RelativeLayout layout_top_titile;
    
    private Button btn_search;
    
    private ImageView image_startTime;
    
    private ImageView image_endTime;
    
    private LinearLayout layout_startTime;
    
    private LinearLayout layout_endTime;
    
    private SelectTypeDialog dateDialog;
    
    /**
     * 绑定按钮的点击事件
     */
    private void initClickButton() {
        // 开始时间
        layout_startTime.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog writes the picked date back into tv_StartDate. The picker is seeded
                // from the current text so it opens on the shown date.
                dateDialog = new SelectTypeDialog(NewCoachOrderExamInfo.this, tv_StartDate, PickerDateUtil.initYearMonthDayData(tv_StartDate.getText().toString()));
                dateDialog.setRightImage(image_startTime);
                dateDialog.show();
                // The listener is attached to the dialog just created; clickDateDialog reads the
                // dateDialog field, so it must follow that assignment.
                clickDateDialog();
            }
        });
        //结束时间
        layout_endTime.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dateDialog = new SelectTypeDialog(NewCoachOrderExamInfo.this, tv_EndDate, PickerDateUtil.initYearMonthDayData(tv_EndDate.getText().toString()));
                dateDialog.setRightImage(image_endTime);
                dateDialog.show();
                clickDateDialog();
            }
        });
        
        // The name filter is applied only when the user presses search, done or Enter, not on
        // every keystroke.
        et_StuName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter counts only on ACTION_DOWN, so one key press triggers one
                // fetch. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    getCoachExamPlan();
                    return true;
                }
                return false;
            }
        });
    }
    
    /**
     * Confirming a date refetches with the new range; cancelling leaves the data as it is. It does
     * nothing if no dialog has been created yet.
     */
    private void clickDateDialog() {
        if (dateDialog != null) {
            dateDialog.setOnDialogClickListener(new SelectTypeDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener(String str) {
                    getCoachExamPlan();
                }
                
                @Override
                public void onCancelClickListener(String str) {
                
                }
            });
        }
    }
    
    private QuickAdapter mAdapter;
    
    private TextView tv_layout_mes;
    
    private TextView tv_cancel_tip;
    
    /**
     * Sends the start and end date text, the name filter and role as the query. Results are
     * appended to list, which is cleared first, so a new fetch replaces the old rows rather than
     * adding to them.
     */
    public void getCoachExamPlan() {
        thList.clear();
        ShowWaitOpen();
        list.clear();
        // Mode 0 is MODE_PRIVATE. A missing token is sent as an empty string.
        SharedPreferences settings = getSharedPreferences("examRoom_config_user", 0);
        
        CoachPlanParam param = new CoachPlanParam(tv_StartDate.getText().toString(), tv_EndDate.getText().toString(),
                et_StuName.getText().toString(), role);
        RetrofitFactory.Companion.getInstance().create(APIService.class).getCoachPlan(settings.getString("token", ""), param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseRep<List<ExamRoomInfo>>>() {
                    @Override
                    public void onSuccess(BaseRep<List<ExamRoomInfo>> rep) {
                        // A non-empty result posts code 1 (GET_DATA_TRUE). A null or empty result
                        // and a failed request both post code 2 (GET_DATA_FALSE), which shows the
                        // empty-state layout.
                        List<ExamRoomInfo> result = rep.getResult();
                        if (result != null && result.size() > 0) {
                            for (ExamRoomInfo examRoomInfo : result) {
                                // Every fetched item is flagged before it is added to list.
                                examRoomInfo.setFlag(true);//设置标记
                                list.add(examRoomInfo);
                            }
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                    
                    @Override
                    protected void onFail(Throwable e) {
                        handler.sendEmptyMessage(2);
                    }
                });
        
    }
    
    /**
     * Binds one ExamRoomInfo per row: vehicle, subject, car type, site, date and time, a status
     * badge, and a row of student chips.
     */
    class QuickAdapter extends BaseQuickAdapter<ExamRoomInfo, BaseViewHolder> {
        
        public QuickAdapter(@LayoutRes int layoutResId, @Nullable List<ExamRoomInfo> data) {
            super(layoutResId, data);
        }
        
        @SuppressLint("ResourceAsColor")
        @Override
        protected void convert(BaseViewHolder helper, final ExamRoomInfo data) {
            helper.setText(R.id.tv_licensePlate, data.getLicensePlate());//车牌号
            helper.setText(R.id.tv_subject, data.getExamSubject());//科目
            helper.setText(R.id.tv_carType, data.getExamcarType());//车型
            helper.setText(R.id.tv_testSite, data.getExamroomName());//场地
            helper.setText(R.id.tv_testDate, DateUtil.changeTime1ToTime2(data.getPlanDate())); //预约日期
            helper.setText(R.id.tv_testTime, data.getPlanTime());//考试时间
            TextView state = helper.getView(R.id.tv_state);
            // "0" means on time and shows green. Any other value, null included, is shown red as a
            // delay in minutes, e.g. "15" gives "状态:延迟(15分钟)".
            if ("0".equals(data.getLater())) {//正常
                state.setText("状态：正常");
                state.setTextColor(getResources().getColor(R.color.font_kc_green));
                state.setBackgroundResource(R.drawable.shape_green_4);
            } else {
                state.setTextColor(getResources().getColor(R.color.font_red));
                state.setText("状态:延迟" + "(" + data.getLater() + "分钟)");
                state.setBackgroundResource(R.drawable.shape_red_4);
            }
            
            LinearLayout layout_student = helper.getView(R.id.layout_student);//已预约的学员
            String stuName = data.getStuName();
            // Rows are recycled, so old chips must be removed first. Without this, names from
            // earlier bindings would pile up.
            layout_student.removeAllViews();
            if (stuName != null && stuName.length() > 0) {
                // Names arrive comma-separated, so "A,B" produces two chips. A non-empty string
                // always splits into at least one part.
                String[] split = stuName.split(",");
                if (split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        View view2 = LayoutInflater.from(NewCoachOrderExamInfo.this).inflate(
                                R.layout.kc_view_student_item, null);
                        ((TextView) view2.findViewById(R.id.tv_stuName)).setText(split[i]);
                        ((ImageView) view2.findViewById(R.id.image_url)).setImageResource(R.mipmap.icon_people_default);
                        layout_student.addView(view2);
                    }
                }
            }
            // 考试时间在当前时间之后才显示添加学员按钮
            if (DateUtil.afterNow(data.getPlanDate() + " " + data.getPlanTime())) {
                View view2 = LayoutInflater.from(NewCoachOrderExamInfo.this).inflate(R.layout.kc_view_student_add_item,
                        null);
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's item is stored before jumpAddStudent runs, because that method
                        // reads click_info rather than taking a parameter.
                        click_info = data;
                        jumpAddStudent();
                    }
                });
                layout_student.addView(view2);
            }
            
        }
    }
    
    /**
     * The handler is created as a field while the activity is built on the main thread, so every
     * message is handled on the main thread. It is the single dispatch point for fetch and cancel
     * results.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_TRUE:
                    ShowWaitClose();
                    
                    if (list.size() == 0) {
                        Toast("没有考场预约记录");
                    }
                    layout_top.setVisibility(View.VISIBLE);
                    layout_none.setVisibility(View.GONE);
                    // A new adapter is built on each successful fetch, over the same list instance
                    // the swipe listener indexes into.
                    mAdapter = new QuickAdapter(R.layout.new_coach_order_info_item, list);
                    mListView.setAdapter(mAdapter);
                    mAdapter.replaceData(list);
                    
                    break;
                // GET_DATA_FALSE and GET_DATA_ERROR are handled the same way: hide the list header
                // and show the empty message.
                case GET_DATA_FALSE:
                    ShowWaitClose();
                    
                    layout_top.setVisibility(View.GONE);
                    layout_none.setVisibility(View.VISIBLE);
                    tv_layout_mes.setText("没有考场预约记录");
                    break;
                case GET_DATA_ERROR:
                    ShowWaitClose();
                    
                    layout_top.setVisibility(View.GONE);
                    layout_none.setVisibility(View.VISIBLE);
                    tv_layout_mes.setText("没有考场预约记录");
                    break;
                
                // A successful cancel refetches so the cancelled session disappears from the list.
                case DELETE_DATA_TRUE:
                    ShowToast("取消成功");
                    getCoachExamPlan();
                    break;
                case DELETE_DATA_FALSE:
                    ShowToast("取消失败");
                    break;
                // Acts on the print field. "2" means the booking has been printed and cannot be
                // changed; "1" does nothing.
                case GET_PRINT_TRUE:
                    if ("1".equals(print)) {//没有打印
                    } else if ("2".equals(print)) {//已经打印，不能进行修改
                        ShowDialog("该考场预约已经打印，不能进行修改");
                    }
                    break;
                // Uses the first userList entry as the coach ID and refetches, but only when
                // coachTeachList has entries.
                case GET_COACHTEACH_TRUE:
                    if (coachTeachList.size() > 0) {
                        ExamRoomInfo info = userList.get(0);
                        // 设置教练ID
                        CoachID = info.getCoachTeachId();
                        getCoachExamPlan();
                    }
                    break;
                case GET_COACHTEACH_FALSE:
                    ShowDialog("没有教学组长");
                    break;
                default:
                    break;
            }
        }
        
    };
    
    private LinearLayout layout_none;
    
    private TextView tv_EndDate;
    
    private TextView tv_StartDate;
    
    private EditText et_StuName;
    
    private ExamRoomInfo click_info;
    
    /**
     * The confirm-button listener for a cancel. It closes the dialog, then calls cancelPlan with
     * the plan id it was built with.
     */
    class DeleteSchedual implements android.view.View.OnClickListener {
        // 教练计划ID
        public String coachPlanID = "";
        
        public Context context;
        
        public DeleteSchedual(String id, Context context) {
            this.coachPlanID = id;
            this.context = context;
        }
        
        @Override
        public void onClick(View v) {
            CloseDialog();
            // The stored context is used for SharedPreferences, so the same private preference
            // file and token as the fetch are used.
            SharedPreferences settings = context.getSharedPreferences("examRoom_config_user", MODE_PRIVATE);
            RetrofitFactory.Companion.getInstance().create(APIService.class)
                    .cancelPlan(settings.getString("token", ""), new CancelPlanParam(coachPlanID))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BaseRep<String>>() {
                        @Override
                        public void onSuccess(BaseRep<String> rep) {
                            String result = rep.getResult();
                            if (result != null) {
                                // Only a result of exactly "0" counts as cancelled. A null or any
                                // other result, and a failed request, all post DELETE_DATA_FALSE.
                                if ("0".equals(result)) {
                                    handler.sendEmptyMessage(DELETE_DATA_TRUE);
                                } else {
                                    handler.sendEmptyMessage(DELETE_DATA_FALSE);
                                }
                            } else {
                                handler.sendEmptyMessage(DELETE_DATA_FALSE);
                            }
                        }
                        
                        @Override
                        protected void onFail(Throwable e) {
                            handler.sendEmptyMessage(DELETE_DATA_FALSE);
                        }
                    });
            
        }
    }
    
    @Override
    protected void onRestart() {
        // RefreshData is static, so its value is shared by every instance. It is not reset here,
        // so each later restart refetches while it stays 2.
        if (RefreshData == 2) {// 刷新 获取数据
            getCoachExamPlan();
        }
        super.onRestart();
    }
    
    // 加载全部数据的加载的时间
    private String str_loadtime;
    
    private String end_loadtime;
    
    private String ExamRoom;
    
    private String CoachID;
    
    private String CoachName;
    
    private String examSubject;// 科目
    
    private String dStr;
    
    private String yStr;
    
    private String print;// 是否打印的状态
    
    private String retureValue;
    
    private String AreaId;
    
    private String CompanyId;
    
    // 消息状态码（成功||失败）
    private static final int GET_DATA_TRUE = 1;
    
    private static final int GET_DATA_FALSE = 2;
    
    private static final int GET_DATA_ERROR = 3;
    
    private static final int DELETE_DATA_TRUE = 4;
    
    private static final int DELETE_DATA_FALSE = 5;
    
    private static final int GET_PRINT_TRUE = 6;
    
    private static final int GET_PRINT_FALSE = 7;
    
    private static final int GET_COACHTEACH_TRUE = 8;
    
    private static final int GET_COACHTEACH_FALSE = 9;
    
    private static final int GET_CHECK_TRUE = 10;
    
    private static final int GET_CHECK_FALSE = 11;
    
    private int showCount = 1;
    
    // 为2时在onRestart中重新获取数据
    public static int RefreshData = 0;
    
    // 计时器集合
    private List<Thread> thList = new ArrayList<Thread>();
    
    /**
     * Display names for the spinner. onItemClick maps a chosen name back to an ID by matching
     * CoachTeachName in userList.
     */
    private List<String> coachTeachList = new ArrayList<String>();
    
    private List<ExamRoomInfo> userList = new ArrayList<ExamRoomInfo>();
    
    private SpinerPopWindow mSpinerPopWindow;
    
    // 加载全部数据
    private List<ExamRoomInfo> list = new ArrayList<ExamRoomInfo>();
    
    /**
     * Copied from ExamRoomConfig in onCreate and sent in every CoachPlanParam.
     */
    private String role;
    
    private SwipeMenuRecyclerView mListView;
    
    private int click = 1;
    
    /**
     * "全部" keeps the current CoachID. Otherwise the last userList entry whose CoachTeachName
     * equals the choice wins, and no match leaves CoachID unchanged. A refetch follows in every
     * case.
     */
    @Override
    public void onItemClick(int pos) {
        String data = coachTeachList.get(pos);
        
        if ("全部".equals(data)) {
            CoachID = this.CoachID;
        } else {
            for (int j = 0; j < userList.size(); j++) {
                ExamRoomInfo info = userList.get(j);
                if (data.equals(info.getCoachTeachName())) {
                    CoachID = info.getCoachTeachId();
                }
            }
        }
        getCoachExamPlan();
    }
    
    /**
     * Both range TextViews are written in this year-month-day pattern, and that text is sent as
     * the query range.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Sets the default range from today to 14 days ahead. Calendar.add carries over month and
     * year, so day 25 of a 30-day month plus 14 gives day 9 of the next month.
     */
    public void initDateTime() {
        // 取得系统日历
        java.util.Calendar cal = java.util.Calendar.getInstance();
        str_loadtime = sdf.format(cal.getTime());
        
        tv_StartDate.setText(str_loadtime);
        
        start_y = cal.get(java.util.Calendar.YEAR); // 获取年月日
        // Calendar.MONTH is zero-based, so one is added to store a 1-to-12 month.
        start_m = cal.get(java.util.Calendar.MONTH) + 1;
        start_d = cal.get(java.util.Calendar.DATE);
        
        // 取得系统日历
        cal = java.util.Calendar.getInstance();
        
        cal.add(Calendar.DATE, 14);
        end_loadtime = sdf.format(cal.getTime());
        tv_EndDate.setText(end_loadtime);
        end_y = cal.get(java.util.Calendar.YEAR); // 获取年月日
        end_m = cal.get(java.util.Calendar.MONTH) + 1;
        end_d = cal.get(java.util.Calendar.DATE);
        
    }
    
    // 左边计时器
    private String getCheckResult(long diffSecond, int countDownNum) {
        String s = "";
        // For a non-negative diffSecond the remainder is 0 to 299, so time is 1 to 300. A negative
        // input gives a negative remainder in Java and a larger time.
        int time = (int) (300L - diffSecond % 300L);
        int m = time / 60;
        int ss = time % 60;
        
        // 当分钟为0，秒为0 的时候，停止所有计时线程
        if (ss == 0 && m == 0) {
            for (int i = 0; i < thList.size(); i++) {
                thList.get(i).stop();
            }
        }
        
        String str_s = s + ss;
        // Seconds below ten get a leading zero, while minutes are never padded.
        if (ss < 10) {
            str_s = "0" + s + ss;
        }
        String res = m == 0 ? (str_s + "秒") : (m + "分" + str_s + "秒");
        return res;
    }
    
    // 当前时间与考场预计开考时间的差值
    private long diffSecond(String PlanDate_PlanTime) {
        Date dt = new Date();
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        int planYear_x = PlanDate_PlanTime.indexOf("/");
        String planYear = PlanDate_PlanTime.substring(0, planYear_x);
        
        String temp = PlanDate_PlanTime.substring(planYear_x + 1, PlanDate_PlanTime.length());
        
        int planMonth_x = temp.indexOf("/");
        String planMonth = temp.substring(0, planMonth_x);
        if (planMonth.length() == 1) {
            planMonth = "0" + planMonth;
        }
        
        temp = temp.substring(planMonth_x + 1, temp.length());
        
        int planDay_x = temp.indexOf(" ");
        String planDay = temp.substring(0, planDay_x);
        
        if (planDay.length() == 1) {
            planDay = "0" + planDay;
        }
        // temp keeps the leading space before the time, which is why the empty string below is
        // enough to form the "yyyy-MM-dd HH:mm:ss" pattern.
        temp = temp.substring(planDay_x, temp.length());
        String time = planYear + "-" + planMonth + "-" + planDay + "" + temp;
        
        java.util.Date begin = null;
        try {
            begin = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime() - begin.getTime();
    }
    
    /**
     * Set by initDateTime with a 1-based month; start_* is today and end_* is 14 days later.
     */
    private int start_y;
    
    private int start_m;
    
    private int start_d;
    
    private int end_y;
    
    private int end_m;
    
    private int end_d;
}
