/*
 * Drives the lucky-draw screens end to end against a LenderServer that is started for each test
 * and stopped afterwards. The test logs a new customer in and sets its chance count directly on
 * the server's record. It draws once on the wheel screen and once on the older lottery page,
 * checking both the screen texts and the server's customer fields after each draw. The order of
 * draws matters: the first pays the first prize of 50 yuan, the next gives the third prize, and a
 * click with no chances left is refused.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {

    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aDrawUsesAChanceAndTheWinShowsOnTheOldLotteryPage() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.registerAndLogIn(server, main, "13800000301", "abc123");
        Store.Customer me = server.store().customerByMobile("13800000301");
        // Set on the server's record before the lottery screen opens, so the screen's first load
        // already reports two chances.
        me.luckChances = 2;

        YZContentScreen.launch(main, LuckyDrawFragment.ID);
        Activity lottery = AppTestSupport.startNext(main);
        assertEquals("你有2次抽奖机会", text(lottery, R.id.lucky_chance_text));
        lottery.findViewById(R.id.lucky_draw_iv).performClick();
        playAnimations();
        // 转盘从头开始：第一次抽中一等奖
        assertEquals("你有1次抽奖机会", text(lottery, R.id.lucky_chance_text));
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.exchange_button).getVisibility());
        assertEquals(1, me.luckChances);
        // 50.00 matches the first prize of 50 yuan that the old page's win list shows below.
        assertEquals("50.00", me.balance.toPlainString());

        // LoanDetailFragment.CLASS_ID is the id that opens the older lottery page here, whatever
        // its name suggests.
        YZContentScreen.launch(lottery, LoanDetailFragment.CLASS_ID);
        Activity old = AppTestSupport.startNext(lottery);
        assertEquals("剩余抽奖次数：1次", text(old, R.id.lucky_old_chance_text));
        assertTrue(text(old, R.id.lucky_old_win_list).endsWith("1  138****0301 一等奖：现金50元"));

        // 用掉最后一次机会（转盘前进到三等奖），之后不再抽
        old.findViewById(R.id.lucky_old_draw_button).performClick();
        AppTestSupport.settle();
        assertEquals("恭喜您抽中三等奖：现金2元，奖金2.00元已转入账户余额", text(old, R.id.lucky_old_result_text));
        assertEquals("剩余抽奖次数：0次", text(old, R.id.lucky_old_chance_text));
        // This third click comes with no chances left, so it must only bring up the dialog, and
        // the server count stays at 0.
        old.findViewById(R.id.lucky_old_draw_button).performClick();
        assertEquals("您的抽奖次数已用完，投资或邀请好友可获得抽奖机会",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, me.luckChances);
    }

    /** Lets the roll and result frame animations run to their end, with the draw request between. */
    private static void playAnimations() throws InterruptedException {
        // Each round idles the main looper for one second and then settles. The three rounds cover
        // the roll, the draw request and the result in turn, before the chance text is read.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppTestSupport.settle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
