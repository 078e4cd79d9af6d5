/*
 * Shows the text of a loan or service agreement chosen by the contract_type argument. Types 2 to 7
 * are fixed texts read from assets in onCreateView. Types 0 and 1 are fetched in onResume through
 * the shared RequestHelper, keyed by total amount or by credit id. parseResponse drops replies to
 * any but the latest request tag. onResponse then fills fifteen values into an asset template
 * chosen by the reply's template type and shows the formatted text. getContractTitle maps the same
 * type numbers to a title.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.galravo.response.BankInfo2;
import com.galravo.lzfinancial.galravo.response.ContractResult;

public class ContractContentFragment extends BaseFragment implements ResponseListener {
    /**
     * Taken from the identity hash of the Class object, so it is fixed within one process run but
     * need not be the same across runs.
     */
    public static final int classId = ContractContentFragment.class.hashCode();
    private final String tag = "ContractContentFragment";

    /**
     * Shared by all instances; getContractTitle overwrites it on each call, so it holds the title
     * for the last type asked for.
     */
    public static String contractTitle = "星河贷借款协议";// 标题
    private String totalNumber;
    private String askAmount;
    /**
     * Decides both what onCreateView shows and whether onResume sends a request: 0 and 1 are
     * fetched, 2 to 7 come from assets.
     */
    private int contractType;
    private String creditId;

    private TextView contentView;
    /**
     * contentFileName, oldContractFileName and loanAgreementFileName are String.format templates
     * picked in onResponse for template types 0, 1 and 2; the other asset names are shown exactly
     * as read.
     */
    private final String contentFileName = "contract_content.txt";
    private final String loanAgreementFileName = "xian_jin_dai_si_fang_loan_agreement.txt";//现金贷四方借贷协议
    private final String oldContractFileName = "contract_old_content.txt";
    private final String appleContractFileName = "apple_contract.txt";//苹果贷
    private final String milletContractFileName = "millet_contract.txt";//小米贷
    private final String liandongContractFileName = "liandong_contract.txt";//联动u付
    private final String lianlianContractFileName = "lianlian_contract.txt";//连连支付
    private String contractText;

    private RequestHelper contractLoader;
    /**
     * Tag of the most recent request; parseResponse compares each reply's tag with it, so an older
     * reply that arrives late is not parsed.
     */
    private String requestTag;

    /**
     * A null bundle leaves the arguments unset, and onCreateView then falls back to empty ids and
     * type 0.
     */
    public static ContractContentFragment newInstance(Bundle bundle) {
        ContractContentFragment fragment = new ContractContentFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 根据contract_type获得标题
     */
    public static String getContractTitle(int contract_type){
        // Stores the title in the static field as well as returning it; types 0, 1 and any unknown
        // number all get the generic loan agreement title.
        if(contract_type==2){
            contractTitle="易联认证快付协议";
        }else if(contract_type==3){
            contractTitle="\"星河苹果贷\"协议";
        }else if(contract_type==4){
            contractTitle="计划简介";
        }else if(contract_type ==5 ){
            contractTitle="商品购买协议";
        }else if(contract_type == 6 ){
            contractTitle="联动优势U付服务协议";
        }else if(contract_type == 7 ){
            contractTitle="连连支付服务协议";
        }else{
            contractTitle="借款协议";
        }
        return contractTitle;
    }

    /**
     * 总借款金额获得合同内容
     */
    private void loadContractByTotal(){
        // The user id is read from the global session at call time, and the returned tag is kept
        // so that only this latest request's reply is parsed.
        String userId = String.valueOf(AppSession.userInfo.userId);
        requestTag = ApiRequests.getCountAgreement(totalNumber, askAmount, userId, "T004");
        contractLoader.request(requestTag);
    }

    /**
     * 根据creditId获取合同内容
     */
    private void loadContractByCredit(){
        String userId = String.valueOf(AppSession.userInfo.userId);
        // Same flow as loadContractByTotal, keyed on creditId; onResume uses it for contract type
        // 1.
        requestTag = ApiRequests.getCreditAgreement(creditId, userId, "T004");
        contractLoader.request(requestTag);
    }

    @Override
    public Object parseResponse(String responseString, String requestTag) {
        // Only a non-empty response to the latest request is parsed; a null result is skipped by
        // onResponse.
        if (!TextUtils.isEmpty(responseString) && requestTag.equals(this.requestTag)) {
            return ContractResult.parse(responseString);
        }
        return null;
    }

    @Override
    public void onResponse(Object response, String requestTag) {
        // Any exception in this block, such as a failed asset read or a bad format specifier, is
        // printed and the view keeps whatever it showed before.
        try {
            if (response != null && response instanceof ContractResult) {
                ContractResult result = (ContractResult) response;
                // An unsuccessful result leaves the view unchanged.
                if (result.success) {
                    String type = UriPathResolver.nullToEmpty(result.detail.templateType);
                    // A reply with no template type is handled as type 1.
                    if (TextUtils.isEmpty(type)) {
                        type = "1";
                    }
                    // values for the 15 placeholders of the contract template
                    String[] items = new String[15];
                    items[0]="";
                    items[1] = UriPathResolver.nullToEmpty(result.detail.loanTime);
                    items[1] = AppUtils.format(items[1]);
                    items[2] = UriPathResolver.nullToEmpty(result.detail.loanDuration);
                    // The duration and the period count get the pattern "0"; the money amounts
                    // below get "0.00".
                    items[2] = AppUtils.formatMoney(items[2], "0");
                    items[3] = UriPathResolver.nullToEmpty(result.detail.loanType);
                    items[4] = UriPathResolver.nullToEmpty(result.detail.bankCardNumber);
                    items[4] = AppUtils.format(items[4]);
                    items[5] = UriPathResolver.nullToEmpty(result.detail.periodCount);
                    items[5] = AppUtils.formatMoney(items[5], "0");
                    items[6] = UriPathResolver.nullToEmpty(result.detail.periodAmount);
                    items[6] = AppUtils.formatMoney(items[6], "0.00");
                    items[7] = UriPathResolver.nullToEmpty(result.detail.borrowerName);
                    items[8] = UriPathResolver.nullToEmpty(result.detail.protocolNumber);
                    items[9] = UriPathResolver.nullToEmpty(result.detail.withdrawStatus);
                    // bank code replaced by the bank's name
                    items[10] = UriPathResolver.nullToEmpty(result.detail.bankCode);
                    // An empty code stays empty, and a code that AppStartup.findBank does not know
                    // also becomes empty, so this slot never holds the raw code.
                    if(!TextUtils.isEmpty(items[10])){
                        BankInfo2 bankInfo =AppStartup.findBank(items[10]);
                        if(bankInfo!=null){
                            items[10] =UriPathResolver.nullToEmpty(bankInfo.bankName);
                        }else{
                            items[10] ="";
                        }
                    }
                    items[11] = UriPathResolver.nullToEmpty(result.detail.loanAmount);
                    items[11] = AppUtils.formatMoney(items[11], "0.00");
                    items[12] = UriPathResolver.nullToEmpty(result.detail.totalFee);
                    items[12] = AppUtils.formatMoney(items[12], "0.00");
                    // Builds a tab-separated table: a header line, then one line per repayment
                    // with 第N期, the due date and the amount, then a final newline. Without a
                    // repayment list the slot is empty.
                    if (result.repayments != null) {
                        int length = result.repayments.size();
                        StringBuffer sb = new StringBuffer();
                        sb.append("还款期").append("\t\t\t\t\t").append("到期日").append("\t\t\t\t\t").append("还款金额").append("\n");
                        for (int i = 0; i < length; i++) {
                        	String period = UriPathResolver.nullToEmpty(result.repayments.get(i).periodText);
                            if (TextUtils.isEmpty(period)){
                            }
                            String dueDate = UriPathResolver.nullToEmpty(result.repayments.get(i).dueDateText);
                            if (TextUtils.isEmpty(dueDate)){
                            }
                            String dueAmount = UriPathResolver.nullToEmpty(result.repayments.get(i).amount);
                            // An empty amount is set to 0 so that formatting has a number to work
                            // on.
                            if (TextUtils.isEmpty(dueAmount)){
                            	dueAmount = "0";
                            }
                            dueAmount = AppUtils.formatMoney(dueAmount, "0.00");
                            sb.append("第").append(result.repayments.get(i).period).append("期").append("\t\t\t")
                                    .append(result.repayments.get(i).dueDate).append("\t\t\t")
                                    .append(dueAmount);
                            // The separator is left off after the last row because one newline is
                            // appended once the loop ends.
                            if (i != length - 1) {
                                sb.append("\n");
                            }
                        }
                        sb.append("\n");
                        items[13] = sb.toString();
                    } else {
                        items[13] = "";
                    }
                    String _percentAmount = UriPathResolver.nullToEmpty(result.detail.rate);
                    if (!TextUtils.isEmpty(_percentAmount)){
                    	// The rate fraction becomes a percent string; for example "0.01" gives 1.0
                    	// and then "1.0%".
                    	_percentAmount = UriPathResolver.toDouble(_percentAmount) * 100.0 + "%";
                    }
                    // Template type 1 and any unrecognised type read the old template.
                    String configFileName = oldContractFileName;
                    if ("1".equals(type)) {
                        configFileName = oldContractFileName;
                        // Type 1 puts a bare percent sign in the last slot; type 0 puts the
                        // computed rate there, or 0.5% when the reply has no rate.
                        items[14] = "%";
                    } else if ("0".equals(type)) {
                        configFileName = contentFileName;
                        if (!TextUtils.isEmpty(_percentAmount)){
                        	items[14] = _percentAmount;
                        }else{
                        	items[14] = "0.5%";
                        }
                    } else if ("2".equals(type)) {
                        // Type 2 splits the protocol number on dashes and puts the first three
                        // parts in slots 0 to 2, so "A-B-C" gives A, B and C. With fewer than
                        // three parts the indexing throws, and the catch leaves the view as it
                        // was.
                        String protocolNo = UriPathResolver.nullToEmpty(result.detail.protocolNumber);
                        String[] str = protocolNo.split("-");
                        items[0] = str[0];
                        items[1] = str[1];
                        items[2] = str[2];
                        configFileName = loanAgreementFileName;
                    }
                    contractText = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), configFileName));
                    // String.format takes the values in slot order 0 to 14. A template with fewer
                    // specifiers ignores the extra values, while a malformed specifier throws and
                    // is caught below.
                    contractText = String.format(contractText, items[0],items[1],items[2],items[3],items[4],items[5],items[6],items[7],items[8],items[9],items[10],items[11],items[12],items[13],items[14]);
                    contentView.setText(contractText);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A failed request is ignored, so for types 0 and 1 the text view keeps what it showed before.
     */
    @Override
    public void onRequestError(Exception error) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(2130903101, null);
        contentView = (TextView) rootView.findViewById(R.id.content);
        contractLoader = new RequestHelper(getActivity());
        contractLoader.setResponseListener(this);
        // Bundle.getInt returns 0 for a missing key, so arguments without contract_type also mean
        // loading by total.
        Bundle bundle = getArguments();
        if (bundle != null){
            totalNumber = bundle.getString("totalNumber");
            askAmount = bundle.getString("askAmount");
            contractType = bundle.getInt("contract_type");
            creditId = bundle.getString("creditId");
        } else{
            totalNumber = "";
            askAmount = "";
            contractType = 0;
            creditId ="";
        }
        // Types 2 to 7 show a fixed asset text at once and send no request; 0, 1 and any other
        // number show nothing here.
        if(contractType == 2){
            String text = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), "yilian_contract.txt"));
            contentView.setText(text);
        }else if(contractType ==3){
            String text = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), appleContractFileName));
            contentView.setText(text);
        }else if(contractType == 4) {
            String text = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), "program_description.txt"));
            contentView.setText(text);
        }else if(contractType == 5) {
            String text = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), milletContractFileName));
            contentView.setText(text);
        }else if(contractType == 6) {
            String text = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), liandongContractFileName));
            contentView.setText(text);
        }else if(contractType == 7) {
            String text = UriPathResolver.readText(UriPathResolver.openAsset(getActivity(), lianlianContractFileName));
            contentView.setText(text);
        }

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        com.umeng.a.f.b(tag);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so coming back to this screen sends a new request, and its tag
        // replaces the older one.
        if(contractType == 0){
            loadContractByTotal();
        }else if(contractType ==1){
            loadContractByCredit();
        }
        com.umeng.a.f.a(tag);
    }

}
