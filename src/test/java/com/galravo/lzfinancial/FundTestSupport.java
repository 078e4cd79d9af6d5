package com.galravo.lzfinancial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;

import org.robolectric.shadows.ShadowAlertDialog;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.util.UriPathResolver;
import server.LenderServer;
import server.Store;

/**
 * What the savings, recharge and records tests share: a bound card with a pay password, money in
 * the balance (both through the app's request layer), and the app's message dialogs.
 */
public final class FundTestSupport {

    public static final String PAY_PASSWORD = "135790";
    public static final String CARD_MOBILE = "13900001111";
    public static final String QUICK = "00320001";
    public static final String WEB = "00320006";

    private FundTestSupport() {
    }

    /** Binds an ICBC card on the channel as the card screen does: code first, then the code and pay password. */
    public static Store.Card bindCard(LenderServer server, Activity activity, String channel) throws InterruptedException {
        String id = AppSession.userInfo.userId;
        for (String payPassword : new String[]{"$init", UriPathResolver.encode(PAY_PASSWORD)}) {
            AppTestSupport.fetch(activity, ApiRequests.bindBankCard(id, "张三", "110101199001011234",
                    "6222020200001234567", "工商银行", "1001", "", "", CARD_MOBILE, payPassword, "", "",
                    server.store().checkCodes.getOrDefault(CARD_MOBILE, ""), channel, "ICBC", "T004"),
                    RequestHelper.HTTP_POST);
        }
        return server.store().customers.get(id).cards.get(0);
    }

    /** Recharges the amount through the quick channel, which the server credits at once. */
    public static void deposit(Activity activity, Store.Card card, String amount) throws InterruptedException {
        AppTestSupport.fetch(activity, ApiRequests.rechargeAccount(AppSession.userInfo.userId, amount, card.id,
                UriPathResolver.encode(PAY_PASSWORD), "", "", "", "", QUICK, "T004"), RequestHelper.HTTP_POST);
    }

    /** The message of the dialog on screen. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Taps the positive button of the dialog on screen and waits for what it starts. */
    public static void confirmDialog() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
    }
}
