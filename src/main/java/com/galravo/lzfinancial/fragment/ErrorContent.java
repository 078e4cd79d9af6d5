/*
 * Lists every LoanStatus stage and loads the current loan each time the fragment resumes. A loan
 * reply becomes either a RepaymentRecord or a plain BaseResponse. A RepaymentRecord highlights
 * stages up to fkcg, fills in the amounts and shows the repay button. A BaseResponse clears the
 * highlight, shows the server's text and hides that button. The repay button passes the current
 * amount to RepayFragment, the cancel button posts a cancel request, and a successful cancel
 * reloads the loan; creditKey and cancelKey tell the two replies apart.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.CancelResponse;
import com.galravo.lzfinancial.galravo.response.RepaymentRecord;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.LoanStatus;

import org.json.JSONObject;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

/**
 * 借款进度页：借款确认后（ExitRunnable）和用户状态跳转（StatusRedirector）打开。
 * 按 LoanStatus 列出借款的各阶段，读取当前借款：有待还款时停在"还款中"并显示本期应还，可以去还款；
 * 没有时显示服务器的说明。借款可以申请取消。
 */
public class ErrorContent extends BaseFragment implements ResponseListener, View.OnClickListener {

    public static final int CLASS_ID = ErrorContent.class.hashCode();
    public static String TITLE = "借款进度";

    public static ErrorContent newInstance(Bundle args) {
        ErrorContent f = new ErrorContent();
        if (args != null)
            f.setArguments(args);
        return f;
    }

    private final String tag = "ErrorContent";
    private LinearLayout stageLayout;
    private TextView messageText;
    private Button repayButton, cancelButton;
    private RequestHelper requester;
    private String creditKey, cancelKey;
    // 本期应还，传给还款页
    private String preAmount;

    /**
     * 各阶段一行，当前阶段及之前的阶段高亮。current 为 -1 时都不高亮。
     */
    private void showStages(int current) {
        // Rebuilds the list on every call, so repeated loads never stack duplicate rows.
        stageLayout.removeAllViews();
        LoanStatus[] stages = LoanStatus.values();
        for (int i = 0; i < stages.length; i++) {
            TextView stage = new TextView(getActivity());
            stage.setText((i + 1) + ". " + stages[i].toString());
            stage.setTextSize(16);
            // Eight density-independent pixels converted to pixels, for example 16 px on a screen
            // with density 2.0.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            stage.setPadding(pad, pad, pad, pad);
            stage.setTextColor(getResources().getColor(i <= current ? R.color.blue : R.color.hintText));
            stageLayout.addView(stage);
        }
    }

    private void loadCredit() {
        creditKey = ApiRequests.getCreditNow(String.valueOf(AppSession.getUserInfo(getActivity()).userId), "1");
        // The progress indicator is shown on every load, including each reload on resume.
        requester.setShowProgress(true);
        requester.request(creditKey);
    }

    @Override
    public Object parseResponse(String body, String key) {
        if (TextUtils.isEmpty(body))
            return null;
        if (key.equals(creditKey)) {
            try {
                JSONObject json = new JSONObject(body);
                BaseResponse base = BaseResponse.parseBase(json);
                // A RepaymentRecord comes only from a successful reply that carries an "attr"
                // object. A success without it, or any failure, is returned as the BaseResponse,
                // which onResponse shows as the no-loan message.
                if (base.success && json.optJSONObject("attr") != null) {
                    return RepaymentRecord.fromJson(json.optJSONObject("attr"));
                }
                return base;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (key.equals(cancelKey))
            return CancelResponse.parse(body);
        return null;
    }

    @Override
    public void onRequestError(Exception e) {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object result, String key) {
        if (result == null || getActivity() == null)
            return;
        try {
            if (result instanceof RepaymentRecord) {
                RepaymentRecord record = (RepaymentRecord) result;
                // Stored already formatted because the repay click passes this same string on.
                preAmount = AppUtils.formatMoney(record.preAmount);
                // Every stage up to fkcg's position is highlighted; a repayment record means the
                // loan has reached that stage.
                showStages(LoanStatus.fkcg.ordinal());
                messageText.setText("本期应还" + preAmount + "元，还款日"
                        + UriPathResolver.nullToEmpty(record.creditDate) + "\n待还总额"
                        + AppUtils.formatMoney(record.totalAmount) + "元，还款银行卡 "
                        + UriPathResolver.nullToEmpty(record.bankName) + " "
                        + AppUtils.maskCardNumber(record.cardNo));
                repayButton.setVisibility(View.VISIBLE);
            } else if (result instanceof CancelResponse) {
                CancelResponse response = (CancelResponse) result;
                DialogUtil.showMessageDialog(getActivity(), TextUtils.isEmpty(response.message)
                        ? (response.success ? "借款已取消" : "取消失败") : response.message);
                if (response.success) {
                    // After a successful cancel the progress is read again so the stages and
                    // buttons match the server.
                    loadCredit();
                }
            } else if (result instanceof BaseResponse) {
                BaseResponse response = (BaseResponse) result;
                showStages(-1);
                messageText.setText(TextUtils.isEmpty(response.message) ? "暂无进行中的借款" : response.message);
                repayButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == repayButton) {
            Bundle bundle = new Bundle();
            // preAmount is set only by a RepaymentRecord reply and is null before one arrives.
            bundle.putString("nowpay", preAmount);
            YZContentScreen.launchWithExtras(getActivity(), RepayFragment.ID, bundle);
        } else if (v == cancelButton) {
            // Keeping the key lets parseResponse route the cancel reply to CancelResponse.
            cancelKey = ApiRequests.cancelCredit(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
            requester.setShowProgress(true);
            requester.request(cancelKey, RequestHelper.HTTP_POST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error_content, null);
        stageLayout = (LinearLayout) view.findViewById(R.id.loan_stage_layout);
        messageText = (TextView) view.findViewById(R.id.loan_stage_message);
        repayButton = (Button) view.findViewById(R.id.loan_repay_button);
        cancelButton = (Button) view.findViewById(R.id.loan_cancel_button);
        repayButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Until the first reply arrives, every stage is drawn unhighlighted.
        showStages(-1);
        // Created here because onResume, which calls loadCredit, always runs after onCreateView in
        // the fragment lifecycle.
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(tag);
    }

    /**
     * 从还款页返回时重新读取。
     */
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(tag);
        loadCredit();
    }
}
