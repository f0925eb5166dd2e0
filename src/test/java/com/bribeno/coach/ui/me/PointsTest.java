/*
 * Walks the points screens reached from the 我的 tab's my_integral: the balance and school ranking,
 * the history pages, the task list, and exchanging goods. Each test signs in on a fresh device and
 * opens the points screen through the points helpers. The exchange test then checks that the spent
 * points show as a lower balance and as a history entry.
 */
package com.bribeno.coach.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.index.PushMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The 我的 tab's 我的积分 and the screens behind it: balance and ranking, history, tasks, and
 * exchanging goods for points, against the stand-in's points ledger.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /**
     * This default account's balance reads 215 in the tests below.
     */
    private Activity points() throws Exception {
        return points("13800000001", "Pass1001");
    }

    private Activity points(String phone, String password) throws Exception {
        host.launchSignedIn(phone, password);
        host.tap("layout_mine");
        return host.tap("my_integral");
    }

    @Test
    public void balanceLatestTaskAndRankingOfTheSchool() throws Exception {
        List<String> texts = Host.shown(points());
        assertTrue(texts.toString(), texts.containsAll(List.of("215", "每日签到", "每天登录App获得积分5分", "全校排名", "张伟", "李强")));
        assertFalse(texts.contains("孙杰"));
        // The balance and ranking must still show after the activity is recreated.
        texts = Host.shown(host.recreate());
        assertTrue(texts.toString(), texts.containsAll(List.of("215", "全校排名", "张伟", "李强")));
    }

    @Test
    public void historyByDirection() throws Exception {
        points();
        List<String> texts = Host.shown(host.tap("llMyIntegral"));
        assertTrue(texts.toString(), texts.containsAll(List.of("积分明细", "215", "全部", "收入", "支出", "兑换定制保温杯", "招生")));
        // the pages 全部, 收入, 支出 are all laid out: an income shows on two, a spending on two
        assertEquals(2, Collections.frequency(texts, "+5"));
        assertEquals(2, Collections.frequency(texts, "-200"));
    }

    @Test
    public void tasksOfTheRoleOpenTheirScreen() throws Exception {
        points();
        List<String> texts = Host.shown(host.tap("更多任务"));
        assertTrue(texts.toString(), texts.containsAll(List.of("积分任务", "每日签到", "阅读通知", "招生")));
        // Tasks for another role, such as 批复考试, must not be listed.
        assertFalse(texts.contains("批复考试"));
        assertTrue(host.tap("阅读通知") instanceof PushMessageActivity);
    }

    @Test
    public void exchangeSpendsPointsAndIsListed() throws Exception {
        // the group leader, so the other tests' coach keeps his points
        points("13800000002", "Pass1002");
        List<String> goods = Host.shown(host.tap("积分兑换"));
        assertTrue(goods.toString(), goods.containsAll(List.of("车载手机支架", "定制保温杯", "蓝牙耳机", "已兑完")));
        // The item is listed once, so the goods list holds no repeats.
        assertEquals(goods.toString(), 1, Collections.frequency(goods, "车载手机支架"));
        assertTrue(Host.shown(host.tap("车载手机支架")).containsAll(List.of("车载手机支架", "100", "我要兑换")));
        host.tap("我要兑换");
        host.tap("btnSuccess");
        assertTrue(Host.shown(host.current()).containsAll(List.of("兑换成功，消耗100积分", "去查看", "继续兑换")));
        List<String> mine = Host.shown(host.tap("去查看"));
        // The exchanged item shows once with its number 10002.
        assertTrue(mine.toString(), mine.containsAll(List.of("我的兑换", "车载手机支架", "未使用", "编号：10002")));
        assertEquals(mine.toString(), 1, Collections.frequency(mine, "编号：10002"));
        // Screens are finished one by one until IntegralActivity is current, so the history below
        // is opened from it.
        while (!(host.current() instanceof IntegralActivity)) {
            host.current().finish();
            host.follow();
        }
        List<String> history = Host.shown(host.tap("llMyIntegral"));
        // 220 after a 100-point exchange means this account held 320 before, and the history lists
        // the exchange as -100.
        assertTrue(history.toString(), history.containsAll(List.of("220", "兑换车载手机支架", "-100")));
    }

    @Test
    public void tooFewPointsIsRefused() throws Exception {
        points();
        host.tap("积分兑换");
        host.tap("蓝牙耳机");
        host.tap("我要兑换");
        host.tap("btnSuccess");
        List<String> texts = Host.shown(host.current());
        // With 215 points the earphones are refused, and the message repeats the current balance.
        assertTrue(texts.toString(), texts.containsAll(List.of("积分不足，当前积分215分", "我知道了")));
    }
}
