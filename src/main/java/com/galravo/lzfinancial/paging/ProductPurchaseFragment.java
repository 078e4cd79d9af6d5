/*
 * Screen for exiting an investment early. When the view is created it requests the investment's
 * early-redemption details and fills the labels. The submit button leads, after a confirmation
 * dialog, to the early-redeem request. Both requests share one lazily created RequestHelper that
 * has this fragment as its listener. Each request's tag is stored in detailTag or enterTag, so
 * parseResponse can choose a parser by tag, and onResponse then branches on the parsed type.
 */
package com.galravo.lzfinancial.paging;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.session.AppSettings;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.ProductDetail;
import com.galravo.lzfinancial.galravo.response.ProductDetailResponse;
import com.galravo.lzfinancial.galravo.response.PurchaseResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

public class ProductPurchaseFragment extends BaseFragment implements ResponseListener {
    /**
     * Taken from the Class object's hash code. It identifies this screen within a run but is not
     * guaranteed to stay the same between process runs.
     */
    public static final int CLASS_ID = ProductPurchaseFragment.class.hashCode();

    /**
     * Formatted amount that can be exited early, set from the detail reply. It stays null until
     * that reply arrives.
     */
    private String availableAmount;

    private TextView availableAmountText;

    private CheckBox agreeCheckBox;

    private TextView dateText;

    private Button submitButton;

    private TextView lockedAmountText;

    private TextView rateText;

    private TextView termDescriptionText;

    private TextView termText;

    private TextView totalAmountText;

    private TextView activityTagText;

    /**
     * Formatted locked principal, set from the detail reply. It stays null until then.
     */
    private String lockedAmount;

    /**
     * Created on the first request and reused for both the detail request and the redeem request.
     */
    private RequestHelper helper;

    /**
     * Read from the "invest_id" argument in onCreate. A null or empty value makes submitPurchase
     * refuse to send.
     */
    private String investId;

    private TextView productNameText;

    private TextView amountText;

    private final String pageName = "ProductPurchaseFragment";

    /**
     * Tag of the last detail request. parseResponse compares incoming tags against it by value.
     */
    private String detailTag;

    /**
     * Tag of the last redeem request. It is set only in submitPurchase.
     */
    private String enterTag;

    private TextView prinicapText;

    private TextView agreementText;

    public static ProductPurchaseFragment newInstance(Bundle args) {
        ProductPurchaseFragment f = new ProductPurchaseFragment();

        // Null args leave the fragment without arguments, so investId stays null.
        if (args != null) {
            f.setArguments(args);
        }

        return f;
    }

    private void initRequestHelper() {
        // The guard keeps a single helper, so replies to both requests reach this fragment's
        // callbacks.
        if (helper == null) {
            helper = new RequestHelper(getActivity());
            helper.setResponseListener(this);
        }
    }

    /**
     * 提交提前退出请求
     */
    final void submitPurchase() {
        // Checked before the agreement box, so a missing id is reported even when the box is
        // ticked.
        if (TextUtils.isEmpty(investId)) {
            DialogUtil.showMessageDialog(getActivity(), "未获得投资信息ID,请重新选择");
        } else {
            // Reads the checkbox bound in onCreateView, so this method must only run after the
            // view exists.
            if (!agreeCheckBox.isChecked()) {
                DialogUtil.showDialog(getActivity(), getString(R.string.yz_happy_title),
                        "请先阅读并同意提前退出协议!");
            } else {
                AppSettings appSession = AppSession.userInfo;
                // The tag is stored before the request is sent, so parseResponse can recognise the
                // reply as a redeem result.
                this.enterTag = ApiRequests.earlyRedeem(investId, String.valueOf(appSession.userId));
                initRequestHelper();
                this.helper.request(enterTag);
            }
        }
    }

    /**
     * 加载产品基础信息详情
     */
    private void loadProductDetail() {
        // AppSession.userInfo must be set before the view is created, because its userId is sent
        // with the request.
        AppSettings appSession = AppSession.userInfo;
        // Storing detailTag first lets parseResponse route the reply to ProductDetailResponse.
        this.detailTag = ApiRequests.getEarlyRedemptionInfo(investId, String.valueOf(appSession.userId));
        initRequestHelper();
        this.helper.request(detailTag);
    }

    @Override
    public Object parseResponse(String response, String requestTag) {
        // An empty body, or a tag that matches neither stored tag, returns null, and onResponse
        // ignores null.
        BaseResponse obj = null;
        if (!TextUtils.isEmpty(response)) {
            if (requestTag.equals(detailTag)) {
                obj = ProductDetailResponse.parse(response);
            } else if (requestTag.equals(enterTag)) {
                obj = PurchaseResponse.parse(response);
            }
        }
        return obj;
    }

    @Override
    public void onResponse(Object response, String requestTag) {
        // Any exception while filling the views is caught and printed. A malformed reply can then
        // leave the screen partly filled without stopping the app.
        try {
            if (response != null) {
                if (response instanceof ProductDetailResponse) {
                    ProductDetailResponse pdr = (ProductDetailResponse) response;
                    // A detail reply that is not successful changes nothing on screen and shows no
                    // message.
                    if (pdr.success) {
                        ProductDetail pd = pdr.detail;
                        // 产品名称
                        String productName = UriPathResolver.decode(pd.productName);
                        // Name and term keep their layout text when the decoded value is empty.
                        // Most other labels are overwritten even with empty text.
                        if (!TextUtils.isEmpty(productName)) productNameText.setText(productName);
                        // 产品投资金额
                        String value = AppUtils.formatMoney(String.valueOf(pd.amount), "0");
                        amountText.setText(value + "元");
                        // 产品成立日期
                        String date = UriPathResolver.decode(pd.dateText);
                        dateText.setText(date);
                        // 产品期限
                        String term = UriPathResolver.decode(pd.termDays);
                        // Adds the day unit, so a decoded "90" shows as "90天".
                        if (!TextUtils.isEmpty(term)) termText.setText(term + "天");
                        // 产品年化利率
                        String rate = AppUtils.formatRate(pd.rate);
                        rateText.setText(rate);
                        // 产品期限描述
                        String termDesciption = UriPathResolver.decode(pd.termDescription);
                        termDescriptionText.setText(termDesciption);
                        // 本金金额
                        String prinicap = AppUtils.formatMoney(pd.principal);
                        prinicapText.setText(prinicap + "元");
                        // 冻结本金
                        lockedAmount = AppUtils.formatMoney(pd.lockedAmount);
                        lockedAmountText.setText(lockedAmount + "元");
                        // 可提前退出金额
                        availableAmount = AppUtils.formatMoney(pd.availableAmount);
                        availableAmountText.setText(availableAmount + "元");
                        // 利息加本金总额
                        String totalAmount = AppUtils.formatMoney(pd.totalAmount);
                        totalAmountText.setText(totalAmount + "元");

                        // 是否有活动
                        if ("1".equals(pd.activityTag)) {
                            activityTagText.setVisibility(View.VISIBLE);
                        } else {
                            activityTagText.setVisibility(View.GONE);
                        }
                    }
                } else if (response instanceof PurchaseResponse) {
                    PurchaseResponse pr = (PurchaseResponse) response;
                    // Decoded before the success check because both branches use the message.
                    String message = UriPathResolver.decode(pr.message);
                    if (pr.success) {
                        String toastMessage = "提前退出成功";
                        // A non-empty server message replaces the default success text.
                        if (!TextUtils.isEmpty(message)) toastMessage = message;
                        // The only path that finishes the activity, through
                        // FinishActivityRunnable, which is given as the dialog's action.
                        DialogUtil.showDialog(getActivity(), toastMessage, "确定", new FinishActivityRunnable(this));
                    } else {
                        // On failure the decoded message is shown as it is, even when it is empty.
                        DialogUtil.showMessageDialog(getActivity(), message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request errors are ignored. No message is shown and the screen keeps its current text.
     */
    @Override
    public void onRequestError(Exception e) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // investId stays null when there are no arguments or the "invest_id" key is missing.
            this.investId = arguments.getString("invest_id");// 产品ID
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout XML root's layout parameters are not resolved
        // against the container.
        View layout = inflater.inflate(R.layout.purchase_content, null);
        // 产品名称
        productNameText = (TextView) layout.findViewById(R.id.product_name_t);
        // 金额
        amountText = (TextView) layout.findViewById(R.id.investment_amount);
        // 成立日期
        dateText = (TextView) layout.findViewById(R.id.purchase_date_t);
        // 产品期限
        termText = (TextView) layout.findViewById(R.id.purchase_term_t);
        // 年化利率
        rateText = (TextView) layout.findViewById(R.id.rate_t);
        // 期限描述
        termDescriptionText = (TextView) layout.findViewById(R.id.term_desc_t);
        // 本金金额
        prinicapText = (TextView) layout.findViewById(R.id.prinicapText);
        // 冻结本金
        lockedAmountText = (TextView) layout.findViewById(R.id.locked_money);
        // 可退出本金
        availableAmountText = (TextView) layout.findViewById(R.id.redemable_money);
        // 利息加本金总额
        totalAmountText = (TextView) layout.findViewById(R.id.AmountText);
        // 活动标志
        activityTagText = (TextView) layout.findViewById(R.id.TagText);
        // 同意协议选择框
        agreeCheckBox = (CheckBox) layout.findViewById(R.id.read_agree_check);
        // 签署协议
        agreementText = (TextView) layout.findViewById(R.id.readTx);
        // One span covers the whole agreement text, from 0 to its length, so a tap anywhere on it
        // opens the contract through ProtocolClickSpan.
        String desc = agreementText.getText().toString();
        SpannableString spanText = new SpannableString(desc);
        spanText.setSpan(new ProtocolClickSpan(this), 0, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spanText);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // 确认退出
        submitButton = (Button) layout.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new ExitClickListener(this));

        // Starts only after every view is bound, because onResponse writes to those views. It runs
        // again each time the view is recreated.
        loadProductDetail();
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();

        com.umeng.a.f.b(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();

        com.umeng.a.f.a(pageName);
    }

}
