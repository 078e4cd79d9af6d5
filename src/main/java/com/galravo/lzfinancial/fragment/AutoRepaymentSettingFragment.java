/*
 * Loads the current loan's repayment record and the user's bank cards with two requests, shows the
 * record, and repays the entered amount from a chosen card. parseResponse maps each reply to a
 * type by its request key, and onResponse acts on that type. The record and the card list can
 * arrive in either order, so both paths call pickCard against the shared cardNumber and
 * cachedCards. A repay reply that carries a payment string schedules PayRunnable on payHandler, a
 * MobilePayHelper whose results come back to onRechargeSuccess or enableSubmit. The repay button
 * stays disabled until a record is shown, and again while a repay request is outstanding.
 */
package com.galravo.lzfinancial.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.dialog.MobilePayHelper;
import com.galravo.lzfinancial.dialog.PayCallback;
import com.galravo.lzfinancial.galravo.response.BankCardInfo;
import com.galravo.lzfinancial.galravo.response.BankCardListResponse;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.RepaymentRecord;
import com.galravo.lzfinancial.galravo.response.ServerResponse;
import com.galravo.lzfinancial.session.AppSession;
import com.yintong.pay.utils.MobileSecurePayer;

import org.json.JSONObject;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 自动还款（连连快捷支付）：RepayFragment 的第一个标签页。显示当前借款的还款清单，
 * 用借款绑定的银行卡还本期或输入的金额。服务器返回支付串时交给 MobileSecurePayer，结果经 payHandler（MobilePayHelper）回到 PayCallback。
 */
public class AutoRepaymentSettingFragment extends BaseFragment implements ResponseListener, PayCallback {

    /**
     * The class hash code serves as this page's id.
     */
    public static final int FRAGMENT_ID = AutoRepaymentSettingFragment.class.hashCode();

    public static AutoRepaymentSettingFragment newInstance() {
        return new AutoRepaymentSettingFragment();
    }

    public static AutoRepaymentSettingFragment newInstance(Bundle bundle) {
        AutoRepaymentSettingFragment f = new AutoRepaymentSettingFragment();
        if (bundle != null)
            f.setArguments(bundle);
        return f;
    }

    private final String tag = "AutoRepaymentSettingFragment";

    // 支付结果，由 PayRunnable 交给 MobileSecurePayer
    Handler payHandler;
    /**
     * Shown and hidden by toggleAmountLayout, which ToggleClickListener calls.
     */
    View amountLayout;
    EditText amountInput;
    private EditText passwordInput;
    private TextView cardText, dueDateText, preAmountText, totalAmountText, statusText;
    private TextView toggleText;
    private Button repayButton;

    private RequestHelper requester;
    /**
     * Keys of the latest requests; parseResponse compares each reply's tag against them.
     */
    private String creditKey, cardsKey, repayKey;
    // 还款用的银行卡：借款的入账卡，找不到时用提现卡
    private String cardNumber;
    /**
     * Null until pickCard finds a card; startRepay refuses to run without one.
     */
    private BankCardInfo repayCard;
    // 最近一次读取的可用银行卡，还款清单后到时再匹配
    private ArrayList cachedCards;

    /**
     * 重新读取当前借款的还款清单和可用银行卡。
     */
    void refresh() {
        String customerId = String.valueOf(AppSession.getUserInfo(getActivity()).userId);
        creditKey = ApiRequests.getCreditNow(customerId, "1");
        cardsKey = ApiRequests.listBankCards(customerId, "1");
        // The progress flag is set just before each call, so only the record request is made with
        // progress on.
        requester.setShowProgress(true);
        requester.request(creditKey);
        requester.setShowProgress(false);
        requester.request(cardsKey);
    }

    void toggleAmountLayout() {
        // Flips between VISIBLE and GONE; a layout that is INVISIBLE also becomes VISIBLE.
        if (amountLayout.getVisibility() == View.VISIBLE) {
            amountLayout.setVisibility(View.GONE);
        } else {
            amountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * AmountSubmitClickListener 已检查金额不小于 0.01 元。
     */
    void startRepay() {
        String password = passwordInput.getText().toString();
        // The card is checked before the password, so a missing card is reported first.
        if (repayCard == null) {
            DialogUtil.showMessageDialog(getActivity(), "没有可用于还款的银行卡，请先绑定银行卡");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtil.showMessageDialog(getActivity(), "请输入支付密码");
            return;
        }
        String amount = AppUtils.formatMoney(amountInput.getText().toString().trim(), "0.00");
        // The password is encoded before sending, and the card's verifyChannelNo goes with its
        // cardId.
        repayKey = ApiRequests.repayByChannel(String.valueOf(AppSession.getUserInfo(getActivity()).userId),
                amount, repayCard.cardId, UriPathResolver.encode(password), repayCard.verifyChannelNo);
        requester.setShowProgress(true);
        requester.request(repayKey, RequestHelper.HTTP_POST);
        // Stays disabled until onResponse, onRequestError or enableSubmit turns it back on, so a
        // second repay cannot be sent while one is pending.
        repayButton.setEnabled(false);
    }

    private void showRecord(RepaymentRecord record) {
        statusText.setVisibility(View.GONE);
        // Kept so pickCard can match the loan's card in the card list.
        cardNumber = record.cardNo;
        cardText.setText(UriPathResolver.nullToEmpty(record.bankName) + " " + AppUtils.maskCardNumber(record.cardNo));
        dueDateText.setText(UriPathResolver.nullToEmpty(record.creditDate));
        preAmountText.setText(AppUtils.formatMoney(record.preAmount) + "元");
        totalAmountText.setText(AppUtils.formatMoney(record.totalAmount) + "元");
        // The amount box starts at the amount due this period.
        amountInput.setText(AppUtils.formatMoney(record.preAmount));
        repayButton.setEnabled(true);
        // Matches against cards already loaded. If the list has not arrived yet, cachedCards is
        // null and the card reply does the match later.
        pickCard(cachedCards);
    }

    /**
     * 在银行卡列表中找借款的入账卡；没有时用提现卡（00430001）。
     */
    private void pickCard(ArrayList cards) {
        if (cards == null)
            return;
        BankCardInfo defaultCard = null;
        // Cleared first, so a card from an earlier list is never kept.
        repayCard = null;
        for (int i = 0; i < cards.size(); i++) {
            BankCardInfo card = (BankCardInfo) cards.get(i);
            // A card-number match wins over the default. If several cards match, or several have
            // type 00430001, the last one in the list is used.
            if (!TextUtils.isEmpty(cardNumber) && cardNumber.equals(card.cardNumber)) {
                repayCard = card;
            }
            if ("00430001".equals(card.cardType)) {
                defaultCard = card;
            }
        }
        // Example: no card matches the loan's number and one card has type 00430001, so that card
        // is used; if no card has that type, repayCard stays null.
        if (repayCard == null)
            repayCard = defaultCard;
    }

    @Override
    public Object parseResponse(String body, String requestTag) {
        if (TextUtils.isEmpty(body))
            return null;
        // A credit reply that succeeds with an attr object becomes a RepaymentRecord, any other
        // reply stays a BaseResponse, and a JSON error gives null, which onResponse drops.
        if (requestTag.equals(creditKey)) {
            // 还款清单在 attr 中；失败时只有 success 和 message
            try {
                JSONObject json = new JSONObject(body);
                BaseResponse base = BaseResponse.parseBase(json);
                if (base.success && json.optJSONObject("attr") != null) {
                    return RepaymentRecord.fromJson(json.optJSONObject("attr"));
                }
                return base;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (requestTag.equals(cardsKey))
            return BankCardListResponse.parse(body);
        if (requestTag.equals(repayKey))
            return ServerResponse.parse(body);
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        // Guarded against a null button, then re-enabled so a failed repay can be tried again.
        if (repayButton != null)
            repayButton.setEnabled(true);
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object result, String requestTag) {
        // Null results, and replies that arrive after the fragment has left its activity, are
        // dropped.
        if (result == null || getActivity() == null)
            return;
        try {
            if (result instanceof RepaymentRecord) {
                showRecord((RepaymentRecord) result);
            } else if (result instanceof BankCardListResponse) {
                BankCardListResponse cards = (BankCardListResponse) result;
                if (cards.success) {
                    // The list is cached so a record that arrives later can still pick from it.
                    cachedCards = cards.cards;
                    pickCard(cachedCards);
                }
            } else if (result instanceof ServerResponse) {
                ServerResponse response = (ServerResponse) result;
                // Re-enabled for every repay reply, whether it succeeded or not.
                repayButton.setEnabled(true);
                String message = TextUtils.isEmpty(response.message) ? "还款失败" : response.message;
                if (!response.success) {
                    DialogUtil.showMessageDialog(getActivity(), message);
                    return;
                }
                // The password is cleared only once the server has accepted the repay.
                passwordInput.setText("");
                String payInfo = UriPathResolver.decode(response.payload);
                if (!TextUtils.isEmpty(payInfo)) {
                    // 有支付串时提示 2 秒后打开连连支付，结果回到 payHandler
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(message)
                            .setPositiveButton("确定", null).show();
                    // The pay control starts 2 seconds later through payHandler, after the message
                    // dialog has been shown.
                    payHandler.postDelayed(new PayRunnable(this, dialog, new MobileSecurePayer(), payInfo), 2000L);
                } else {
                    // Without a payment string the repay is already complete; confirming the
                    // dialog runs RefreshRunnable2 with this fragment.
                    DialogUtil.showDialog(getActivity(), message, "确定", new RefreshRunnable2(this));
                }
            } else if (result instanceof BaseResponse) {
                // 没有待还的借款
                BaseResponse response = (BaseResponse) result;
                // A reply with no record shows the status text and keeps the repay button
                // disabled.
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(TextUtils.isEmpty(response.message) ? "暂无待还款的借款" : response.message);
                repayButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_repayment, null);
        statusText = (TextView) view.findViewById(R.id.auto_repay_status_text);
        cardText = (TextView) view.findViewById(R.id.auto_repay_card_text);
        dueDateText = (TextView) view.findViewById(R.id.auto_repay_due_date_text);
        preAmountText = (TextView) view.findViewById(R.id.auto_repay_pre_amount_text);
        totalAmountText = (TextView) view.findViewById(R.id.auto_repay_total_amount_text);
        toggleText = (TextView) view.findViewById(R.id.auto_repay_toggle_text);
        amountLayout = view.findViewById(R.id.auto_repay_amount_layout);
        amountInput = (EditText) view.findViewById(R.id.auto_repay_amount_input);
        passwordInput = (EditText) view.findViewById(R.id.auto_repay_password_input);
        repayButton = (Button) view.findViewById(R.id.auto_repay_button);

        toggleText.setOnClickListener(new ToggleClickListener(this));
        repayButton.setOnClickListener(new AmountSubmitClickListener(this));
        repayButton.setEnabled(false);

        // Created on the UI thread inside onCreateView, so its handleMessage and the PayCallback
        // methods below run on that thread.
        MobilePayHelper payHelper = new MobilePayHelper(getActivity());
        payHelper.setCallback(this);
        payHandler = payHelper;
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        // The first load starts only once the requester and the pay handler exist.
        refresh();
        return view;
    }

    /**
     * 支付成功：提示，确认后刷新还款信息。
     */
    @Override
    public void onRechargeSuccess() {
        DialogUtil.showDialog(getActivity(), "还款成功", "确定", new RefreshRunnable2(this));
    }

    /**
     * 未支付：MobilePayHelper 已提示原因，还款按钮恢复可用。
     */
    @Override
    public void enableSubmit() {
        repayButton.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(tag);
    }
}
