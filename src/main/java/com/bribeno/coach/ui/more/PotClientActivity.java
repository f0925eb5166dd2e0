/*
 * Shows a searchable list of client records for the logged-in user's coach id and lets the user
 * add, edit, call or swipe-delete them. The filters are held in on-screen state: a name-or-phone
 * text field, start and end date text views, a state label, and the StateId field derived from
 * that label. getData reads all of them each time it runs, asks IdeaApi for matching rows, and
 * puts the result into both dataList and the QuickAdapter. Search, refresh, confirming any picker
 * dialog, a keyboard search action, a successful delete and a return from the add/edit screen all
 * end in getData.
 */
package com.bribeno.coach.ui.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.router.RouterPath;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.PotClientInfo;
import com.bribeno.coach.bean.PotClientState;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.PotClientInfoParam;
import com.bribeno.coach.bean.paramter.PotclientDelPara;
import com.bribeno.coach.manage.GlobalSingleton;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.DatePicker.Attributes;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.InputFilterUtil;
import com.bribeno.coach.utils.JakeTool;
import com.bribeno.coach.utils.PickerDateUtil;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.SwipeMenuUtil;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.widget.dialog.SelectTypeDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with ARouter under RouterPath.PTSTU_ACTIVITY, so other screens can open it by path.
 */
@Route(path = RouterPath.PTSTU_ACTIVITY)
public class PotClientActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_date_start, tv_date_end,tv_type;
    private Button btn_search, btn_add,btn_reflesh;
    private String startTimeStr, endTimeStr;
    private ImageView image_back,image_type;
    private SwipeRecyclerView recyclerView;
    private QuickAdapter mQuickAdapter;
    private Context mContext;
    /**
     * Rows currently shown; the swipe-delete handler indexes it by adapter position, so it must
     * hold exactly the rows passed to the adapter.
     */
    private List<PotClientInfo> dataList;
    private LinearLayout layout_nothing;
    private EditText et_nameormobile;
    private LinearLayout layout_startTime, layout_endTime,layout_type,layout_time;
    private ImageView image_startTime, image_endTime;
    /**
     * One dialog field is shared by the start-date, end-date and state pickers, and only the most
     * recently created dialog gets the confirm listener set in onClick.
     */
    private SelectTypeDialog dateDialog;
    private List<Attributes> dateAtt;
    private UserInfo user;
    /**
     * Raw states from the server; onSureClickListener matches the chosen label against their code
     * names to find an id.
     */
    private List<PotClientState> stateList;
    /**
     * Picker labels, built as the placeholder first, then each server state name, then the warning
     * sentinel; it stays null until getPotClientState succeeds.
     */
    private List<String> stateListStr;
    /**
     * 0 means no state filter, -1 means only rows flagged 2, and any other value is a server state
     * id.
     */
    private int StateId=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_potclient;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        // The user is read once here; getData later uses its coach id and the role check below
        // uses its role id, so a null user fails early.
        user = GlobalSingleton.getInstance().getUserInfo();
        setContentView("潜在学员",true);
        et_nameormobile = findViewById(R.id.et_nameormobile);
        // Blocks emoji in the search box so they never reach the name-or-phone query.
        et_nameormobile.setFilters(new InputFilter[]{InputFilterUtil.Companion.getEmojiFilter()});
        et_nameormobile.setHint("姓名/手机号");

        tv_date_start = findViewById(R.id.tv_startTime);
        tv_date_end = findViewById(R.id.tv_endTime);
        tv_type=findViewById(R.id.tv_type);
        btn_search = findViewById(R.id.btn_search);
        btn_add = findViewById(R.id.btn_add);
        btn_reflesh = findViewById(R.id.btn_reflesh);
        layout_startTime = findViewById(R.id.layout_startTime);
        layout_endTime = findViewById(R.id.layout_endTime);
        layout_type=findViewById(R.id.layout_type);

        layout_startTime.setOnClickListener(this);
        layout_endTime.setOnClickListener(this);

        layout_nothing = findViewById(R.id.layout_nothing);

        btn_reflesh.setOnClickListener(this);

        image_back = findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        recyclerView = findViewById(R.id.r_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mQuickAdapter = new QuickAdapter();
        // Each row gets a single red "删除" swipe action, which is why the menu handler only checks
        // index 0.
        recyclerView.setSwipeMenuCreator(new SwipeMenuUtil(PotClientActivity.this, new String[]{"删除"}, new int[]{R.color.veryred}).swipeMenuCreatorItem);
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The only swipe menu entry (index 0) is "delete"; position is the row's adapter position
                if (menuBridge.getPosition() == 0) {
                    PotClientInfo stu = dataList.get(position);
                    // Deletes on the server by the row's ptid; the row leaves the list only when
                    // getData reloads after a success.
                    delete(stu.getPtid());
                    menuBridge.closeMenu();
                }
            }
        });
        recyclerView.setAdapter(mQuickAdapter);
        // When the keyboard's search action is pressed, the keyboard is hidden and the list
        // reloads; returning false leaves the event to the default editor handling.
        et_nameormobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(v);
                    getData();
                }
                return false;
            }
        });

        // Only role ids 1 and 21 see the add button; every other role can still view, edit and
        // delete rows.
        if (user.getRoleId() == 1 || user.getRoleId() == 21) {
            btn_add.setVisibility(View.VISIBLE);
        } else {
            btn_add.setVisibility(View.GONE);
        }

        image_startTime = findViewById(R.id.image_startTime);
        image_endTime = findViewById(R.id.image_endTime);
        image_type=findViewById(R.id.image_type);
        image_startTime.setBackgroundResource(R.mipmap.icon_drop);
        image_endTime.setBackgroundResource(R.mipmap.icon_drop);
        image_type.setBackgroundResource(R.mipmap.icon_drop);

        // Dates are filled in before the first getData so the first query already has a one-month
        // range; the state list loads asynchronously and may arrive after that query.
        InitDateTime();
        getPotClientState();
        // Clicks on these views are also routed through RxViewHelp, and the returned disposable is
        // handed to the base class.
        addDisposable(RxViewHelp.setOnClickListeners(this, layout_startTime, layout_endTime,layout_type, btn_search, btn_add));

        getData();

    }
    private void hideKeyboard(View view) {
        IBinder token = view.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the view's window token, and HIDE_NOT_ALWAYS keeps a keyboard the user opened
        // explicitly from being forced closed.
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the list whatever the result code, so cancelling the add/edit
        // screen also triggers a fresh query.
        switch (requestCode) {
            case 6001:
                getData();
                break;
            case 6002:
                getData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.layout_startTime:
                // The picker is seeded from the text currently shown, so it opens on the selected
                // date, and on confirm the dialog writes the new value back into that text view.
                dateAtt = PickerDateUtil.initYearMonthDayData(tv_date_start.getText().toString());
                dateDialog = new SelectTypeDialog(mContext, tv_date_start, dateAtt);
                dateDialog.setRightImage(image_startTime);
                dateDialog.show();
                break;
            case R.id.layout_endTime:
                dateAtt = PickerDateUtil.initYearMonthDayData(tv_date_end.getText().toString());
                dateDialog = new SelectTypeDialog(mContext, tv_date_end, dateAtt);
                dateDialog.setRightImage(image_endTime);
                dateDialog.show();
                break;
            case R.id.layout_type:
                // Builds the state picker from stateListStr, which needs getPotClientState to have
                // finished first.
                dateAtt = PickerDateUtil.initTypeDate(stateListStr);
                dateDialog = new SelectTypeDialog(mContext, tv_type, dateAtt);
                dateDialog.setRightImage(image_type);
                dateDialog.show();
                break;

            case R.id.btn_search:
                getData();
                break;
            case R.id.btn_reflesh:
                getData();
                break;
            case R.id.btn_add:
                Intent intent = new Intent(PotClientActivity.this, PotClientAddUpdateActivity.class);
                startActivityForResult(intent, 6002);
                break;

        }
        // This runs after every click, including search or back, and re-sets the listener on
        // whichever dialog was created last.
        if (dateDialog != null) {
            dateDialog.setOnDialogClickListener(new SelectTypeDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener(String s) {
                    // The state label is read even when a date picker was confirmed, so StateId is
                    // recomputed and the list reloads on any confirm.
                    String type=tv_type.getText().toString();
                    if(type.equals("请选择")){
                        StateId=0;
                    }else if(type.equals("失效警报")){
                        StateId=-1;
                    }
                    // A server state whose code name equals the label overrides the placeholder or
                    // sentinel value; with no match StateId keeps the value chosen above or its
                    // previous value.
                    if (stateList != null) for (PotClientState state:stateList) {
                            if(state.getCodeName().equals(type)){
                                StateId=state.getId();
                             break;
                        }
                    }
                    getData();
                }

                @Override
                public void onCancelClickListener(String s) {

                }
            });
        }
    }

    /**
     * The range defaults to one month ago through today; Calendar clamps the day when the earlier
     * month is shorter, so a day past its end becomes its last day.
     */
    public void InitDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        tv_date_start.setText(DateUtil.toYYmmDD(calendar.getTime()));
        // These formatted strings are stored, but getData sends the text of the date views
        // instead.
        startTimeStr = DateUtil.time.format(calendar.getTime());

        Calendar calendarEnd = Calendar.getInstance();
        tv_date_end.setText(DateUtil.toYYmmDD(calendarEnd.getTime()));
        endTimeStr = DateUtil.time.format(calendarEnd.getTime());
    }
    public void getPotClientState()
    {

        IdeaApi.getApiService().getPotclietState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<PotClientState>>>(PotClientActivity.this, "加载中...") {
                    @Override
                    public void onSuccess(BasicResponse<List<PotClientState>> result) {
                        stateList=result.getResult();
                        // With two server states A and B the labels become "请选择", A, B, "失效警报", so
                        // the list always has the server count plus two.
                        stateListStr=new ArrayList<>();
                        stateListStr.add("请选择");
                        for (PotClientState state:stateList) {
                            stateListStr.add(state.getCodeName());
                        }
                        stateListStr.add("失效警报");
                    }
                });
    }
    /**
     * Sends the current filters to the server and rebuilds dataList from the reply; any exception
     * while building or sending the request is swallowed, so the list just stays as it was.
     */
    public void getData() {
        try {
            PotClientInfoParam param = new PotClientInfoParam();
            // Both the coach id and the state id are sent as strings.
            param.setCoachId(user.getCoachId() + "");
            param.setNameOrPhone(et_nameormobile.getText().toString());
            // The sentinel -1 is sent as "-1"; rows are then narrowed again on the client below.
            param.setState(StateId + "");
            param.setStartDate(tv_date_start.getText().toString());
            param.setEndDate(tv_date_end.getText().toString());
            IdeaApi.getApiService().getPotclientStudent(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<List<PotClientInfo>>>(PotClientActivity.this, "") {
                        @Override
                        public void onSuccess(BasicResponse<List<PotClientInfo>> result) {
                            // A new list is made on every reply so rows from the previous query
                            // never mix with the new ones.
                            dataList = new ArrayList<>();
                            // On an empty reply the empty-state view is shown and the adapter is
                            // not updated, so the old rows stay in it but are hidden.
                            if (result.getResult().size() == 0) {
                                layout_nothing.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                layout_nothing.setVisibility(View.GONE);
                                for (PotClientInfo potclient : result.getResult()){
                                    // In warning mode only rows with flag 2 are kept, so three
                                    // rows with flags 2, 1, 2 produce two visible rows.
                                    if (StateId == -1) {
                                        if (potclient.getFlag() == 2) {//2表示失效警告
                                            dataList.add(potclient);
                                        }
                                    } else {
                                        dataList.add(potclient);
                                    }
                                }

                                // The adapter gets the same filtered rows as dataList, which keeps
                                // swipe positions in line with dataList indexes.
                                mQuickAdapter.replaceData(dataList);
                            }
                        }

                        @Override
                        public void onErrorCustom(BasicResponse<List<PotClientInfo>> result) {
                        }
                    });
        }catch (Exception e){}
    }


    /**
     * Sends a delete for one id; the list changes only through the getData that follows a success.
     */
    public void delete(int PTID)
    {
        PotclientDelPara delPara = new PotclientDelPara();
        delPara.setID(PTID);
        IdeaApi.getApiService().deltePotClientStudent(delPara)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<String>>(PotClientActivity.this) {
                    @Override
                    public void onSuccess(BasicResponse<String> result) {
                        // Only code 1 counts as success; any other code shows the failure toast
                        // and leaves the list as it is.
                        if (result.getCode() == 1) {
                            ToastUtils.normal("删除成功");
                            getData();
                        } else {
                            ToastUtils.normal("删除失败");
                        }
                    }
                });
    }

    /**
     * Binds each client record to activity_potclient_item and wires the call and edit actions for
     * that row.
     */
    class QuickAdapter extends BaseQuickAdapter<PotClientInfo, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.activity_potclient_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PotClientInfo stu) {
            helper.setText(R.id.tv_stuName, stu.getStuName());
            helper.setText(R.id.tv_state, stu.getCodeName());
            helper.setText(R.id.tv_addtime, stu.getAddTime());
            // Only the exact value "男" picks the male icons; any other value, including null, gets
            // the female ones.
            if ("男".equals(stu.getSex())) {
                ((ImageView) helper.getView(R.id.iv_sex)).setImageResource(R.mipmap.icon_male);
                ((ImageView) helper.getView(R.id.iv_headUrl)).setImageResource(R.mipmap.boy);
            } else {
                ((ImageView) helper.getView(R.id.iv_sex)).setImageResource(R.mipmap.icon_female);
                ((ImageView) helper.getView(R.id.iv_headUrl)).setImageResource(R.mipmap.girl);
            }
            ((ImageView) helper.getView(R.id.iv_mobile)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the row's link phone through JakeTool, using this activity as the
                    // context.
                    JakeTool.INSTANCE.callPhoneByActivity(PotClientActivity.this, stu.getLinkPhone());
                }
            });
            ((LinearLayout) helper.getView(R.id.linear_main)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the add/edit screen with the row's fields as extras; request code
                        // 6002 makes onActivityResult reload the list on return.
                        Intent intent = new Intent(PotClientActivity.this, PotClientAddUpdateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("PTID", stu.getPtid());
                        bundle.putString("StuName", stu.getStuName());
                        bundle.putString("Sex", stu.getSex());
                        bundle.putString("LinkPhone", stu.getLinkPhone());
                        bundle.putString("IdNumber", stu.getIdNumber());
                        bundle.putString("Remark", stu.getRemark());
                        bundle.putString("CodeName", stu.getCodeName());
                        bundle.putInt("CodeId", stu.getCodeId());
                        bundle.putString("ClassName", stu.getClassName());
                        // The add time is sent under "startTime" and the end-of-validity time
                        // under "endTime".
                        bundle.putString("startTime", stu.getAddTime());
                        bundle.putString("endTime", stu.getEndValidataTime());
                        bundle.putString("Heat", stu.getHeat());
                        bundle.putString("intentionDept", stu.getIntentionDept());
                        bundle.putString("carType", stu.getCarType());
                        bundle.putString("address", stu.getAddress());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6002);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
    /**
     * Each edit of the watched text schedules one reload 500 ms later.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every change creates a new Timer and schedules the shared task on it.
            Timer timer = new Timer();
            timer.schedule(task, 500);
        }
    };
    /**
     * Runs getData on the Timer's own thread rather than the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            getData();
        }
    };
}
