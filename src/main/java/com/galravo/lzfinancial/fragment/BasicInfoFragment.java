/*
 * Shows the signed-in customer's work, residence and contact details as three tappable summary
 * rows. onStart calls loadBasicInfo, which sends a customer-info request keyed by the user id.
 * parseResponse turns only the reply to the latest key into a ProfileResponse. onResponse stores
 * that profile in AppSession, writes one multi-line summary per row and, for rows with data,
 * attaches a RowHeightAdjuster that resizes the row once its text is laid out. The row views and
 * the requester are created in onCreateView, so they exist before onStart triggers the load;
 * tapping a row opens the matching edit screen through YZContentScreen.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;

import com.galravo.lzfinancial.AppConfig;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.data.AppStartup;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.galravo.response.BankInfo2;
import com.galravo.lzfinancial.galravo.response.BasicInfo;
import com.galravo.lzfinancial.galravo.response.ContactInfo;
import com.galravo.lzfinancial.galravo.response.ProfileResponse;
import com.galravo.lzfinancial.galravo.response.ResidenceInfo;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;
import qualalio.android.b89.util.UriPathResolver;
import qualalio.android.b89.widget.BiLineRow;
import qualalio.android.b89.widget.OnIBListener;

/**
 * Serves as the network listener for its own requester and as the click listener for all three
 * rows; onClick tells the rows apart by reference.
 */
public class BasicInfoFragment extends BaseFragment implements ResponseListener,
        OnIBListener {

    /**
     * Identity hash of the class object, so the value holds within one process but is not
     * guaranteed to match across runs.
     */
    public final static int TAG_ID = BasicInfoFragment.class.hashCode();

    public static BasicInfoFragment newInstance() {
        return new BasicInfoFragment();
    }

    private RequestHelper requester;
    private final String logTag = "BasicInfoFragment";
    private BiLineRow workRow, residenceRow, contactRow;
    private ArrayList contacts;
    private String requestKey;
    private BasicInfo workInfo;
    private ResidenceInfo residenceInfo;
    /**
     * Pixels added on top of the measured text height when a RowHeightAdjuster sizes a row,
     * leaving room beyond the description lines.
     */
    private final int extraHeight = 60;

    /**
     * Appends info plus a newline and returns count + 1; null or the literal text "null" is
     * skipped and count comes back unchanged. An empty string is not skipped, so it adds a bare
     * newline and still counts. Example: count 3 with "ACME" appends "ACME\n" and returns 4.
     */
    private int appendLine(final StringBuffer buffer, String info, int count) {
        if (info == null || info.equals("null"))
            return count;
        buffer.append(info).append("\n");
        return ++count;
    }

    private void setupRows() {
        workRow.setName("工作信息\t\t");
        workRow.setDescVisibility(View.VISIBLE);
        workRow.setDescTextSize(13);
        workRow.setDescTextColor(getResources().getColor(android.R.color.black));
        workRow.setDescDrawLeft(null);

        residenceRow.setName("住宅信息\t\t");
        residenceRow.setDescVisibility(View.VISIBLE);
        residenceRow.setDescTextSize(13);
        residenceRow.setDescTextColor(getResources().getColor(android.R.color.black));
        residenceRow.setDescDrawLeft(null);

        contactRow.setName("联系人信息");
        contactRow.setDescVisibility(View.VISIBLE);
        contactRow.setDescTextSize(13);
        contactRow.setDescTextColor(getResources().getColor(android.R.color.black));
        contactRow.setDescDrawLeft(null);
    }

    @Override
    public Object parseResponse(String response, final String requestKey) {
        if (TextUtils.isEmpty(response))
            return null;

        // Replies whose key differs from the most recent request are dropped, so an older load
        // that finishes late cannot overwrite newer data.
        if (!requestKey.equals(this.requestKey))
            return null;
        return ProfileResponse.parse(response);
    }

    @Override
    public void onRequestError(Exception e) {
        AppUtils.showRequestError(getActivity());
    }

    @Override
    public void onResponse(Object data, final String requestKey) {
        // Any exception while rendering, for example a missing workInfo or contacts list, is
        // caught and printed, and rows not yet reached keep their previous text.
        try {
            if (data == null || (!(data instanceof ProfileResponse)))
                return;

            final ProfileResponse workResponse = (ProfileResponse) data;
            if (workResponse.success) {
                // BasicInfoTabFragment.refresh reads these sections from the session copy. The
                // objects below are the same instances, so the later edits to workInfo.address and
                // residenceInfo.amount are also visible through AppSession.profile.
                AppSession.profile = workResponse.data;

                workInfo = workResponse.data.workInfo;

                StringBuffer workSb = new StringBuffer();
                int count = 3;
                count = appendLine(workSb, AppStartup.getWorkTypeName(workInfo.workType), count);
                count = appendLine(workSb, workInfo.companyName, count);

                // The phone is written as area-number, with -extension only when one exists.
                // Example: area "010", number "12345678", extension "8" gives "010-12345678-8";
                // with no extension it is "010-12345678".
                if (!TextUtils.isEmpty(workInfo.phoneAreaCode) && !workInfo.phoneAreaCode.equals("null")) {
                    workSb.append(workInfo.phoneAreaCode).append("-").append(workInfo.phoneNumber);
                    count++;
                    if (!TextUtils.isEmpty(UriPathResolver.nullToEmpty(workInfo.phoneExtension))) {
                        workSb.append("-").append(workInfo.phoneExtension).append("\n");
                    } else {
                        workSb.append("\n");
                    }

                }

                // Department and position share one line, separated by two tabs; the position is
                // left out when empty.
                if (!TextUtils.isEmpty(workInfo.department) && !workInfo.department.equals("null")) {
                    workSb.append(workInfo.department).append("\t\t");
                    count++;

                    if (!TextUtils.isEmpty(UriPathResolver.nullToEmpty(workInfo.position))) {
                        workSb.append(workInfo.position).append("\n");
                    } else {
                        workSb.append("\n");
                    }
                }

                if (!TextUtils.isEmpty(workInfo.province) && !workInfo.province.equals("null")) {
                    String[] array = AppConfig.getItems(getActivity());
                    workSb.append(workInfo.province).append(workInfo.city).append(workInfo.district);
                    count++;
                }

                count = appendLine(workSb, workInfo.address, count);
                workRow.setDescText(workSb.toString());

                Paint paint = workRow.getDescTextView().getPaint();
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Height of one text line in pixels, taken from the work row's description paint.
                // It is reused for all three rows because setupRows gives them the same text size.
                float h = (float) Math.ceil(metrics.descent - metrics.ascent);

                // The address is normalized with nullToEmpty before the check, and the work row is
                // resized only when it has an address.
                workInfo.address = UriPathResolver.nullToEmpty(workInfo.address);
                if (!TextUtils.isEmpty(workInfo.address) && !workInfo.address.equals("null")) {
                    workRow.getDescTextView().getViewTreeObserver()
                            .addOnPreDrawListener(
                                    new RowHeightAdjuster(workRow, h));
                }

                residenceInfo = workResponse.data.residenceInfo;
                StringBuffer residenceSb = new StringBuffer();
                count = 3;
                appendLine(residenceSb, AppStartup.getHouseTypeName(residenceInfo.houseType), count);
                // The amount is reformatted with the "0.00" pattern and stored back into
                // residenceInfo; it is not added to the residence row text.
                String b = UriPathResolver.nullToEmpty(residenceInfo.amount);
                if (!TextUtils.isEmpty(b)) {
                    residenceInfo.amount = AppUtils.formatMoney(b, "0.00");
                }
                if (!TextUtils.isEmpty(residenceInfo.province) && !residenceInfo.province.equals("null")) {
                    String[] array = AppConfig.getItems(getActivity());
                    residenceSb
                            .append(residenceInfo.province).append(residenceInfo.city).append(residenceInfo.district);

                }

                appendLine(residenceSb, residenceInfo.address, count);
                residenceRow.setDescText(residenceSb.toString());

                if (!TextUtils.isEmpty(residenceInfo.address) && !residenceInfo.address.equals("null")) {
                    residenceRow.getDescTextView().getViewTreeObserver().addOnPreDrawListener(
                            new RowHeightAdjuster(residenceRow, h));
                }

                contacts = workResponse.data.contacts;
                StringBuffer contactSb = new StringBuffer();
                int maxContact = contacts.size();
                // At most the first two contacts are shown. Each one becomes name, two tabs and
                // relation, followed by the phone on its own line when present.
                if (maxContact > 2) {
                    maxContact = 2;
                }

                for (int i = 0; i < maxContact; i++) {
                    ContactInfo info = (ContactInfo) contacts.get(i);
                    String name = UriPathResolver.nullToEmpty(info.name);
                    String relation = UriPathResolver.nullToEmpty(info.relation);
                    String phone = UriPathResolver.nullToEmpty(info.phone);
                    if (!TextUtils.isEmpty(relation)) {
                        // Maps the relation code to a display name through AppStartup.findBank.
                        // An unknown code is shown as the raw code.
                        BankInfo2 bankInfo = AppStartup.findBank(relation);
                        if (null != bankInfo)
                            relation = bankInfo.bankName;
                    }

                    contactSb.append(name).append("\t\t").append(relation);
                    if (!TextUtils.isEmpty(phone)) {
                        contactSb.append("\n").append(phone);
                    }
                    contactSb.append("\n");
                }

                contactRow.setDescText(contactSb.toString());

                // The contact row is resized only when there is at least one contact and the first
                // one has a real relation code.
                if (maxContact > 0 && !TextUtils.isEmpty(((ContactInfo) contacts.get(0)).relation) && !((ContactInfo) contacts.get(0)).relation.equals("null")) {
                    contactRow.getDescTextView().getViewTreeObserver()
                            .addOnPreDrawListener(
                                    new RowHeightAdjuster(contactRow, h));
                }

            } else if (TextUtils.isEmpty(workResponse.message)) {
                // A failed reply with no message shows a generic error dialog; otherwise the
                // server's own message is shown.
                DialogUtil.showMessageDialog(getActivity(), "错误");
            } else {
                DialogUtil.showMessageDialog(getActivity(), workResponse.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request key from the stored user id and keeps it so parseResponse can match the
     * reply. It needs the requester created in onCreateView.
     */
    public void loadBasicInfo() {
        requestKey = ApiRequests.getCustomerInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        requester.request(requestKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(logTag, "requestCode=" + requestCode + ", requltCode="
                + resultCode);
    }

    @Override
    public void onClick(View content) {
        if (content == workRow) {
            YZContentScreen.launch(getActivity(), WorkInfoFragment.FRAGMENT_ID);
        } else if (content == residenceRow) {
            YZContentScreen.launch(getActivity(),
                    ResidenceInfoFragment.FRAGMENT_ID);
        } else if (content == contactRow) {
            YZContentScreen.launch(getActivity(), ContactInfoFragment.CLASS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        View view = inflater.inflate(R.layout.basic_information_fragment, null);
        workRow = (BiLineRow) view.findViewById(R.id.work_info_row);
        workRow.setOnIBListener(this);
        residenceRow = (BiLineRow) view.findViewById(R.id.residence_info_row);
        residenceRow.setOnIBListener(this);
        contactRow = (BiLineRow) view.findViewById(R.id.contacts_row);
        contactRow.setOnIBListener(this);

        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        // Shows a progress indicator while the profile loads.
        requester.setShowProgress(true);

        setupRows();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(logTag);
        // Keeps the soft keyboard hidden whenever this screen resumes.
        getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the profile each time the fragment starts, so returning from an opened screen
        // fetches fresh data.
        loadBasicInfo();
    }

    /**
     * Sizes a row's content to the line count of its description once it is laid out.
     */
    class RowHeightAdjuster implements OnPreDrawListener {

        private BiLineRow row;
        private float lineHeight;
        /**
         * Set after the first resize so later draw passes leave the layout alone; the listener
         * stays registered and just lets drawing continue.
         */
        boolean laidOut;

        public RowHeightAdjuster(BiLineRow row, float lineHeight) {
            this.row = row;
            this.lineHeight = lineHeight;
        }

        @Override
        public boolean onPreDraw() {
            if (!laidOut) {
                int lineCount = row.getDescTextView().getLineCount();
                // Height is lineCount × lineHeight + extraHeight. Example: 4 lines at 17 px gives
                // 68 + 60 = 128 px.
                LayoutParams layout = new LayoutParams(
                        LayoutParams.MATCH_PARENT, (int) (lineCount
                                * lineHeight) + extraHeight);
                row.setContentLayoutParams(layout);
                laidOut = true;
            }
            // Returning true lets the current draw pass go ahead.
            return true;
        }

    }
}
