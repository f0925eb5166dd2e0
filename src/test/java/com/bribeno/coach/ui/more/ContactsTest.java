/*
 * Checks the school contacts screens, opened by route or by class name after a coach signs in. The
 * mail list's tabs split sign-up sites, training grounds and coaches of that coach's school, and
 * the address book filters staff by typed letters. Each test starts with Host.freshDevice and
 * Host.phoneCalls, then reads every shown text through Host.shown. The calls helper taps a shown
 * number and checks that the next started intent is ACTION_CALL with a tel: URI for that number.
 * The search helper types into the search field and fires the keyboard search action.
 */
package com.bribeno.coach.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The school's contacts (nothing in the code opens either screen; they are opened by route and by
 * class): sites and coaches of the signed-in coach's school, the staff search, and their call
 * buttons, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
        Host.phoneCalls();
        host.launchSignedIn("13800000001", "Pass1001");
    }

    /** Taps a shown number and checks that the dialler was asked to call it. */
    private void calls(String number) {
        // The number is looked up as it is shown on the current screen. getNextStartedActivity
        // returns the oldest intent not yet read, so any activity started earlier in the test
        // would be read before the call.
        Host.find(host.current(), number).performClick();
        Host.settle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    private List<String> search(Activity book, String text) {
        EditText field = book.findViewById(R.id.et_search_content);
        field.setText(text);
        // The search is fired through onEditorAction with IME_ACTION_SEARCH, as the keyboard's
        // search key sends it. The texts are read only after Host.settle, so the filtered list is
        // what gets returned.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        return Host.shown(book);
    }

    @Test
    public void mailListShowsTheSchoolsSitesAndCoaches() throws Exception {
        Activity book = host.open("/native/telephone_book");
        assertTrue(book instanceof MailListActivity);
        List<String> texts = Host.shown(book);
        assertTrue(texts.toString(), texts.containsAll(List.of("我的通讯录", "福田报名点", "深圳市南山区科苑路18号")));
        // The default tab lists only sign-up sites. A training ground and another school's site
        // are absent until the 训练点 tab is tapped, and that tab in turn hides the sites.
        assertFalse(texts.contains("龙华训练场") || texts.contains("城东报名点"));
        texts = Host.shown(host.tap("训练点"));
        assertTrue(texts.toString(), texts.contains("龙华训练场") && !texts.contains("福田报名点"));
        texts = Host.shown(host.tap("教练通讯录"));
        // The coach tab must show the role text 组长 and the school name beside the coaches, and
        // must leave out one coach from the data.
        assertTrue(texts.toString(), texts.containsAll(List.of("张伟", "李强", "组长", "赵敏", "示范驾校")) && !texts.contains("孙杰"));
        calls("13800000002");
    }

    @Test
    public void addressBookFindsStaffByPinyinAndCallsOne() throws Exception {
        Activity book = host.open("com.bribeno.coach.ui.more.AddressBookActivity");
        List<String> texts = Host.shown(book);
        // The store and plate texts are matched exactly, trailing space included.
        assertTrue(texts.toString(), texts.containsAll(List.of("李强", "张伟", "福田门店 南山门店 ", "粤B·A1001 ", "5人")));
        assertFalse(texts.contains("孙杰"));
        // The letters zh match the pinyin of both names kept (zhang, zhao) and not li, so the list
        // narrows to two rows before a number on it is called.
        texts = search(book, "zh");
        assertTrue(texts.toString(), texts.contains("张伟") && texts.contains("赵敏") && !texts.contains("李强"));
        calls("13800000005");
    }

    @Test
    public void addressBookSearchMatchingNobodyShowsNoRow() throws Exception {
        Activity book = host.open("com.bribeno.coach.ui.more.AddressBookActivity");
        // A plate prefix that no staff member holds leaves none of the three staff rows on screen.
        List<String> texts = search(book, "粤Z");
        assertFalse(texts.toString(), texts.contains("张伟") || texts.contains("李强") || texts.contains("赵敏"));
    }
}
