/*
 * Walks the exam-room booking screens as four kinds of coach: one who books and adds students up
 * to the limit, one who views, adds and cancels, a leader sent straight to the group's bookings,
 * and a blacklisted coach turned back at the menu. TextToast replaces Toast.makeText, so that text
 * toasts carry a view holding android.R.id.message. pick, search and texts all act on whatever
 * Host reports as the current screen. As a result, every assert reads the screen reached by the
 * last tap.
 */
package sg.zalnenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The home tab's 考场预约 (route /native/exam_room_book): the exam-room booking of sg.zalnenex on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExamRoomTest.TextToast.class)
public class ExamRoomTest {
    /** A text toast has its view (a layout holding android.R.id.message), as on a device for the app's target SDK 29. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // The parent shadow's makeText still records the toast, so getTextOfLatestToast keeps
            // working; this method only attaches a view to it.
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout view = new LinearLayout(context);
            TextView message = new TextView(context);
            // Gives code that looks up android.R.id.message in the toast's view a TextView to
            // find.
            message.setId(android.R.id.message);
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }

    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    private List<String> texts() {
        return Host.shown(host.current());
    }

    /** Picks an entry of one of the screen's drop-downs (its PopupWindow's list). */
    private void pick(String popup, int pos) throws Exception {
        // Reads a private popup field of NewExamRoomOrder by name, so pick works only while that
        // screen is current and the field holds a PopupWindow.
        Field f = NewExamRoomOrder.class.getDeclaredField(popup);
        f.setAccessible(true);
        ListView list = (ListView) ((PopupWindow) f.get(host.current())).getContentView();
        // A null view still runs the list's item listener for pos; settle then lets the screen
        // reload.
        list.performItemClick(null, pos, pos);
        Host.settle();
    }

    private void search(String name) {
        EditText et = (EditText) Host.find(host.current(), "et_stuname");
        et.setText(name);
        // Fires the keyboard's search action on the field, as the screen does not search on typing
        // alone.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
    }

    @Test
    public void coachBrowsesBooksAndAddsStudentsUpToTheLimit() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity order = host.tap("考场预约");
        assertTrue(order instanceof NewExamRoomOrder);
        // today, the first room and plate: the coach's booked session, a full one (专场)
        List<String> t = texts();
        // All nine strings must be shown; their order and place on screen are not checked.
        assertTrue(t.toString(), t.containsAll(List.of("科目二", "福田考场", "粤B·A1001", "C1车型", "00:00~01:00", "添学员", "23:00~23:59", "(专场)", "已约满")));
        // 16:00~17:00 belongs to the second room, as the next check shows, so its absence proves
        // the first room is selected.
        assertFalse(t.contains("16:00~17:00"));
        host.tap("kc_layout_examRoom");
        pick("examSpinerPopWindow", 1);
        assertTrue(texts().containsAll(List.of("南山考场", "16:00~17:00", "3", "预约")));
        host.tap("kc_layout_licensePlate");
        pick("licenseSpinerPopWindow", 1);
        // The second plate is a C2 car with 0 places, shown as fully booked.
        assertTrue(texts().toString(), texts().containsAll(List.of("粤B·A1002", "C2车型", "0", "已约满")));
        host.tap("考场小贴士");
        assertTrue(texts().contains("我知道了"));
        host.tap("我知道了");
        // tomorrow at 福田考场 with the C1 plate: 2 places; 预约 holds one and opens the students
        host.tap("kc_layout_examRoom");
        pick("examSpinerPopWindow", 0);
        host.tap("kc_layout_licensePlate");
        pick("licenseSpinerPopWindow", 0);
        ((GridView) Host.find(order, "gv_time")).getChildAt(1).performClick();
        Host.settle();
        assertTrue(texts().toString(), texts().containsAll(List.of("09:00~10:00", "2", "预约")));
        Activity students = host.tap("预约");
        assertTrue(students instanceof NewStudentList);
        assertEquals("您已成功占位，请在5分钟之内添加学员！", ShadowToast.getTextOfLatestToast());
        assertTrue(texts().toString(), texts().containsAll(List.of("陈晨", "刘洋", "黄丽", "吴昊")));
        ListView list = students.findViewById(R.id.sw_carstu_listView);
        // Clicks three students on a session limited to two, so the third click gives the limit
        // toast.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).findViewById(R.id.image_select_stu).performClick();
        }
        assertEquals("每一场最多预约2个学员", ShadowToast.getTextOfLatestToast());
        assertTrue(host.tap("确定预约") instanceof NewExamRoomOrder);
        host.tap("查看已预约");
        // 刘洋 is listed for 09:00-10:00, while 黄丽, the third pick refused by the limit, is not.
        assertTrue(texts().toString(), texts().containsAll(List.of("09:00-10:00", "刘洋")) && !texts().contains("黄丽"));
    }

    @Test
    public void coachViewsBookingsAddsAStudentAndCancelsOnlyInTime() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("考场预约");
        Activity info = host.tap("查看已预约");
        assertTrue(info instanceof NewCoachOrderExamInfo);
        assertTrue(texts().toString(), texts().containsAll(List.of("陈晨", "提前2小时可以取消考场预约")));
        search("吴昊");
        assertTrue(texts().toString(), texts().contains("吴昊") && !texts().contains("陈晨"));
        Activity students = host.tap("添加学员");
        ((ListView) students.findViewById(R.id.sw_carstu_listView)).getChildAt(0).findViewById(R.id.image_select_stu).performClick();
        // back on the covered bookings, which reload as they show again
        assertEquals(info, host.tap("确定预约"));
        // After the reload the list holds both the added 吴昊 and 陈晨.
        assertTrue(texts().toString(), texts().containsAll(List.of("吴昊", "陈晨")));
        host.tap("删除");
        assertTrue(texts().toString(), texts().stream().anyMatch(s -> s.startsWith("确定要取消")));
        host.tap("确定");
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The search for 吴昊 still applies, so cancelling his booking empties the list; clearing
        // the search next brings 陈晨 back.
        assertTrue(texts().contains("没有考场预约记录"));
        // today's session has begun: the cancel is refused
        search("");
        assertTrue(texts().contains("陈晨"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        host.tap("删除");
        // This time a 提示 dialog with the two-hour rule appears instead of a confirmation.
        assertTrue(texts().toString(), texts().containsAll(List.of("提示", "提前2小时可以取消考场预约")));
    }

    @Test
    public void leaderReachesTheGroupsBookings() throws Exception {
        host.launchSignedIn("13800000002", "Pass1002");
        // Account 13800000002 lands straight on the bookings list, not on the booking screen.
        assertTrue(host.tap("考场预约") instanceof NewCoachOrderExamInfo);
        assertTrue(texts().toString(), texts().containsAll(List.of("查看已预约", "陈晨", "粤B·A1001", "福田考场")));
    }

    @Test
    public void blacklistedCoachIsTurnedAway() throws Exception {
        host.launchSignedIn("13800000007", "Pass1007");
        // The menu tap leaves the coach on MainActivity, with the blacklist message shown.
        assertTrue(host.tap("考场预约") instanceof MainActivity);
        assertTrue(texts().toString(), texts().contains("您的账号在考场预约黑名单中，不能进行考场预约"));
    }
}
