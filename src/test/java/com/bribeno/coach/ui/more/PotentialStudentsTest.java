/*
 * Checks the potential-student screens reached from the find tab. The list shows the signed-in
 * coach's recent entries and filters by name or phone, and the add/edit form submits back to that
 * list. fresh opens the list and keeps it in list, so submit can assert that the form's btn_add
 * returns to that same activity instance with the success toast. Each step reads the current
 * screen's texts through shown.
 */
package com.bribeno.coach.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bribeno.coach.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The find tab's 潜在学员: the coach's potential students of the last month, searched, added,
 * edited and deleted against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PotentialStudentsTest {
    private final Host host = new Host();
    private Activity list;

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("layout_find");
        list = host.tap("潜在学员");
    }

    private List<String> shown() {
        // Reads whichever activity is current, so it follows the form and the list as they take
        // turns on top.
        return Host.shown(host.current());
    }

    /** Submits the form; as the device does, its result goes back to the list, which reloads. */
    private void submit() throws Exception {
        // assertSame requires the tap to land back on the original list activity, not on a new
        // one. On the form, btn_add submits; on the list, it opens the form.
        assertSame(list, host.tap("btn_add"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Host.settle();
    }

    @Test
    public void listsTheCoachsPotentialStudentsOfTheLastMonthAndSearches() throws Exception {
        assertTrue(list instanceof PotClientActivity);
        List<String> texts = shown();
        assertTrue(texts.toString(), texts.containsAll(List.of("潜在学员", "王小明", "待跟进", "李小红", "跟进中")));
        // 赵大勇 was added 45 days ago, 周小芳 by another coach.
        assertFalse(texts.contains("赵大勇") || texts.contains("周小芳"));
        host.type("et_nameormobile", "13700000002");
        texts = Host.shown(host.tap("btn_search"));
        assertTrue(texts.contains("李小红") && !texts.contains("王小明"));
        host.type("et_nameormobile", "无此人");
        // 1100 ms pass on the main looper before the second search, so it comes more than a second
        // after the first tap of btn_search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        texts = Host.shown(host.tap("btn_search"));
        assertTrue(texts.toString(), texts.contains("暂无数据") && !texts.contains("李小红"));
    }

    @Test
    public void anAddedStudentIsEditedAndDeletedAndTheListShowsEachChange() throws Exception {
        Activity form = host.tap("btn_add");
        assertTrue(form instanceof PotClientAddUpdateActivity);
        host.type("et_name", "孙小亮");
        // The phone is typed as 13 characters with spaces but later shown as 13700000009. The 11
        // digits are what get saved and pass the length check.
        host.type("et_mobile", "137 0000 0009");
        submit();
        assertTrue(shown().toString(), shown().contains("孙小亮"));
        // Tapping the new row opens the same form in edit mode, titled 潜在学员修改, with the saved
        // phone filled in.
        form = host.tap("孙小亮");
        assertTrue(shown().toString(), shown().containsAll(List.of("潜在学员修改", "13700000009")));
        host.type("et_name", "孙亮");
        submit();
        assertTrue(shown().contains("孙亮") && !shown().contains("孙小亮"));
        // The newest is the first row; its swipe menu's 删除.
        host.tap("删除");
        // The toast and the reloaded list are checked straight after the tap. Only the deleted row
        // is gone, and an older entry is still shown.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown().toString(), !shown().contains("孙亮") && shown().contains("王小明"));
    }

    @Test
    public void theFormRefusesAPhoneThatIsNotElevenDigits() throws Exception {
        host.tap("btn_add");
        host.type("et_name", "孙小亮");
        // 1370000 has 7 digits, short of 11, so the form shows the invalid-phone toast and stays
        // open instead of returning to the list.
        host.type("et_mobile", "1370000");
        host.tap("btn_add");
        assertEquals("请输入有效手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof PotClientAddUpdateActivity);
    }
}
