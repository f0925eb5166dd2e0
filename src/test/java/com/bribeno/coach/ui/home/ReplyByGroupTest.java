package com.bribeno.coach.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.utils.DatePicker.PickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/**
 * The group leader's exam arrangements by student and by coach (no menu starts the screen; it is
 * opened by its route), and a coach's detail, against the stand-in's exams. The screen is tall
 * enough to show three rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ReplyByGroupTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /** Opens the screen as the group leader 李强 and returns the view of tab 0 (按学员) or 1 (按教练). */
    private View tab(int index) throws Exception {
        host.launchSignedIn("13800000002", "Pass1002");
        Activity screen = host.open("/native/reply_stu_group");
        assertTrue(screen instanceof ReplyStudentByGroupActivity);
        if (index == 1) host.tap("按教练");
        View tab = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StuGroupFragment).toList().get(index).getView();
        return tab;
    }

    /** Taps a filter of the tab, turns the picker's first wheel to value and confirms. */
    private void pick(View tab, int filter, String value) throws Exception {
        tab.findViewById(filter).performClick();
        Host.settle();
        PickerView wheel = Host.window(host.current()).findViewById(R.id.item);
        wheel.setSelected(wheel.getmDataList().indexOf(value));
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        host.tap("tv_textQuery");
    }

    /** The range runs from today (the earliest start allowed) to a year ahead. */
    private void nextYear(View tab) throws Exception {
        pick(tab, R.id.ll_select_end_date, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    }

    private void search(View tab, String text) {
        EditText field = tab.findViewById(R.id.et_stu_name);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
    }

    @Test
    public void byStudentListsTheGroupsArrangementsFiltered() throws Exception {
        View tab = tab(0);
        nextYear(tab);
        List<String> texts = Host.texts(tab);
        assertTrue(texts.toString(), texts.containsAll(List.of("全部", "黄丽", "刘洋", "郑爽", "带教教练：李强", "3")));
        pick(tab, R.id.fl_select_coach, "张伟");
        texts = Host.texts(tab);
        assertTrue(texts.toString(), texts.containsAll(List.of("张伟", "黄丽", "刘洋", "南山考场", "2")));
        assertFalse(texts.contains("郑爽"));
        search(tab, "13900000002");
        texts = Host.texts(tab);
        assertTrue(texts.toString(), texts.contains("刘洋") && texts.contains("1") && !texts.contains("黄丽"));
    }

    @Test
    public void byCoachShowsARowPerCoachAndSubject() throws Exception {
        View tab = tab(1);
        nextYear(tab);
        List<String> texts = Host.texts(tab);
        assertTrue(texts.toString(), texts.containsAll(List.of("张伟", "李强", "科目二", "批复人数：2人", "批复人数：1人")));
        search(tab, "李强");
        texts = Host.texts(tab);
        assertTrue(texts.toString(), texts.contains("李强") && !texts.contains("张伟"));
    }

    @Test
    public void aCoachRowOpensThatCoachsArrangements() throws Exception {
        nextYear(tab(1));
        Activity details = host.tap("张伟");
        assertTrue(details instanceof ReplyCoachDetailsActivity);
        List<String> texts = Host.shown(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("张伟的批复详情", "黄丽", "刘洋", "带教教练：张伟", "2")));
        assertFalse(texts.contains("郑爽"));
    }
}
