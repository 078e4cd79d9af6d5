package com.galravo.lzfinancial.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.YZContentScreen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LenderServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoanAndPersonalDataTest {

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
        readyToBorrow(customer);

        main.findViewById(R.id.cellOne).performClick();
        Activity borrow = AppTestSupport.startNext(main);
        ((EditText) borrow.findViewById(R.id.want_borrow_amount)).setText("4050");
        borrow.findViewById(R.id.apply_button).performClick();
        assertEquals("请输入100的整数倍!", latestMessage());

        ((SeekBar) borrow.findViewById(R.id.first_seek_bar)).setProgress(10);
        ((Spinner) borrow.findViewById(R.id.term_spinner)).setSelection(1);
        AppTestSupport.settle();
        assertTrue(texts(borrow.findViewById(R.id.repay_info)).contains("2650.98"));
        borrow.findViewById(R.id.apply_button).performClick();

        Activity ensure = AppTestSupport.startNext(borrow);
        String detail = texts(ensure.findViewById(R.id.detail_table));
        assertTrue(detail, detail.contains("5000.00元") && detail.contains("工商银行"));
        clickLink((TextView) ensure.findViewById(R.id.tv_protocol));
        Activity contract = AppTestSupport.startNext(ensure);
        String text = ((TextView) contract.findViewById(R.id.content)).getText().toString();
        assertTrue(text, text.contains("借款人：张三") && text.contains("2650.98"));

        ((CheckBox) ensure.findViewById(R.id.check_agree)).setChecked(true);
        ensure.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.settle();
        assertEquals("借款申请已提交，审核通过后将放款至您的银行卡", latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        Activity progress = AppTestSupport.startNext(ensure);
        assertEquals(1, customer.loans.size());
        assertEquals(new BigDecimal("5000.00"), customer.loans.get(0).amount);
        assertEquals(60, customer.loans.get(0).days);
        assertTrue(texts(progress.findViewById(R.id.loan_stage_message)).contains("本期应还2650.98元"));
    }

    @Test
    public void personalDataSavedOnTheBasicInfoTabsShowsBack() throws Exception {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        Activity main = controller.get();
        AppTestSupport.registerAndLogIn(server, main, "13800000002", "secret2");
        Store.Customer customer = server.store().customerByMobile("13800000002");
        main.findViewById(R.id.menuItemFaq).performClick();
        AppTestSupport.settle();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.info_row_value).getVisibility());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity tabs = AppTestSupport.startNext(main);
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
        assertEquals("学院路2号", customer.houseInfo.get("addrDetial"));
        assertEquals("李四", customer.contacts.get(0).get("cnName"));

        controller.pause().resume();
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.info_row_value).getVisibility());
        YZContentScreen.launch(main, BasicInfoFragment.TAG_ID);
        String shown = texts(AppTestSupport.startNext(main).findViewById(R.id.yz_frame_of_screen));
        assertTrue(shown, shown.contains("星河科技") && shown.contains("学院路2号") && shown.contains("李四\t\t父母"));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What the other jobs' screens enter before a loan: identity, profile and a checked card. */
    static void readyToBorrow(Store.Customer c) {
        c.realName = "张三";
        c.idNumber = "110101199003071234";
        c.identityState = "1";
        c.workInfo = new HashMap<>();
        c.houseInfo = new HashMap<>();
        c.contacts = new ArrayList<>();
        Store.Card card = new Store.Card();
        card.id = "9001";
        card.bankCode = "1001";
        card.bankName = "工商银行";
        card.cardNumber = "6222020200001234567";
        card.cardType = "00430001";
        c.cards.add(card);
    }

    static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** The texts of the view and all views inside it, one a line. */
    static String texts(View view) {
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
