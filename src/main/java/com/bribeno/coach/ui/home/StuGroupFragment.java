/*
 * Shows a list of reply records in one of three modes chosen by the type argument: students with
 * search and filters, coaches with search and filters, or a student list for one coach whose
 * filters arrive as arguments. In the two filtered modes, the first load fetches the coach and
 * subject lists together, sets today and the first entries as default filters, then requests the
 * list; later reloads reuse the stored filters. Tapping a filter opens a SelectTypeDialog whose
 * confirmed value is checked, stored in the select* fields and followed by a reload.
 */
package com.bribeno.coach.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.bribeno.coach.adapter.ReplyStuByCoachAdapter;
import com.bribeno.coach.adapter.ReplyStuByStuAdapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.CoachInfo;
import com.bribeno.coach.bean.ReplyCoachBean;
import com.bribeno.coach.bean.ReplyStudentInfo;
import com.bribeno.coach.bean.SubjectBean;
import com.bribeno.coach.bean.paramter.ReplyCoachParam;
import com.bribeno.coach.bean.paramter.ReplyStudentParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.DatePicker.Attributes;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.ExtensionKt;
import com.bribeno.coach.utils.InputFilterUtil;
import com.bribeno.coach.utils.PickerDateUtil;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.dialog.SelectTypeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//小组级别 学员分组
public class StuGroupFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by the newInstance builders and onCreate; the coach, subject and date
     * keys are only read back in TYPE_COACH_DETAILS mode.
     */
    private static final String COACH_ID = "COACH_ID";
    private static final String SUBJECT_ID = "SUBJECT_ID";
    private static final String START_DATE = "START_DATE";
    private static final String END_DATE = "END_DATE";
    private static final String TYPE = "type";

    /**
     * Mode values stored under TYPE; initView, getData and getListData each branch on them, and
     * any other value (such as 0 when no arguments exist) sets up no adapter and loads nothing.
     */
    private static final int TYPE_STU = 1;
    private static final int TYPE_COACH = 2;
    private static final int TYPE_COACH_DETAILS = 3;

    /**
     * Set once in onCreate from the arguments and read by every mode switch afterwards.
     */
    private int type;

    /**
     * Backs the student adapter in TYPE_STU and TYPE_COACH_DETAILS; responses clear and refill it
     * in place, then the adapter is notified.
     */
    private ArrayList<ReplyStudentInfo> myStuList = new ArrayList<>();
    /**
     * Backs the coach adapter in TYPE_COACH, refilled in place the same way as myStuList.
     */
    private ArrayList<ReplyCoachBean> myCoachList = new ArrayList<>();
    /**
     * Options for the coach picker, filled on the main thread by initSelectData; an onSure choice
     * is mapped back to an id by its index here.
     */
    private List<CoachInfo> coachList = new ArrayList<>();
    /**
     * Options for the subject picker, kept and used the same way as coachList.
     */
    private List<SubjectBean> subjectBeanList = new ArrayList<>();

    private ImageView ivSelectStartDate;
    private ImageView ivSelectEndDate;
    private ImageView ivSelectSubject;
    private ImageView ivSelectCoach;
    private TextView tvSelectStartDate;
    private TextView tvSelectEndDate;
    private TextView tvSelectSubject;
    private TextView tvSelectCoach;
    private EditText etStuName;
    private TextView tvTotal;
    private ViewGroup layoutNothing;
    private RecyclerView rvList;
    private ViewGroup llSelectStartDate;
    private ViewGroup llSelectEndDate;
    private ViewGroup flSelectSubject;
    private ViewGroup flSelectCoach;

    /**
     * The most recently opened picker; onClick attaches the confirm listener to it, and that
     * listener reads its output view to tell which filter was confirmed.
     */
    private SelectTypeDialog dateDialog;
    /**
     * Picker attributes built for the start or end date dialog.
     */
    private List<Attributes> dateAtt;

    /**
     * Stays null until the first load sets it in the list modes, so a start picker opened before
     * then is seeded with null.
     */
    private String selectStartDate;
    /**
     * An empty string means no end date is chosen yet; the end picker, the end-date confirm branch
     * and selectData all test it with isEmpty.
     */
    private String selectEndDate = "";
    /**
     * Both ids start at 0 and are set by initSelectData (first entry, or 1 when the list is
     * empty), by a picker confirmation, or from the arguments in details mode.
     */
    private int selectCoachId;
    private int selectSubjectId;


    public StuGroupFragment() {
        // Required empty public constructor
    }

    /**
     * Carries only the mode; in the filtered modes the filter values come from the first network
     * load instead.
     */
    public static StuGroupFragment newInstance(int type) {
        StuGroupFragment fragment = new StuGroupFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries every filter for TYPE_COACH_DETAILS; onCreate ignores these extra keys in the other
     * modes.
     */
    public static StuGroupFragment newInstance(int type, int coachId, int subjectId, String startDate, String endDate) {
        StuGroupFragment fragment = new StuGroupFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(COACH_ID, coachId);
        args.putInt(SUBJECT_ID, subjectId);
        args.putString(START_DATE, startDate);
        args.putString(END_DATE, endDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 学员级别
     */
    public static StuGroupFragment getStuFragment() {
        StuGroupFragment reply = StuGroupFragment.newInstance(TYPE_STU);
        return reply;
    }

    /**
     * 教练级别
     */
    public static StuGroupFragment getCoachFragment() {
        StuGroupFragment reply = StuGroupFragment.newInstance(TYPE_COACH);
        return reply;
    }

    /**
     * 教练详情
     */
    public static StuGroupFragment getCoachDetailsFragment(int coachId, int subjectId, String startDate, String endDate) {
        StuGroupFragment reply = StuGroupFragment.newInstance(TYPE_COACH_DETAILS, coachId, subjectId, startDate, endDate);
        return reply;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and the fragment shows an empty, unconfigured screen.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            if (type == TYPE_COACH_DETAILS) {
                selectCoachId = getArguments().getInt(COACH_ID);
                selectSubjectId = getArguments().getInt(SUBJECT_ID);
                selectStartDate = getArguments().getString(START_DATE);
                selectEndDate = getArguments().getString(END_DATE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // One layout serves all three modes; initView shows or hides its sections per mode.
        View view = inflater.inflate(R.layout.fragment_stu_group_by_stu, container, false);
        UiUtils.init(getActivity());
        initView(view);
        // Runs after initView because the load callbacks write to tvTotal, the list and the filter
        // TextViews, and read etStuName.
        getData();
        return view;
    }

    private void initView(View view) {
        etStuName = view.findViewById(R.id.et_stu_name);
        // setFilters replaces any filters declared in the layout, so the InputFilterUtil filter is
        // the only one on the search field.
        etStuName.setFilters(new InputFilter[]{InputFilterUtil.Companion.getEmojiFilter()});
        tvTotal = view.findViewById(R.id.tv_total);
        rvList = view.findViewById(R.id.rv_list);
        layoutNothing = view.findViewById(R.id.layout_nothing);
        tvSelectStartDate = view.findViewById(R.id.tv_select_start_date);
        tvSelectEndDate = view.findViewById(R.id.tv_select_end_date);
        tvSelectSubject = view.findViewById(R.id.tv_select_subject);
        tvSelectCoach = view.findViewById(R.id.tv_select_coach);
        ivSelectStartDate = view.findViewById(R.id.iv_select_start_date);
        ivSelectEndDate = view.findViewById(R.id.iv_select_end_date);
        ivSelectSubject = view.findViewById(R.id.iv_select_subject);
        ivSelectCoach = view.findViewById(R.id.iv_select_coach);

        llSelectStartDate = view.findViewById(R.id.ll_select_start_date);
        llSelectEndDate = view.findViewById(R.id.ll_select_end_date);
        flSelectSubject = view.findViewById(R.id.fl_select_subject);
        flSelectCoach = view.findViewById(R.id.fl_select_coach);

        ViewGroup llTotal = view.findViewById(R.id.ll_total);
        ViewGroup searchLayout = view.findViewById(R.id.search_layout);
        ViewGroup llScreenGroup = view.findViewById(R.id.ll_screen_group);

        // The four filter containers are passed to ExtensionKt.setClickListener together with this
        // fragment; onClick then dispatches on their ids.
        ExtensionKt.setClickListener(this, llSelectStartDate, llSelectEndDate, flSelectSubject, flSelectCoach);


        // Only the keyboard's search action triggers a reload; returning false leaves the event
        // unconsumed so default handling still runs.
        etStuName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(v);
                getListData();
            }
            return false;
        });

        // Student mode shows the total row, the search box and the filter bar, with the search
        // hint for student name or phone.
        if (type == TYPE_STU) {
            rvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            ReplyStuByStuAdapter stuByCoachAdapter = new ReplyStuByStuAdapter(getActivity(), myStuList, true);
            rvList.setAdapter(stuByCoachAdapter);
            llTotal.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            llScreenGroup.setVisibility(View.VISIBLE);
            etStuName.setHint("请输入学员姓名、手机号码");
        } else if (type == TYPE_COACH) {
            ReplyStuByCoachAdapter stuByCoachAdapter = new ReplyStuByCoachAdapter(getActivity(), myCoachList);

            stuByCoachAdapter.setOnItemClickListener((itemView, position, item, which) -> {
                ReplyCoachDetailsActivity.gotoActivity(getActivity(), item.getEmpName(), item.getEmpId(), item.getBzkTypeId(), selectStartDate, selectEndDate);
            });

            rvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            rvList.setAdapter(stuByCoachAdapter);
            llTotal.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            llScreenGroup.setVisibility(View.VISIBLE);
            etStuName.setHint("请输入教练姓名、手机号码");
        } else if (type == TYPE_COACH_DETAILS) {
            rvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            ReplyStuByStuAdapter stuByCoachAdapter = new ReplyStuByStuAdapter(getActivity(), myStuList, true);
            rvList.setAdapter(stuByCoachAdapter);
            llTotal.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            llScreenGroup.setVisibility(View.GONE);
        }

    }

    /**
     * First load: in the filtered modes this also fetches picker options and resets the filters to
     * defaults, while details mode goes straight to the list request.
     */
    private void getData() {
        switch (type) {
            case TYPE_STU:
                getStuData();
                break;
            case TYPE_COACH:
                getCoachData();
                break;

            case TYPE_COACH_DETAILS:
                getCoachDetailsListData();
                break;

        }
    }

    /**
     * Reload with the filters already stored; called after a search action and after each accepted
     * picker choice, without refetching the coach or subject lists.
     */
    private void getListData() {
        switch (type) {
            case TYPE_STU:
                getStuListData();
                break;
            case TYPE_COACH:
                getCoachListData();
                break;

            case TYPE_COACH_DETAILS:
                getCoachDetailsListData();
                break;

        }
    }


    //查找Item的index
    private int findItemByList(String item, List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (s.equals(item)) {
                return i;
            }
        }
        return 0;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fl_select_coach:
                //显示教练选择列表
                ArrayList<String> coachNameList = new ArrayList<>();
                for (CoachInfo bean : coachList) {
                    coachNameList.add(bean.getEmpName());
                }

                // The local coachList declared next shadows the field of the same name for the
                // rest of this case; the loop above has already read the field.
                int coachPostion = findItemByList(tvSelectCoach.getText().toString().trim(), coachNameList);
                List<Attributes> coachList = new ArrayList<>();
                Attributes coachAttributes = new Attributes();
                // Uses the same mode value as the subject picker below; the date pickers take
                // their attributes from PickerDateUtil instead.
                coachAttributes.setMode(6);
                coachAttributes.setDataArr(coachNameList);
                coachAttributes.setSelectRow(coachPostion);
                coachList.add(coachAttributes);

                // The TextView passed in is matched by id in the confirm listener below, which
                // decides how the chosen string is checked and stored.
                dateDialog = new SelectTypeDialog(getActivity(), tvSelectCoach, coachList);
                dateDialog.setRightImage(ivSelectCoach);
                dateDialog.show();

                break;


            case R.id.fl_select_subject:
                //显示课程选择列表
                ArrayList<String> subjectNameList = new ArrayList<>();
                for (SubjectBean bean : subjectBeanList) {
                    subjectNameList.add(bean.getSubjectName());
                }

                // Preselects the subject whose name equals the current label text, or row 0 when
                // the label holds the placeholder.
                int subjectPosition = findItemByList(tvSelectSubject.getText().toString().trim(), subjectNameList);
                List<Attributes> subjectList = new ArrayList<>();
                Attributes articles = new Attributes();
                articles.setMode(6);
                articles.setDataArr(subjectNameList);
                articles.setSelectRow(subjectPosition);
                subjectList.add(articles);

                dateDialog = new SelectTypeDialog(getActivity(), tvSelectSubject, subjectList);
                dateDialog.setRightImage(ivSelectSubject);
                dateDialog.show();

                break;


            case R.id.ll_select_start_date:
                //显示开始时间选择列表
                dateAtt = PickerDateUtil.initYearMonthDayData(selectStartDate);
                dateDialog = new SelectTypeDialog(getActivity(), tvSelectStartDate, dateAtt);
                dateDialog.setRightImage(ivSelectStartDate);
                dateDialog.show();
                break;

            case R.id.ll_select_end_date:
                //显示结束时间选择列表
                if (selectEndDate.isEmpty()) {
                    dateAtt = PickerDateUtil.initYearMonthDayData(selectStartDate);
                } else {
                    dateAtt = PickerDateUtil.initYearMonthDayData(tvSelectEndDate.getText().toString());
                }
                dateDialog = new SelectTypeDialog(getActivity(), tvSelectEndDate, dateAtt);
                dateDialog.setRightImage(ivSelectEndDate);
                dateDialog.show();
                break;
        }

        // A fresh listener is attached after each tap; it reads the dateDialog field when the user
        // confirms, so it always consults the picker most recently opened.
        if (dateDialog != null) {
            dateDialog.setOnDialogClickListener(new SelectTypeDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener(String string) {

                    switch (dateDialog.getOut_textView().getId()) {
                        case R.id.tv_select_start_date:
                            // Today's date is formatted and parsed again to drop the time of day,
                            // so a start equal to today passes the check.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date start = sdf.parse(string);
                                Date now = sdf.parse(sdf.format(new Date()));
                                // A start earlier than today is refused: the label is reset to the
                                // stored start and the method returns before any reload.
                                if (start.getTime() < now.getTime()) {
                                    ToastUtils.normal("开始时间不能小于今天");
                                    tvSelectStartDate.setText(selectStartDate);
                                    return;
                                }
                                selectStartDate = string;

                                // When selectEndDate is empty this parse throws ParseException;
                                // the catch below keeps the new start, and the reload still runs
                                // after the switch.
                                Date end = sdf.parse(selectEndDate);

                                // A start on or after the end is pulled back to the end date.
                                // Example: with the end three days from today, picking five days
                                // ahead stores the end date as the start, and picking one day
                                // ahead is kept.
                                if (start.getTime() >= end.getTime()) {
                                    tvSelectStartDate.setText(selectEndDate);
                                    selectStartDate = selectEndDate;
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            break;
                        case R.id.tv_select_end_date:
                            // The chosen end is compared with the stored start; equal days pass
                            // because the check is strictly greater.
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date start = sdf2.parse(selectStartDate);
                                Date end = sdf2.parse(string);
                                // An end earlier than the start is refused, the label goes back to
                                // the last accepted end date or to the placeholder when none
                                // exists, and no reload happens.
                                if (start.getTime() > end.getTime()) {
                                    ToastUtils.normal("不能比开始时间早");
                                    if (selectEndDate.isEmpty()) {
                                        tvSelectEndDate.setText("请选择");
                                    } else {
                                        tvSelectEndDate.setText(selectEndDate);
                                    }
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            selectEndDate = string;
                            break;
                        case R.id.tv_select_subject:
                            // Maps the confirmed name back to an id by its index in a freshly
                            // built name list; duplicate names resolve to the first, and an
                            // unknown name resolves to index 0.
                            List<String> subjectNameList = new ArrayList<>();
                            for (SubjectBean bean : subjectBeanList) {
                                subjectNameList.add(bean.getSubjectName());
                            }

                            int position = findItemByList(string, subjectNameList);
                            selectSubjectId = subjectBeanList.get(position).getId();
                            break;

                        case R.id.tv_select_coach:
                            // Same name-to-id mapping as the subject branch, applied to coachList
                            // and returning the coach's empId.
                            List<String> coachNameList = new ArrayList<>();
                            for (int i = 0; i < coachList.size(); i++) {
                                coachNameList.add(coachList.get(i).getEmpName());
                            }

                            int p = findItemByList(string, coachNameList);
                            selectCoachId = coachList.get(p).getEmpId();
                            break;
                    }

                    // Reached only by accepted choices; the early returns above skip it, so
                    // refused dates never trigger a request.
                    getListData();

                }

                // Cancelling keeps every stored filter unchanged and does not reload.
                @Override
                public void onCancelClickListener(String string) {

                }
            });
        }
    }

    private void getStuData() {
        // Both option requests must emit before the zip function runs; it then resets the date
        // range to today, stores the options and default ids, and builds the first list query,
        // which flatMap sends as getReplyByGroup.
        IdeaApi.getApiService().getCoachByGroup()
                .zipWith(IdeaApi.getApiService().getSubjectByGroup(), (coachInfoBasicResponse, subjectBeanBasicResponse) -> {
                    // Start and end both become today's date from DateUtil, so the first query
                    // covers a single day.
                    selectStartDate = DateUtil.dateToString(new Date());
                    selectEndDate = DateUtil.dateToString(new Date());

                    // Must run before the param is built, because it sets selectCoachId and
                    // selectSubjectId synchronously from the first coach and subject.
                    initSelectData(coachInfoBasicResponse, subjectBeanBasicResponse);

                    ReplyStudentParam param = new ReplyStudentParam();
                    param.setEmpId(selectCoachId);
                    param.setSubject(String.valueOf(selectSubjectId));
                    param.setStartDate(selectStartDate);
                    param.setEndDate(selectEndDate);
                    param.setStuName(etStuName.getText().toString());
                    return param;
                })
                .flatMap(param -> IdeaApi.getApiService().getReplyByGroup(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<ReplyStudentInfo>>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<List<ReplyStudentInfo>> response) {
                        // The response list is copied into myStuList rather than replacing the
                        // field, so the adapter keeps the same list object; an empty result shows
                        // the placeholder layout and a total of 0.
                        List<ReplyStudentInfo> list = response.getResult();
                        myStuList.clear();
                        myStuList.addAll(list);
                        int total = 0;
                        if (myStuList.isEmpty()) {
                            layoutNothing.setVisibility(View.VISIBLE);
                        } else {
                            total = myStuList.size();
                            layoutNothing.setVisibility(View.GONE);
                        }

                        if (rvList.getAdapter() != null) {
                            rvList.getAdapter().notifyDataSetChanged();
                        }

                        // Concatenating with an empty string makes setText receive the count as
                        // text.
                        tvTotal.setText("" + total);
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


    private void getCoachData() {

        // Same combined first load as getStuData, but the zip function builds a ReplyCoachParam
        // and the chain ends in getReplyByCoach.
        IdeaApi.getApiService().getCoachByGroup()
                .zipWith(IdeaApi.getApiService().getSubjectByGroup(), (coachInfoBasicResponse, subjectBeanBasicResponse) -> {

                    selectStartDate = DateUtil.dateToString(new Date());
                    selectEndDate = DateUtil.dateToString(new Date());

                    initSelectData(coachInfoBasicResponse, subjectBeanBasicResponse);

                    // The constructor takes start, end, search text, subject id and coach id in
                    // that order, with both ids converted to strings.
                    ReplyCoachParam param = new ReplyCoachParam(selectStartDate, selectEndDate,
                            etStuName.getText().toString(), String.valueOf(selectSubjectId),
                            String.valueOf(selectCoachId));

                    return param;
                })
                .flatMap(param -> IdeaApi.getApiService().getReplyByCoach(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<ReplyCoachBean>>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<List<ReplyCoachBean>> response) {
                        List<ReplyCoachBean> list = response.getResult();
                        myCoachList.clear();
                        myCoachList.addAll(list);
                        int total = 0;
                        if (myCoachList.isEmpty()) {
                            layoutNothing.setVisibility(View.VISIBLE);
                        } else {
                            total = myCoachList.size();
                            layoutNothing.setVisibility(View.GONE);
                        }

                        // Each returned coach row is stamped with the current date-range fields
                        // after the list has been refilled.
                        for (ReplyCoachBean bean : myCoachList) {
                            bean.setStartTime(selectStartDate);
                            bean.setEndTime(selectEndDate);
                        }

                        if (rvList.getAdapter() != null) {
                            ((ReplyStuByCoachAdapter) rvList.getAdapter()).notifyDataSetChanged();
                        }

                        tvTotal.setText("" + total);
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


    private void getStuListData() {

        // Builds the same student query as the first load from the stored filters and search text,
        // without touching the picker options.
        ReplyStudentParam param = new ReplyStudentParam();
        param.setStuName(etStuName.getText().toString());
        param.setEmpId(selectCoachId);
        param.setSubject(String.valueOf(selectSubjectId));
        param.setStartDate(selectStartDate);
        param.setEndDate(selectEndDate);

        IdeaApi.getApiService().getReplyByGroup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<ReplyStudentInfo>>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<List<ReplyStudentInfo>> response) {
                        List<ReplyStudentInfo> list = response.getResult();
                        myStuList.clear();
                        myStuList.addAll(list);
                        int total = 0;
                        if (myStuList.isEmpty()) {
                            layoutNothing.setVisibility(View.VISIBLE);
                        } else {
                            total = myStuList.size();
                            layoutNothing.setVisibility(View.GONE);
                        }

                        if (rvList.getAdapter() != null) {
                            rvList.getAdapter().notifyDataSetChanged();
                        }

                        tvTotal.setText("" + total);
                    }
                });

    }

    private void getCoachListData() {

        // Rebuilds the coach query from the stored filters with the same argument order as in
        // getCoachData.
        ReplyCoachParam param = new ReplyCoachParam(selectStartDate, selectEndDate,
                etStuName.getText().toString(), String.valueOf(selectSubjectId),
                String.valueOf(selectCoachId));

        IdeaApi.getApiService().getReplyByCoach(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<ReplyCoachBean>>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<List<ReplyCoachBean>> response) {
                        List<ReplyCoachBean> list = response.getResult();
                        myCoachList.clear();
                        myCoachList.addAll(list);
                        int total = 0;
                        if (myCoachList.isEmpty()) {
                            layoutNothing.setVisibility(View.VISIBLE);
                        } else {
                            total = myCoachList.size();
                            layoutNothing.setVisibility(View.GONE);
                        }

                        // Stamps rows with the range as in getCoachData.
                        for (ReplyCoachBean bean : myCoachList) {
                            bean.setStartTime(selectStartDate);
                            bean.setEndTime(selectEndDate);
                        }

                        if (rvList.getAdapter() != null) {
                            ((ReplyStuByCoachAdapter) rvList.getAdapter()).notifyDataSetChanged();
                        }

                        tvTotal.setText("" + total);
                    }
                });

    }

    /**
     * Sends the same getReplyByGroup query as student mode, but the coach, subject and dates are
     * the values onCreate read from the arguments.
     */
    private void getCoachDetailsListData() {

        ReplyStudentParam param = new ReplyStudentParam();
        param.setStuName(etStuName.getText().toString());
        param.setEmpId(selectCoachId);
        param.setSubject(String.valueOf(selectSubjectId));
        param.setStartDate(selectStartDate);
        param.setEndDate(selectEndDate);

        IdeaApi.getApiService().getReplyByGroup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<ReplyStudentInfo>>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<List<ReplyStudentInfo>> response) {

                        List<ReplyStudentInfo> list = response.getResult();
                        myStuList.clear();
                        myStuList.addAll(list);
                        int total = 0;
                        if (myStuList.isEmpty()) {
                            layoutNothing.setVisibility(View.VISIBLE);
                        } else {
                            total = myStuList.size();
                            layoutNothing.setVisibility(View.GONE);
                        }

                        if (rvList.getAdapter() != null) {
                            rvList.getAdapter().notifyDataSetChanged();
                        }

                        tvTotal.setText("" + total);
                    }

                });

    }

    /**
     * 获取到教练列表和课程列表 初始化数组和当先选中的教练id和科目id
     *
     * @param coachInfoBasicResponse 教练列表
     * @param subjectBeanBasicResponse 课程列表
     */
    private void initSelectData(BasicResponse<List<CoachInfo>> coachInfoBasicResponse, BasicResponse<List<SubjectBean>> subjectBeanBasicResponse) {
        // Called from the zip function, which may run on an IO thread; the list updates are posted
        // to the main looper, while the ids are set right away so the query built next can use
        // them.
        List<CoachInfo> coaches = coachInfoBasicResponse.getResult();
        List<SubjectBean> subjects = subjectBeanBasicResponse.getResult();
        new Handler(Looper.getMainLooper()).post(() -> {
            coachList.clear();
            coachList.addAll(coaches);
            subjectBeanList.clear();
            subjectBeanList.addAll(subjects);
        });
        // Defaults to the first entry. Example: coaches whose first empId is 7 give selectCoachId
        // 7; an empty list gives 1.
        if (coaches.isEmpty()) {
            selectCoachId = 1;
        } else {
            selectCoachId = coaches.get(0).getEmpId();
        }

        if (subjects.isEmpty()) {
            selectSubjectId = 1;
        } else {
            selectSubjectId = subjects.get(0).getId();
        }

        // The runnable posted by selectData is queued after the list refill above, so it runs once
        // coachList and subjectBeanList are filled.
        selectData();
    }

    /**
     * 赋值到筛选控件
     */
    public void selectData() {
        // Posted to the main looper because it is reached from the zip function; it shows the
        // first coach and subject, matching the index-0 ids from initSelectData, or the
        // placeholder when a list is empty.
        new Handler(Looper.getMainLooper()).post(() -> {

            if (coachList.isEmpty()) {
                tvSelectCoach.setText("请选择");
            } else {
                tvSelectCoach.setText(coachList.get(0).getEmpName());
            }

            if (subjectBeanList.isEmpty()) {
                tvSelectSubject.setText("请选择");
            } else {
                tvSelectSubject.setText(subjectBeanList.get(0).getSubjectName());
            }

            tvSelectStartDate.setText(selectStartDate);

            // An empty end date shows the placeholder instead of a blank label.
            if (selectEndDate.isEmpty()) {
                tvSelectEndDate.setText("请选择");
            } else {
                tvSelectEndDate.setText(selectEndDate);
            }
        });
    }

    private void hideKeyboard(View view) {
        IBinder iBinder = view.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS, and the window token comes from
        // the view that fired the search action.
        inputMethodManager.hideSoftInputFromWindow(iBinder, 2);
    }
}
