/*
 * Shows the reply details for one coach. gotoActivity packs the coach name, ids and date range
 * into Intent extras under the class's key constants. init reads them back, titles the page with
 * the coach name and adds a StuGroupFragment, built from the ids and dates, into fl_content.
 */
package com.bribeno.coach.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;

public class ReplyCoachDetailsActivity extends BaseActivity {

    public static final String COACH_NAME = "COACH_NAME";
    public static final String COACH_ID = "COACH_ID";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String START_DATE = "START_DATE";
    public static final String END_DATE = "END_DATE";

    /**
     * Launch through this method, or use the same keys and types, because init reads the ids with
     * getIntExtra.
     */
    public static void gotoActivity(Context context, String coachName, int coachId, int subjectId, String startDate, String endDate) {
        Intent intent = new Intent(context, ReplyCoachDetailsActivity.class);
        intent.putExtra(COACH_NAME, coachName);
        intent.putExtra(COACH_ID, coachId);
        intent.putExtra(SUBJECT_ID, subjectId);
        intent.putExtra(START_DATE, startDate);
        intent.putExtra(END_DATE, endDate);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            String coachName = intent.getStringExtra(COACH_NAME);
            // A missing id reads as 0, and a missing name or date reads as null.
            int coachId = intent.getIntExtra(COACH_ID, 0);
            int subjectId = intent.getIntExtra(SUBJECT_ID, 0);
            String startDate = intent.getStringExtra(START_DATE);
            String endDate = intent.getStringExtra(END_DATE);
            setContentView(coachName + "的批复详情", true);
            StuGroupFragment coachDetailsFragment = StuGroupFragment.getCoachDetailsFragment(coachId, subjectId, startDate, endDate);
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved. The cost is that the transaction is lost if the activity is later
            // restored from that state.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, coachDetailsFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_coach_details;
    }
}
