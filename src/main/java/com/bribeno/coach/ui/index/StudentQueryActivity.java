/*
 * Sets up a student search screen: a list of students drawn by QuickAdapter, and a search button
 * whose clicks RxViewHelp routes to onClick. Each row shows a gender icon, name, id, class code,
 * days, state and coach name. Tapping the mobile field hands that row's number to CallUtil.
 */
package com.bribeno.coach.ui.index;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.bean.StudentInfo;
import com.bribeno.coach.utils.CallUtil;
import com.bribeno.coach.utils.DividerItemDecoration;
import com.bribeno.coach.utils.RxViewHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentQueryActivity extends BaseActivity implements View.OnClickListener {

    public List<StudentInfo> list = new ArrayList<StudentInfo>();
    public static final int GETDATA_TRUE = 1;
    public static final int GETDATA_FALSE = 2;
    public static final int GETDATA_ERROR = 3;
    private LinearLayout layout_top;
    private RecyclerView rView;
    private EditText et_name;
    private Button btn_search;
    private QuickAdapter mQuickAdapter;
    private LinearLayout layout_none;


    @Override
    protected void init(Bundle savedInstanceState) {
        layout_top = (LinearLayout) findViewById(R.id.layout_stuquy_top);
        rView = (RecyclerView) findViewById(R.id.r_view);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.addItemDecoration(new DividerItemDecoration(this, 1));
        mQuickAdapter = new QuickAdapter();
        rView.setAdapter(mQuickAdapter);
        et_name = (EditText) findViewById(R.id.et_stuquy_name);
        btn_search = (Button) findViewById(R.id.btn_stuquy_search);
        // RxViewHelp returns the subscription for the button clicks, and addDisposable hands it to
        // the base activity to track.
        addDisposable(RxViewHelp.setOnClickListeners(this,btn_search));

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_studentquery;
    }


    class QuickAdapter extends BaseQuickAdapter<StudentInfo, BaseViewHolder> {

        private String ctime = "";
        private SimpleDateFormat sdfdate = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        private String getdate;
        private Date date;

        public QuickAdapter() {
            super(R.layout.activity_studentquery_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentInfo stu) {
            // Only the exact value "男" shows the male drawable; any other value, null included,
            // shows the female one.
            helper.setImageResource(R.id.iv_sq_sex, "男".equals(stu.getSex()) ? R.drawable.he : R.drawable.she);
            helper.setText(R.id.tv_sq_name, stu.getStuname());
            helper.setText(R.id.tv_sq_ID, stu.getStuid());
            helper.setText(R.id.tv_sq_classname, stu.getDeptpointcode());
            helper.setText(R.id.tv_sq_ddz, stu.getXkDays());
            helper.setText(R.id.tv_sq_liushuihao, stu.getStustate());

            // A null name or the literal text "null" leaves only the label "教练: "; otherwise the
            // name follows with no space, e.g. name X gives "教练:X".
            helper.setText(R.id.tv_sq_stustate, "null".equals(stu.getStuCoachEmpName()) || stu.getStuCoachEmpName() == null ? "教练: " : "教练:" + stu.getStuCoachEmpName());


            // A new CallUtil is made on every bind, so a recycled row dials the number of the
            // student it was bound to last.
            helper.setOnClickListener(R.id.tv_mobile, new CallUtil(StudentQueryActivity.this, stu.getMobile()));
        }
    }


}
