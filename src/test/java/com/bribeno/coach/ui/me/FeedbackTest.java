/*
 * Drives the feedback form, its record list and the reply screen through Robolectric by signing in
 * a coach, tapping views by text or id and reading the texts each screen shows. Each test begins
 * from Host.freshDevice. The form helper signs in before opening AdviceFeedbackActivity by class
 * name. Picture checks answer the gallery with one solid colour, then sample the middle pixel of
 * the image at the uploaded URL. That pixel must be strong in the picked channel and weak in the
 * other two.
 */
package com.bribeno.coach.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.bean.repo.FeedBackListInfo;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.host.Server;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * 意见反馈 (no screen of the code starts it; opened by its class), its 反馈记录 list and a reply,
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        // Called before every test, so a test starts from what freshDevice sets up and not from
        // what an earlier test signed in or submitted.
        Host.freshDevice();
    }

    /**
     * The sign-in has to come first, because the form is opened on the signed-in host.
     */
    private Activity form(String phone, String password) throws Exception {
        host.launchSignedIn(phone, password);
        return host.open(AdviceFeedbackActivity.class.getName());
    }

    /** The list's first feedback. */
    private static FeedBackListInfo first(Activity list) {
        // Goes from the RecyclerView through its adapter, cast to BaseQuickAdapter, to item 0, so
        // it assumes the list already holds at least one record.
        return (FeedBackListInfo) ((BaseQuickAdapter<?, ?>) ((RecyclerView) Host.find(list, "rvFeedBackList")).getAdapter()).getItem(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackIsSentAndListed() throws Exception {
        // This account's record list is empty at first, as the 暂无反馈信息 check below shows.
        Activity form = form("13800000002", "Pass1002");
        assertTrue(Host.shown(form).toString(), Host.shown(form).containsAll(List.of("意见反馈", "功能异常", "产品建议")));
        Activity list = host.tap("反馈记录");
        assertTrue(Host.shown(list).toString(), Host.shown(list).contains("暂无反馈信息"));
        list.finish();
        // After the list finishes, follow is needed so the host acts on the form again before the
        // category tap.
        host.follow();
        host.tap("产品建议");
        host.type("et_feed_back_content", "希望增加夜间模式");
        host.tap("view_add_pic");
        // Green is picked here, so the upload check below can tell this picture apart from the
        // blue one in the reply.
        host.answer(Color.GREEN);
        host.tap("feedback_submit_btn");
        assertEquals("信息提交成功，客服将在2天内为您做出回复！非常感谢您的反馈，我们将继续进行改进！", ShadowToast.getTextOfLatestToast());
        // The form is opened again by class name to reach the record list after the submit.
        host.open(AdviceFeedbackActivity.class.getName());
        list = host.tap("反馈记录");
        assertTrue(Host.shown(list).contains("希望增加夜间模式"));
        // the list shows the picture picked, as uploaded
        int middle = Server.middle(first(list).getImgs().get(0));
        // Green above 200 with red and blue below 60 leaves room for compression, but still
        // separates the test colours: 0xff00ff00 passes and 0xff0000ff fails.
        assertTrue(Integer.toHexString(middle), Color.green(middle) > 200 && Color.red(middle) < 60 && Color.blue(middle) < 60);
        // and so does a reply's
        host.tap("回复");
        host.type("et_feed_back_content", "附上截图");
        host.tap("view_add_pic");
        host.answer(Color.BLUE);
        host.tap("feedback_submit_btn");
        // The main looper is advanced two seconds and settle is called, so delayed main-thread
        // work from the reply submit runs before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.settle();
        // The same list activity is read without being reopened, so it must have refreshed to show
        // the reply and its picture.
        middle = Server.middle(first(list).getReplyList().get(0).getImgs().get(0));
        assertTrue(Integer.toHexString(middle), Color.blue(middle) > 200 && Color.red(middle) < 60 && Color.green(middle) < 60);
    }

    @Test
    public void repliesExpandAndANewReplyIsListed() throws Exception {
        form("13800000001", "Pass1001");
        Activity list = host.tap("反馈记录");
        // This account starts with two records and one visible reply, and the later reply stays
        // hidden until ivExpand is tapped.
        assertTrue(Host.shown(list).toString(), Host.shown(list).containsAll(List.of("希望约车列表能按科目筛选", "客服回复：", "感谢建议，已转产品评估", "消息列表偶尔加载慢")));
        assertFalse(Host.shown(list).contains("下个版本将支持按科目筛选"));
        assertNotNull(((ImageView) Host.find(list, "ivExpand")).getDrawable());
        host.tap("ivExpand");
        assertTrue(Host.shown(list).toString(), Host.shown(list).containsAll(List.of("我的回复：", "期待早日上线", "下个版本将支持按科目筛选")));
        // 回复 on a record opens FeedbackActivity, not the form used for new feedback.
        assertTrue(host.tap("回复") instanceof FeedbackActivity);
        host.type("et_feed_back_content", "好的，谢谢");
        host.tap("feedback_submit_btn");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.settle();
        // The list is expanded again before the new reply is looked for.
        host.tap("ivExpand");
        assertTrue(Host.shown(list).toString(), Host.shown(list).contains("好的，谢谢"));
    }

    @Test
    public void emptyFeedbackIsRejected() throws Exception {
        Activity form = form("13800000001", "Pass1001");
        // Nothing has been typed, so the submit must only toast and leave the form open.
        host.tap("feedback_submit_btn");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
