/*
 * Runs the borrower's paths end to end against a local LenderServer. These are applying for a loan
 * from the home tab, filling the basic-info tabs, uploading identity and proof photos, setting a
 * referrer, and opening the lucky draw, info and calendar screens. Each test builds its own
 * MainScreen and registers a new mobile. It then reads or seeds that customer's record in the
 * server's Store, so screen input is checked as stored data and stored data as screen text. The
 * package-visible static helpers at the end type into fields, answer the photo picker with a real
 * JPEG, read the latest dialog message and collect view texts.
 */
package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.PictureScreen;
import com.galravo.lzfinancial.view.YZContentScreen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoanAndPersonalDataTest {

    /**
     * Started for each test in startServer and stopped in stopServer.
     */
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
    public void aLoanAppliedForFromTheHomeTabIsStoredAndShownBack() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.registerAndLogIn(server, main, "13800000001", "secret1");
        Store.Customer customer = server.store().customerByMobile("13800000001");
        // Identity, profile and a card are written into the store directly, so the loan screens
        // see a customer who may borrow.
        readyToBorrow(customer);

        main.findViewById(R.id.cellOne).performClick();
        Activity borrow = AppTestSupport.startNext(main);
        // 4050 is not a multiple of 100, so the apply button only shows the rounding hint and no
        // next screen is expected yet.
        type(borrow, R.id.want_borrow_amount, "4050");
        borrow.findViewById(R.id.apply_button).performClick();
        assertEquals("请输入100的整数倍!", latestMessage());

        ((SeekBar) borrow.findViewById(R.id.first_seek_bar)).setProgress(10);
        ((Spinner) borrow.findViewById(R.id.term_spinner)).setSelection(1);
        // Seek bar progress 10 and the second term entry lead to the 5000.00 amount and 60 days
        // asserted on the stored loan below; the repayment info then includes 2650.98.
        AppTestSupport.settle();
        assertTrue(texts(borrow.findViewById(R.id.repay_info)).contains("2650.98"));
        borrow.findViewById(R.id.apply_button).performClick();

        // The confirm screen lists the amount and the bank name of the card that readyToBorrow
        // seeded.
        Activity ensure = AppTestSupport.startNext(borrow);
        String detail = texts(ensure.findViewById(R.id.detail_table));
        assertTrue(detail, detail.contains("5000.00元") && detail.contains("工商银行"));
        // The protocol link is a ClickableSpan inside the text, so it is invoked directly; the
        // contract carries the seeded real name and the same repayment figure.
        clickLink((TextView) ensure.findViewById(R.id.tv_protocol));
        Activity contract = AppTestSupport.startNext(ensure);
        String text = ((TextView) contract.findViewById(R.id.content)).getText().toString();
        assertTrue(text, text.contains("借款人：张三") && text.contains("2650.98"));

        ((CheckBox) ensure.findViewById(R.id.check_agree)).setChecked(true);
        // Confirming happens only after the agreement box is checked.
        ensure.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.settle();
        assertEquals("借款申请已提交，审核通过后将放款至您的银行卡", latestMessage());
        // The loan progress screen starts only after the success dialog's positive button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        Activity progress = AppTestSupport.startNext(ensure);
        // The store now holds exactly one loan, with the chosen amount and days.
        assertEquals(1, customer.loans.size());
        assertEquals(new BigDecimal("5000.00"), customer.loans.get(0).amount);
        assertEquals(60, customer.loans.get(0).days);
        assertTrue(texts(progress.findViewById(R.id.loan_stage_message)).contains("本期应还2650.98元"));
    }

    @Test
    public void personalDataSavedOnTheBasicInfoTabsShowsBack() throws Exception {
        // The controller is kept so the main screen can be paused and resumed later to make it
        // reload.
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        Activity main = controller.get();
        AppTestSupport.registerAndLogIn(server, main, "13800000002", "secret2");
        Store.Customer customer = server.store().customerByMobile("13800000002");
        main.findViewById(R.id.menuItemFaq).performClick();
        AppTestSupport.settle();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Before anything is saved, the second grid entry hides its value view.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.info_row_value).getVisibility());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity tabs = AppTestSupport.startNext(main);
        // The company is left empty at first, so the first save stops with the hint; saving again
        // after filling it stores the name under the organization key.
        type(tabs, R.id.work_company_input, "");
        type(tabs, R.id.work_area_code_input, "010");
        type(tabs, R.id.work_phone_input, "62345678");
        type(tabs, R.id.work_province_input, "北京");
        type(tabs, R.id.work_city_input, "北京市");
        type(tabs, R.id.work_address_input, "中关村大街1号");
        tabs.findViewById(R.id.work_save_button).performClick();
        assertEquals("请填写单位名称", latestMessage());
        type(tabs, R.id.work_company_input, "星河科技");
        tabs.findViewById(R.id.work_save_button).performClick();
        AppTestSupport.settle();
        assertEquals("星河科技", customer.workInfo.get("organization"));

        type(tabs, R.id.house_province_input, "北京");
        type(tabs, R.id.house_city_input, "北京市");
        type(tabs, R.id.house_address_input, "学院路2号");
        tabs.findViewById(R.id.house_save_button).performClick();
        AppTestSupport.settle();
        type(tabs, R.id.contact1_name_input, "李四");
        type(tabs, R.id.contact1_phone_input, "13900000002");
        tabs.findViewById(R.id.contact_save_button).performClick();
        AppTestSupport.settle();
        // The house and contact tabs each save with their own button and land in separate fields
        // of the customer.
        assertEquals("学院路2号", customer.houseInfo.get("addrDetial"));
        assertEquals("李四", customer.contacts.get(0).get("cnName"));

        // Pausing and resuming reloads the grid, after which the second entry shows its value.
        controller.pause().resume();
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.info_row_value).getVisibility());
        // BasicInfoFragment shows what was saved; the contact line holds the name and the relation
        // separated by two tabs.
        YZContentScreen.launch(main, BasicInfoFragment.TAG_ID);
        String shown = texts(AppTestSupport.startNext(main).findViewById(R.id.yz_frame_of_screen));
        assertTrue(shown, shown.contains("星河科技") && shown.contains("学院路2号") && shown.contains("李四\t\t父母"));
    }

    @Test
    public void identityAndProofPhotosArePickedUploadedViewedAndDeleted() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.registerAndLogIn(server, main, "13800000003", "secret3");
        Store.Customer customer = server.store().customerByMobile("13800000003");
        main.findViewById(R.id.menuItemFaq).performClick();
        AppTestSupport.settle();
        GridView grid = (GridView) main.findViewById(R.id.gridview);

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity idCard = AppTestSupport.startNext(main);
        type(idCard, R.id.name_input, "张三");
        type(idCard, R.id.id_number_input, "110101199003071234");
        // Submitting before any photo is picked is refused with the upload hint.
        idCard.findViewById(R.id.submit_btn).performClick();
        assertEquals("请上传身份证照片", latestMessage());
        // Each slot opens the photo source list that pickPhoto answers; three picks give the three
        // attachments checked below.
        for (int slot : new int[]{R.id.front_image, R.id.back_image, R.id.hand_frame}) {
            idCard.findViewById(slot).performClick();
            pickPhoto(idCard);
        }
        idCard.findViewById(R.id.submit_btn).performClick();
        AppTestSupport.settle();
        // After the submit the identity state is "1" and the first attachment holds real bytes.
        assertEquals("1", customer.identityState);
        assertEquals(3, customer.attachments.size());
        assertTrue(customer.attachments.get(0).size > 0);

        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Activity prove = AppTestSupport.startNext(main);
        prove.findViewById(R.id.credit_report).findViewById(R.id.content).performClick();
        Activity upload = AppTestSupport.startNext(prove);
        GridView pictures = (GridView) upload.findViewById(R.id.ImageGrid);
        // With no picture yet, the first cell opens the photo source list. After the pick the grid
        // holds two cells and the new photo takes the first one, as the clicks below show. The
        // upload is stored as the fourth attachment.
        pictures.getChildAt(0).performClick();
        pickPhoto(upload);
        assertEquals(2, pictures.getChildCount());
        assertEquals("00150004", customer.attachments.get(3).type);
        assertTrue(customer.attachments.get(3).size > 0);

        pictures.getChildAt(0).performClick();
        Activity picture = AppTestSupport.startNext(upload);
        assertTrue(picture instanceof PictureScreen);
        ImageView shown = (ImageView) ((ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
        // A long press asks to delete the photo; confirming removes it from the grid and from the
        // server, leaving the three identity attachments.
        pictures.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals(1, pictures.getChildCount());
        assertEquals(3, customer.attachments.size());

        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Activity addInfo = AppTestSupport.startNext(main);
        addInfo.findViewById(R.id.row_house).findViewById(R.id.content).performClick();
        assertEquals("房产资料", texts(AppTestSupport.startNext(addInfo).findViewById(R.id.title_text)).trim());

        // The friend is put into the store by hand, keyed by its id, so the referrer can be
        // entered as its mobile.
        Store.Customer friend = new Store.Customer();
        friend.id = "20001";
        friend.mobile = "13800000009";
        friend.inviteCode = "FRIEND";
        server.store().customers.put(friend.id, friend);
        // Extras as the account screen passes them: the user's own invite code and an empty
        // referrer.
        Bundle mine = new Bundle();
        mine.putString("我的推荐码", customer.inviteCode);
        mine.putString("推荐我的人", "");
        YZContentScreen.launchWithExtras(main, MyInformationFragment.CLASS_ID, mine);
        Activity information = AppTestSupport.startNext(main);
        assertEquals(customer.inviteCode, ((TextView) information.findViewById(R.id.codeText)).getText().toString());
        information.findViewById(R.id.addReferrerRow).performClick();
        Activity recommend = AppTestSupport.startNext(information);
        // This entry is neither a known code nor a mobile, so it is refused with the hint.
        type(recommend, R.id.recommend_code_input, "12345");
        recommend.findViewById(R.id.submit_code).performClick();
        assertEquals("请输入正确的推荐码或手机号!", latestMessage());
        type(recommend, R.id.recommend_code_input, "13800000009");
        recommend.findViewById(R.id.submit_code).performClick();
        AppTestSupport.settle();
        // The mobile resolves to the friend's id, and the screen closes once the referrer is set.
        assertEquals("20001", customer.recommenderId);
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void loanDetailInfoAndCalendarScreensShowWhatTheyHold() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppTestSupport.registerAndLogIn(server, main, "13800000004", "secret4");
        Store.Customer customer = server.store().customerByMobile("13800000004");
        // The store holds zero chances while the extras below claim one; the screen should show
        // the store's zero.
        customer.luckChances = 0;
        Store.Win win = new Store.Win();
        win.date = "2017-05-01";
        win.grade = "1";
        win.name = "一等奖：现金50元";
        customer.wins.add(win);

        Bundle fromAccount = new Bundle();
        fromAccount.putString("surplusLuckNum", "1");
        YZContentScreen.launchWithExtras(main, LoanDetailFragment.CLASS_ID, fromAccount);
        Activity detail = AppTestSupport.startNext(main);
        // The win line masks the mobile, e.g. 13800000004 shows as 138****0004.
        assertEquals("剩余抽奖次数：0次", ((TextView) detail.findViewById(R.id.lucky_old_chance_text)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.lucky_old_win_list)).getText().toString()
                .contains("2017-05-01  1  138****0004 一等奖：现金50元"));
        detail.findViewById(R.id.lucky_old_draw_button).performClick();
        // With no chances left, the draw button only shows the used-up hint.
        assertEquals("您的抽奖次数已用完，投资或邀请好友可获得抽奖机会", latestMessage());

        YZContentScreen.launch(main, InfoFragment.CLASS_ID);
        Activity info = AppTestSupport.startNext(main);
        // With no data, the info screen's title and body texts joined give the title and the
        // empty-list text, each on its own line.
        assertEquals("信息\n暂无信息\n", texts(info.findViewById(R.id.title_text)) + texts(info.findViewById(R.id.yz_frame_of_screen)));
        YZContentScreen.launch(main, CalendarFragment.classId);
        Activity calendar = AppTestSupport.startNext(main);
        assertEquals("理财日历", ((TextView) calendar.findViewById(R.id.title_text)).getText().toString());
        // The calendar screen hosts a CalendarFragment in the content frame.
        assertTrue(((FragmentActivity) calendar).getSupportFragmentManager()
                .findFragmentById(R.id.yz_frame_of_screen) instanceof CalendarFragment);
    }

    /** Picks the gallery in the photo source list and returns a JPEG from it. */
    static void pickPhoto(Activity activity) throws Exception {
        // Item 1 of the latest dialog is the gallery entry, so the click that opened the source
        // list must come right before this call.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 40 by 30 RGB image is written to a temp JPEG file, and its file URI is handed back as
        // the pick result with RESULT_OK.
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        AppTestSupport.settle();
    }

    /**
     * Sets the text directly, so text watchers fire but no focus or key events happen.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What the other jobs' screens enter before a loan: identity, profile and a checked card. */
    static void readyToBorrow(Store.Customer c) {
        c.realName = "张三";
        c.idNumber = "110101199003071234";
        c.identityState = "1";
        // Empty maps and an empty list give the profile fields non-null values.
        c.workInfo = new HashMap<>();
        c.houseInfo = new HashMap<>();
        c.contacts = new ArrayList<>();
        // One card, whose bank name the confirm screen shows later.
        Store.Card card = new Store.Card();
        card.id = "9001";
        card.bankCode = "1001";
        card.bankName = "工商银行";
        card.cardNumber = "6222020200001234567";
        card.cardType = "00430001";
        c.cards.add(card);
    }

    /**
     * Reads the most recent alert dialog, so it must be called after the dialog in question is
     * shown and before another one opens.
     */
    static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void clickLink(TextView view) {
        // Fails with an exception if the text is not Spanned or holds no clickable span; only the
        // first span is clicked.
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** The texts of the view and all views inside it, one a line. */
    static String texts(View view) {
        // EditText and Button extend TextView, so their texts are included as well; the parent's
        // text comes before its children's.
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
