/*
 * Shows three picture rows for a credit report, a work proof and an income proof, and opens the
 * upload screen for the row that is tapped. onCreateView finds the rows, registers this fragment
 * as their click callback and then labels them. onClick tells the rows apart by view identity and
 * passes an upload type of 0, 1 or 2 in a bundle, together with UploadPictureFragment's request
 * code.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.ClickCallback;
import com.galravo.lzfinancial.widget.PicLineRow;

public class CreditProveFragment extends BaseFragment implements ClickCallback {
    /**
     * Derived from the Class object's identity hash, so it can differ between process runs.
     */
    public static final int classId = CreditProveFragment.class.hashCode();
    private final String tag = "CreditProveFragment";

    private PicLineRow creditReportRow;
    private PicLineRow workProofRow;
    private PicLineRow incomeProofRow;
    private final int limit = 14;

    public static CreditProveFragment newInstance() {
        CreditProveFragment fragment = new CreditProveFragment();
        return fragment;
    }

    /**
     * Must run after onCreateView has found the rows. Each row gets its label and its picture, and
     * no left drawable on its description.
     */
    private void bindRows() {
        creditReportRow.setName("信用报告");
        creditReportRow.setDescDrawLeft(null);
        creditReportRow.setPicImage(2130837691);

        workProofRow.setName("工作证明");
        workProofRow.setDescDrawLeft(null);
        workProofRow.setPicImage(2130838515);

        incomeProofRow.setName("收入证明");
        incomeProofRow.setDescDrawLeft(null);
        incomeProofRow.setPicImage(2130838032);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The bundle key and the request code both come from UploadPictureFragment, and the
        // numbers 0, 1 and 2 follow the row order. A click from any other view does nothing.
        if (v == creditReportRow) {
            bundle.putInt(UploadPictureFragment.uploadType, 0);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, bundle);
        } else if (v == workProofRow) {
            bundle.putInt(UploadPictureFragment.uploadType, 1);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, bundle);
        } else if (v == incomeProofRow) {
            bundle.putInt(UploadPictureFragment.uploadType, 2);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2130903102, null);
        creditReportRow = (PicLineRow) rootView.findViewById(R.id.credit_report);
        workProofRow = (PicLineRow) rootView.findViewById(R.id.work_proof);
        incomeProofRow = (PicLineRow) rootView.findViewById(R.id.income_proof);
        // The rows must be found before the listeners are set and before bindRows, because both
        // use them.
        creditReportRow.setOnPicListener(this);
        workProofRow.setOnPicListener(this);
        incomeProofRow.setOnPicListener(this);
        bindRows();
        return rootView;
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
