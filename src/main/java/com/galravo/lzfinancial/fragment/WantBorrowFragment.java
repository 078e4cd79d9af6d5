/*
 * Loan-request screen: it checks the typed amount, shows a repayment schedule for the chosen term
 * and launches the confirm screen. Each resume sends a rate request through RequestHelper.
 * parseResponse picks a response type by comparing the request code with the URL strings kept in
 * the code fields. onResponse then sets the title-bar level badge, creditLevel and the three term
 * rates, and redraws the table. refreshRepayTable, the two validators and goToApply all read the
 * amount, term, maxAmount and isSmallProduct fields, so a change to any of them should be followed
 * by refreshRepayTable.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AmountCalculator;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.listener.SpinnerTouchListener;
import com.galravo.lzfinancial.view.UserLoginScreen;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.DynamicTopTable;
import com.galravo.lzfinancial.galravo.response.AmountLimitResponse;
import com.galravo.lzfinancial.galravo.response.BaseResponse;
import com.galravo.lzfinancial.galravo.response.RateItem;
import com.galravo.lzfinancial.galravo.response.UserRateResponse;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.ConvertUtils;
import qualalio.android.b89.util.HashUtils;

public class WantBorrowFragment extends BaseFragment implements ResponseListener {
    public static String TITLE = "我要借款";
    /**
     * Built from the Class object's hash, so it is fixed within one process but can differ between
     * runs. openLogin passes it to the login screen.
     */
    public static final int WANT_BORROW_ID = WantBorrowFragment.class.hashCode();
    private final String TAG = "WantBorrowFragment";
    private Button applyButton;
    /**
     * Kept as text and parsed on every check. The default "3000" passes both validators: it lies
     * within 1000..10000 and 3000 % 100 == 0.
     */
    String amount = "3000";
    EditText amountInput;
    private CustomTitle titleBar;
    private DynamicTopTable repayTable;
    /**
     * Level code from the last rate response. While it is null or empty, refreshRepayTable shows
     * no discount offset.
     */
    private String creditLevel;
    /**
     * The three rates stay 0 until a rate response arrives. firstTermRate multiplies days for
     * terms up to 30; the other two are per-instalment rates for the two- and three-instalment
     * schedules.
     */
    private double firstTermRate;
    private String firstTermCode;
    private String secondTermCode;
    private double secondTermRate;
    private double thirdTermRate;
    SeekBar firstSeekBar;
    TextView firstSeekBarLabel;
    private String productCode;
    private final String productName = "小米4 16G";
    CheckBox protocolCheckBox;
    private TextView protocolText;
    private RequestHelper requestHelper;
    SeekBar secondSeekBar;
    TextView secondSeekBarLabel;
    Spinner termSpinner;
    /**
     * Number of days, as text. "0" hides the repayment table, and the value also chooses the
     * schedule branch: up to 30, up to 60, or up to 90.
     */
    String term = "28";
    /**
     * Set only from an enabled AmountLimitResponse. While it is empty, isAmountValid checks only
     * the multiple-of-100 rule.
     */
    String maxAmount;
    /**
     * When true, the schedule and the apply request use maxAmount instead of the typed amount.
     */
    boolean isSmallProduct;


    /**
     * Colours characters i up to i2 and sets the normal text size from index 4 to the end. The
     * text must be at least 4 characters long and i2 must not exceed its length, or setSpan
     * throws.
     */
    private void styleText(TextView textView, String str, int i, int i2, int i3) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(i3)), i, i2, 33);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(((int) getResources().getDimension((int) R.dimen.normal_text))), 4, str.length(), 33);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Shows or hides the protocol checkbox and its text together, so the two never differ.
     */
    void setDetailVisible(boolean z) {
        if (z) {
            this.protocolCheckBox.setVisibility(0);
            this.protocolText.setVisibility(0);
            return;
        }
        this.protocolCheckBox.setVisibility(8);
        this.protocolText.setVisibility(8);
    }

    public static WantBorrowFragment newInstance() {
        return new WantBorrowFragment();
    }

    /**
     * Must run before requestProduct. onCreateView calls it, and the fragment lifecycle runs that
     * before onResume.
     */
    private void initRequestHelper() {
        this.requestHelper = new RequestHelper(getActivity());
        this.requestHelper.setResponseListener(this);
    }

    private void requestProduct() {
        // The URL itself is the request code, and parseResponse matches on it. AppSession.userInfo
        // must be non-null here.
        this.productCode = ApiRequests.getUserClass(AppSession.userInfo.userId, "T004");
        this.requestHelper.request(this.productCode);
    }

    /**
     * A null or empty body gives null, which onResponse ignores. Codes are compared in order, and
     * a code that matches none also gives null.
     */
    @Override
    public Object parseResponse(String data, String requestCode) {
        BaseResponse baseResponse = null;
        if (!TextUtils.isEmpty(data)) {
            if (requestCode.equals(this.firstTermCode)) {
                baseResponse = AmountLimitResponse.parse(data);
            } else if (requestCode.equals(this.secondTermCode)) {
                baseResponse = AmountLimitResponse.parse(data);
            } else if (requestCode.equals(this.productCode)) {
                baseResponse = UserRateResponse.parse(data);
            }
        }
        return baseResponse;
    }

    /**
     * Every failure only shows the generic error, so the rates, badge and table keep their earlier
     * values.
     */
    @Override
    public void onRequestError(Exception e) {
        AppUtils.showRequestError(getActivity());
    }

    /**
     * Any exception while applying a response is printed and swallowed. Steps already done before
     * it, such as the badge, stay applied.
     */
    @Override
    public void onResponse(Object response, String requestCode) {
        if (response != null) {
            try {
                if (response instanceof AmountLimitResponse) {
                    AmountLimitResponse response3 = (AmountLimitResponse) response;
                    // A disabled limit restores the default hint but leaves any earlier maxAmount
                    // in place.
                    if (response3.data.enabled) {
                        this.amountInput.setHint("1000-10000元");
                        this.maxAmount = ConvertUtils.asString(response3.data.amount);
                    } else {
                        this.amountInput.setHint(getResources().getString(R.string.default_input_amount_hint));
                    }
                } else if (response instanceof AmountLimitResponse) {
                    AmountLimitResponse response4 = (AmountLimitResponse) response;
                    if (response4.data.enabled) {
                        this.amountInput.setHint("1000-10000元");
                        this.maxAmount = ConvertUtils.asString(response4.data.amount);
                    } else {
                        this.amountInput.setHint(getResources().getString(R.string.default_input_amount_hint));
                    }
                } else if (response instanceof UserRateResponse) {
                    UserRateResponse userRateResponse = (UserRateResponse) response;
                    // Stored even when empty, so a response without a level also clears the
                    // discount in the next table refresh.
                    String userLevel = ConvertUtils.asString(userRateResponse.level);
                    this.creditLevel = userLevel;
                    if (!TextUtils.isEmpty(userLevel)) {
                        // Codes not listed below keep the level_none image.
                        int resId = R.drawable.level_none;

                        if ("V0002".equals(userLevel)) {
                            resId = R.drawable.level_normal;
                        } else if ("V0003".equals(userLevel)) {
                            resId = R.drawable.level_middle;
                        } else if ("V0004".equals(userLevel)) {
                            resId = R.drawable.level_good;
                        } else if ("V0005".equals(userLevel)) {
                            resId = R.drawable.level_exc;
                        } else if ("V0006".equals(userLevel)) {
                            resId = R.drawable.level_ultimate;
                        }
                        // The image is set first and the badge is then hidden again for "V0000" or
                        // when AppSession.loggedIn is false.
                        this.titleBar.setLevelVisibility(0);
                        this.titleBar.setLevelImage(resId);
                        if ("V0000".equals(userLevel) || !AppSession.loggedIn) {
                            this.titleBar.setLevelVisibility(View.INVISIBLE);
                        }
                    } else {
                        this.titleBar.setLevelVisibility(View.INVISIBLE);
                    }
                    // Only the "7", "60" and "90" limits are read: "7" takes dayRate, the others
                    // take monthRate. A later item with the same limit overwrites an earlier one.
                    String rate60=null, rate90=null,rate30=null;
                    if (userRateResponse.rates != null) {
                        int rateCount = userRateResponse.rates.size();

                        for (int i = 0; i < rateCount; i++) {
                            String timeLimit = ((RateItem) userRateResponse.rates.get(i)).timeLimit;

                            if ("7".equals(timeLimit)) {

                                rate30 = ((RateItem) userRateResponse.rates.get(i)).dayRate;
                            } else if ("60".equals(timeLimit)) {
                                rate60 = ((RateItem) userRateResponse.rates.get(i)).monthRate;
                            } else if ("90".equals(timeLimit)) {
                                rate90 = ((RateItem) userRateResponse.rates.get(i)).monthRate;

                            }
                        }
                    }
                    // Missing or empty rates fall back to fixed defaults, so the schedule never
                    // uses a rate of 0 once a rate response has arrived.
                    if(TextUtils.isEmpty(rate30)){
                        rate30="0.001";
                    }
                    if(TextUtils.isEmpty(rate60)){
                        rate60="0.04";
                    }
                    if(TextUtils.isEmpty(rate90)){
                        rate90="0.0045";
                    }

                    this.firstTermRate = AppUtils.parseAmount(rate30);
                    this.secondTermRate = AppUtils.parseAmount(rate60);
                    this.thirdTermRate = AppUtils.parseAmount(rate90);
                    refreshRepayTable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openLogin() {
        UserLoginScreen.startScreen(getActivity(), WANT_BORROW_ID);
    }

    /**
     * Every view is looked up before the listeners that use it are attached, and repayTable must
     * be found before refreshRepayTable runs at the end. Before any response the rates are 0, so
     * the default 3000 over 28 days shows 3000 + 28 × 3000 × 0 = 3000.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.fragment_want_borrow, null);
        firstSeekBar = (SeekBar) containerView.findViewById(R.id.first_seek_bar);
        secondSeekBar = (SeekBar) containerView.findViewById(R.id.second_seek_bar);
        firstSeekBarLabel = (TextView) containerView.findViewById(R.id.first_seek_bar_tv);
        secondSeekBarLabel = (TextView) containerView.findViewById(R.id.second_seek_bar_tv);
        amountInput = (EditText) containerView.findViewById(R.id.want_borrow_amount);
        termSpinner = (Spinner) containerView.findViewById(R.id.term_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), 17367048, AppStartup.loanTerms);
        adapter.setDropDownViewResource(17367049);
        termSpinner.setAdapter(adapter);
        repayTable = (DynamicTopTable) containerView.findViewById(R.id.repay_info);
        applyButton = (Button) containerView.findViewById(R.id.apply_button);
        firstSeekBar.setOnSeekBarChangeListener(new LoanSeekBarListener(this));
        secondSeekBar.setOnSeekBarChangeListener(new LoanSeekBarListener(this));
        amountInput.addTextChangedListener(new LoanAmountWatcher(this));
        termSpinner.setOnTouchListener(new SpinnerTouchListener(getActivity(), termSpinner));
        termSpinner.setOnItemSelectedListener(new LoanSpinnerListener(this));
        amountInput.getViewTreeObserver().addOnPreDrawListener(new MeasureHeightListener(this));
        applyButton.setOnClickListener(new ApplyClickListener(this));
        TextView textView = (TextView) containerView.findViewById(R.id.protocol_confirm_text);
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        // Only the last four characters of the confirm text act as the agreement link, and the
        // first four are greyed.
        spannableString.setSpan(new AgreementSpan(this), text.length() - 4, text.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yz_font_grey)), 0, 4, 33);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView2 = (TextView) containerView.findViewById(R.id.center_tip);
        styleText(textView2, textView2.getText().toString(), 0, 4, R.color.yz_font_grey);
        TextView textView3 = (TextView) containerView.findViewById(R.id.first_seek_tip);
        styleText(textView3, textView3.getText().toString(), 0, 4, R.color.yz_font_grey);
        TextView textView4 = (TextView) containerView.findViewById(R.id.second_seek_tip);
        styleText(textView4, textView4.getText().toString(), 0, 4, R.color.yz_font_grey);
        protocolCheckBox = (CheckBox) containerView.findViewById(R.id.protocol_confirm_checkbox);
        protocolText = (TextView) containerView.findViewById(R.id.protocol_content);
        String text2 = protocolText.getText().toString();
        SpannableString spannableString2 = new SpannableString(text2);
        // The whole protocol text is one clickable span.
        spannableString2.setSpan(new ContractSpan(this), 0, text2.length(), 33);
        protocolText.setText(spannableString2);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // The hosting activity must be a YZContentScreen, or this cast throws.
        this.titleBar = ((YZContentScreen) getActivity()).getTitleBar();
        initRequestHelper();
        refreshRepayTable();
        return containerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a(TAG);
        // Asking again on every resume refreshes the badge and rates whenever the user comes back
        // to this screen.
        requestProduct();
    }

    /**
     * Empty text is invalid. Otherwise the amount must be a multiple of 100 or equal maxAmount.
     * For example, "3050" passes only when maxAmount is "3050", because 3050 % 100 = 50.
     */
    public boolean isAmountValid() {
        boolean result = false;
        String tmp = this.amount;
        if (!TextUtils.isEmpty(tmp)) {
            // For the small product, text equal to the same literal as productName is accepted
            // without parsing.
            if (isSmallProduct && tmp.equals("小米4 16G")) {
                result = true;
            } else {
                double value = ConvertUtils.parseDouble(tmp);
                if (!TextUtils.isEmpty(maxAmount)) {
                    if (value == ConvertUtils.parseDouble(maxAmount) || value % 100.0d == 0.0d) {
                        result = true;
                    }
                } else if (value % 100.0d == 0.0d) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Text holding any letter fails. Otherwise the parsed value must lie within 1000..10000,
     * inclusive at both ends, so "999" fails and "10000" passes.
     */
    public boolean isAmountInRange() {
        boolean result = false;
        String tmp = amount;
        if (!TextUtils.isEmpty(tmp)) {
            if (isSmallProduct && tmp.equals("小米4 16G")) {
                result = true;
            } else {
                boolean isAmountHasChar = false;
                int count = tmp.length();
                int i = 0;
                while (i < count) {
                    // Character.isLetter also counts non-Latin letters, so the product-name
                    // literal fails here unless the small-product check above catches it first.
                    if (Character.isLetter(tmp.charAt(i))) {
                        isAmountHasChar = true;
                        break;
                    }
                    i++;
                }
                if (!isAmountHasChar) {
                    double value = ConvertUtils.parseDouble(tmp);
                    if (value < 1000.0d || value > 10000.0d) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Passes askAmount and totalNumber to the confirm screen as strings.
     */
    public void goToApply() {
        Bundle arg = new Bundle();
        String askAmount;
        if (isSmallProduct) {
            // String.valueOf on a double adds a decimal part, so maxAmount "3000" becomes
            // "3000.0". The typed amount is passed as it was typed.
            askAmount = String.valueOf(ConvertUtils.parseDouble(maxAmount));
        } else {
            askAmount = amount;
        }
        // Parsing and re-stringing the term turns "28" into "28".
        int totalTerm = ConvertUtils.parseInt(term);
        arg.putString("askAmount", askAmount);
        arg.putString("totalNumber", String.valueOf(totalTerm));
        YZContentScreen.launchWithExtras(getActivity(), EnsureBorrowFragment.classId, arg);
    }

    /**
     * Draws the schedule only when both validators pass and the term is not "0"; otherwise the
     * table is hidden.
     */
    public void refreshRepayTable() {
        if (isAmountInRange() && isAmountValid() && !"0".equals(term)) {
            double amountValue;
            if (isSmallProduct) {
                amountValue = ConvertUtils.parseDouble(maxAmount);
            } else {
                amountValue = ConvertUtils.parseDouble(amount);
            }
            repayTable.setVisibility(View.VISIBLE);
            // Resets the discount before the branches, so an empty creditLevel shows 0.
            repayTable.setRate(0);
            int periods = ConvertUtils.parseInt(term);
            String[] captions = {"期数", "还款金额(元)", "到期日期"};
            // amountValue sets the single-payment principal, while realAmount, always the typed
            // amount, drives the instalment amounts and every discount.
            double realAmount = AppUtils.parseAmount(amount);
            if (periods <= 30) {
                // Single payment: principal plus days × principal × daily rate. 3000 over 28 days
                // at 0.001 gives 3000 + 84 = 3084.
                double repayAmount = amountValue + AmountCalculator.multiply(((double) periods) * amountValue, firstTermRate);
                String[] keys = {"第1期"};
                String[] values = new String[]{AppUtils.formatMoney(String.valueOf(repayAmount))};
                // Due date is today plus the term in days.
                String nextReturnDate = ConvertUtils.addDays(ConvertUtils.today(), periods);
                String[] dates = new String[]{nextReturnDate};
                if (!TextUtils.isEmpty(creditLevel)) {
                    // The discount is the interest times 1 − 0.9^n for n = 1..5 (0.1, 0.19, 0.271,
                    // 0.3439, 0.40951) for codes V0002..V0006. With V0003, 84 × 0.19 = 15.96. Any
                    // other code leaves 0.
                    double offset = 0;
                    if ("V0002".equals(creditLevel)) {
                        offset = AmountCalculator.multiply(((double) periods) * realAmount * 0.1d, firstTermRate);
                    } else if ("V0003".equals(creditLevel)) {
                        offset = AmountCalculator.multiply(((double) periods) * realAmount * AmountCalculator.subtract(1.0d, 0.81d), firstTermRate);
                    } else if ("V0004".equals(creditLevel)) {
                        offset = AmountCalculator.multiply(((double) periods) * realAmount * AmountCalculator.subtract(1.0d, 0.7290000000000001d), firstTermRate);
                    } else if ("V0005".equals(creditLevel)) {
                        offset = AmountCalculator.multiply(((double) periods) * realAmount * AmountCalculator.subtract(1.0d, 0.6561000000000001d), firstTermRate);
                    } else if ("V0006".equals(creditLevel)) {
                        offset = AmountCalculator.multiply(((double) periods) * realAmount * AmountCalculator.subtract(1.0d, 0.5904900000000002d), firstTermRate);
                    }
                    this.repayTable.setRate(offset);
                }
                this.repayTable.setTableData(captions, keys, values, dates);
            } else if (periods <= 60) {
                double tmpRatio = Math.pow(1.0099999904632568d, 2.0d);
                String[] keys = new String[]{"第1期", "第2期"};
                ConvertUtils.asString(amountValue * 0.009999999776482582d * tmpRatio / (tmpRatio - 1.0d));
                String baseTime = ConvertUtils.today();
                // Due dates are fixed at 30 and 60 days, whatever the exact term between 31 and
                // 60.
                String nextReturnDate1 = ConvertUtils.addDays(baseTime, 30);
                String nextReturnDate2 = ConvertUtils.addDays(baseTime, 60);
                String[] dates = new String[]{nextReturnDate1, nextReturnDate2};
                // Equal-instalment payment P·r(1+r)²/((1+r)²−1). For 3000 at 0.04: 120 × 1.0816 /
                // 0.0816 ≈ 1590.59. A rate of 0 makes the denominator 0, and the double result is
                // NaN.
                double tmpRepayAmount = AmountCalculator.divide((secondTermRate * realAmount) * Math.pow(1.0d + secondTermRate, 2.0d), Math.pow(1.0d + secondTermRate, 2.0d) - 1.0d);
                String repayAmount1 = AppUtils.formatMoney(String.valueOf(tmpRepayAmount));
                if (!TextUtils.isEmpty(creditLevel)) {
                    double offset = 0;
                    if ("V0002".equals(creditLevel)) {
                        // The offset is the full payment minus the payment recomputed with the
                        // rate scaled by 0.9^n. For V0002 at 0.036: 108 × 1.073296 / 0.073296 ≈
                        // 1581.48, so the offset is about 9.11.
                        offset = tmpRepayAmount - AmountCalculator.divide((secondTermRate * realAmount) * 0.9d * Math.pow(1.0d + (secondTermRate * 0.9d), 2.0d), Math.pow(1.0d + (secondTermRate * 0.9d), 2.0d) - 1.0d);
                    } else if ("V0003".equals(creditLevel)) {
                        offset = tmpRepayAmount - AmountCalculator.divide(((secondTermRate * realAmount) * 0.9d) * 0.9d * Math.pow(1.0d + (secondTermRate * 0.9d * 0.9d), 2.0d), Math.pow(1.0d + (secondTermRate * 0.9d * 0.9d), 2.0d) - 1.0d);
                    } else if ("V0004".equals(creditLevel)) {
                        offset = tmpRepayAmount - AmountCalculator.divide((((secondTermRate * realAmount) * 0.9d) * 0.9d) * 0.9d * Math.pow(1.0d + (secondTermRate * 0.9d * 0.9d * 0.9d), 2.0d), Math.pow(1.0d + (secondTermRate * 0.9d * 0.9d * 0.9d), 2.0d) - 1.0d);
                    } else if ("V0005".equals(creditLevel)) {
                        offset = tmpRepayAmount - AmountCalculator.divide(((((secondTermRate * realAmount) * 0.9d) * 0.9d) * 0.9d) * 0.9d * Math.pow(1.0d + (secondTermRate * 0.9d * 0.9d * 0.9d * 0.9d), 2.0d), Math.pow(1.0d + (secondTermRate * 0.9d * 0.9d * 0.9d * 0.9d), 2.0d) - 1.0d);
                    } else if ("V0006".equals(creditLevel)) {
                        offset = tmpRepayAmount - AmountCalculator.divide((((((secondTermRate * realAmount) * 0.9d) * 0.9d) * 0.9d) * 0.9d) * 0.9d * Math.pow(1.0d + (((((secondTermRate * 0.9d) * 0.9d) * 0.9d) * 0.9d) * 0.9d), 2.0d), Math.pow(1.0d + (((((secondTermRate * 0.9d) * 0.9d) * 0.9d) * 0.9d) * 0.9d), 2.0d) - 1.0d);
                    }
                    this.repayTable.setRate(offset);
                }
                // Both rows show the same instalment.
                String[] values = new String[]{repayAmount1, repayAmount1};
                this.repayTable.setTableData(captions, keys, values, dates);
            } else if (periods <= 90) {
                double tmpRatio2 = Math.pow(1.0099999904632568d, 3.0d);
                String[] keys = new String[]{"第1期", "第2期", "第3期"};
                ConvertUtils.asString(amountValue * 0.009999999776482582d * tmpRatio2 / (tmpRatio2 - 1.0d));
                String baseTime = ConvertUtils.today();
                String nextReturnDate1 = ConvertUtils.addDays(baseTime, 30);
                String nextReturnDate2 = ConvertUtils.addDays(baseTime, 60);
                String nextReturnDate3 = ConvertUtils.addDays(baseTime, 90);
                String[] dates = new String[]{nextReturnDate1, nextReturnDate2, nextReturnDate3};
                // The same annuity formula cubed, with thirdTermRate. For 3000 at 0.0045: 13.5 ×
                // 1.013561 / 0.013561 ≈ 1009.01 per instalment.
                double tmpRepayAmount = AmountCalculator.divide((thirdTermRate * realAmount) * Math.pow(1.0d + thirdTermRate, 3.0d), Math.pow(1.0d + thirdTermRate, 3.0d) - 1.0d);
                String repayAmount1 = AppUtils.formatMoney(String.valueOf(tmpRepayAmount));
                if (!TextUtils.isEmpty(creditLevel)) {
                    double offset;
                    if ("V0002".equals(creditLevel)) {
                        offset = tmpRepayAmount - AmountCalculator.divide((realAmount * (0.9d * thirdTermRate)) * Math.pow(1.0d + (0.9d * thirdTermRate), 3.0d), Math.pow((0.9d * thirdTermRate) + 1.0d, 3.0d) - 1.0d);
                    } else {
                        // Each further code scales the rate by another 0.9, up to 0.9^5 for V0006.
                        // Codes not listed give an offset of 0.
                        offset = "V0003".equals(creditLevel) ? tmpRepayAmount - AmountCalculator.divide((realAmount * ((0.9d * thirdTermRate) * 0.9d)) * Math.pow(1.0d + ((0.9d * thirdTermRate) * 0.9d), 3.0d), Math.pow(((0.9d * thirdTermRate) * 0.9d) + 1.0d, 3.0d) - 1.0d) : "V0004".equals(creditLevel) ? tmpRepayAmount - AmountCalculator.divide((realAmount * (((0.9d * thirdTermRate) * 0.9d) * 0.9d)) * Math.pow(1.0d + (((0.9d * thirdTermRate) * 0.9d) * 0.9d), 3.0d), Math.pow((((0.9d * thirdTermRate) * 0.9d) * 0.9d) + 1.0d, 3.0d) - 1.0d) : "V0005".equals(creditLevel) ? tmpRepayAmount - AmountCalculator.divide((realAmount * ((((0.9d * thirdTermRate) * 0.9d) * 0.9d) * 0.9d)) * Math.pow(1.0d + ((((0.9d * thirdTermRate) * 0.9d) * 0.9d) * 0.9d), 3.0d), Math.pow(((((0.9d * thirdTermRate) * 0.9d) * 0.9d) * 0.9d) + 1.0d, 3.0d) - 1.0d) : "V0006".equals(creditLevel) ? tmpRepayAmount - AmountCalculator.divide((realAmount * (((((0.9d * thirdTermRate) * 0.9d) * 0.9d) * 0.9d) * 0.9d)) * Math.pow(1.0d + (((((0.9d * thirdTermRate) * 0.9d) * 0.9d) * 0.9d) * 0.9d), 3.0d), Math.pow((((((0.9d * thirdTermRate) * 0.9d) * 0.9d) * 0.9d) * 0.9d) + 1.0d, 3.0d) - 1.0d) : 0.0d;
                    }
                    repayTable.setRate(offset);
                }
                String[] values = new String[]{repayAmount1, repayAmount1, repayAmount1};
                this.repayTable.setTableData(captions, keys, values, dates);
            }
        } else {
            // An invalid amount or a term of "0" hides the whole table.
            repayTable.setVisibility(View.GONE);
        }
    }

    // opens the hidden table screen when the entered amount hashes to the stored value
    public boolean checkSpecialAmount() {
        // Returns true only when the hidden screen was opened. Empty text is never hashed.
        boolean result = false;
        String tmp = this.amount;
        if (!TextUtils.isEmpty(tmp) && HashUtils.hash(tmp).equals("bbb5e52a8095ec78b58e236f9a18f0ef")) {
            YZContentScreen.launch(getActivity(), DebugTableFragment.classId);
            result = true;
        }
        return result;
    }
}
