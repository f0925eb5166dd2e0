/*
 * Checks the theory training screen, opened by route after the first coach account signs in. The
 * screen lists the lessons of the coach's area for the coming week and filters them by lecturer.
 * fresh opens the screen once and keeps it in plans. search types the name, fires the keyboard
 * search action on that same field, settles, and returns the screen's texts.
 */
package com.bribeno.coach.ui.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bribeno.coach.host.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 术科理论培训 (reached by its route only): the lessons of the coach's area in the coming week,
 * searched by lecturer.
 */
@RunWith(RobolectricTestRunner.class)
public class TheoryTrainingTest {
    private final Host host = new Host();
    private Activity plans;

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
        host.launchSignedIn("13800000001", "Pass1001");
        plans = host.open("/native/theory_training");
    }

    private List<String> search(String lecturer) throws Exception {
        host.type("et_search_content", lecturer);
        ((EditText) Host.find(plans, "et_search_content")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        return Host.shown(plans);
    }

    @Test
    public void theAreasLessonsOfTheWeekAreListedAndSearchedByLecturer() throws Exception {
        List<String> texts = Host.shown(plans);
        assertTrue(texts.toString(), texts.containsAll(List.of("福田片区", "安全驾驶理论", "陈立", "科目二教学规范")));
        // Two lessons in the data are absent from the first load, while the area name and both
        // lecturers' lessons are shown.
        assertFalse(texts.contains("应急处置") || texts.contains("夜间灯光教学"));
        texts = search("黄敏");
        // Searching by one lecturer keeps only that lecturer's lesson and drops the other.
        assertTrue(texts.toString(), texts.contains("科目二教学规范") && !texts.contains("安全驾驶理论"));
    }

    @Test
    public void aLecturerWithNoLessonsShowsTheEmptyView() throws Exception {
        // A lecturer with no lessons gets the empty view's text instead of any lesson row.
        assertTrue(search("周杰").contains("没有术科理论培训课程"));
    }
}
