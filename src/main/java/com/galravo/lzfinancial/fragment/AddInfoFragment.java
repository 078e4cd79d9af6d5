/*
 * Shows a list of eight picture rows for extra application material and sends each tap to the next
 * screen. onCreateView inflates the layout, looks up every row and registers this fragment as each
 * row's click callback. Only after that does it call setupRows to set titles and icons. onClick
 * compares the tapped view by identity against the stored row fields. Seven rows open the
 * picture-upload screen with a distinct upload type number in a bundle, while the credit-card row
 * opens the credit-card screen by its class id. The row fields hold views only after onCreateView
 * has run.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.ClickCallback;
import com.galravo.lzfinancial.widget.PicLineRow;

public class AddInfoFragment extends BaseFragment implements ClickCallback {
    private final String tag = "AddInfoFragment";

    /**
     * Screen id taken from the class hash, in the same form onClick passes
     * CreditCardInfoFragment.CLASS_ID to YZContentScreen.launch.
     */
    public static final int CLASS_ID = AddInfoFragment.class.hashCode();

    private PicLineRow houseRow;
    private PicLineRow carRow;
    private PicLineRow phoneBillRow;
    private PicLineRow screenshotRow;
    private PicLineRow diplomaRow;
    private PicLineRow marriageRow;
    private PicLineRow otherRow;
    private PicLineRow creditCardRow;

    public static AddInfoFragment newInstance() {
        return new AddInfoFragment();
    }

    /**
     * Must run after onCreateView has assigned the row fields, because every call here
     * dereferences them. The phone bill row gets a name but no setPicImage call, so it keeps
     * whatever image the layout or PicLineRow gives it.
     */
    private void setupRows() {
        houseRow.setName("房产资料");
        houseRow.setPicImage(R.drawable.ic_lb_house);

        carRow.setName("车辆资料");
        carRow.setPicImage(R.drawable.ic_lb_car);

        phoneBillRow.setName("手机详单");
        screenshotRow.setName("网购截屏");
        screenshotRow.setPicImage(R.drawable.ic_network_screenshot);

        diplomaRow.setName("学历证明");
        diplomaRow.setPicImage(R.drawable.ic_academic_certificate);

        marriageRow.setName("婚姻情况证明");
        marriageRow.setPicImage(R.drawable.ic_marital_status_certificate);

        // The other-data row is the only one with a visible description ("学生必填"). Its left
        // drawable is cleared, its text size is 13 and it takes the green colour resource.
        otherRow.setName("其他资料");
        otherRow.setDescDrawLeft(null);
        otherRow.setDescVisibility(View.VISIBLE);
        otherRow.setDescTextSize(13);
        otherRow.setDescText("学生必填");
        otherRow.setDescTextColor(getResources().getColor(R.color.trans_green_color));

        // WRAP_CONTENT width, MATCH_PARENT height and RIGHT gravity keep the description at the
        // row's right edge at full row height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.RIGHT;
        otherRow.setDescLayoutParams(lp);

        otherRow.setPicImage(R.drawable.ic_other_data);

        creditCardRow.setName("信用卡信息");
        creditCardRow.setPicImage(R.drawable.ic_lb_credit_card);
    }

    @Override
    public void onClick(View view) {
        // A new bundle is made per tap, and only the branch taken fills it. The == checks work
        // because onCreateView registered this fragment on these exact row objects.
        Bundle args = new Bundle();
        if (view == houseRow) {
            // Upload types run 3 to 9 in the order house, car, phone bill, screenshot, diploma,
            // marriage, other. Each is stored under the key UploadPictureFragment.uploadType.
            args.putInt(UploadPictureFragment.uploadType, 3);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, args);
        } else if (view == carRow) {
            args.putInt(UploadPictureFragment.uploadType, 4);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, args);
        } else if (view == phoneBillRow) {
            args.putInt(UploadPictureFragment.uploadType, 5);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, args);
        } else if (view == screenshotRow) {
            args.putInt(UploadPictureFragment.uploadType, 6);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, args);
        } else if (view == diplomaRow) {
            args.putInt(UploadPictureFragment.uploadType, 7);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, args);
        } else if (view == marriageRow) {
            args.putInt(UploadPictureFragment.uploadType, 8);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, args);
        } else if (view == otherRow) {
            args.putInt(UploadPictureFragment.uploadType, 9);
            YZContentScreen.launchWithBundle(getActivity(), UploadPictureFragment.requestCode, args);
        } else if (view == creditCardRow) {
        	// The credit-card row opens its own screen by class id, so the bundle built above is
        	// not used.
        	YZContentScreen.launch(getActivity(), CreditCardInfoFragment.CLASS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout parameters are applied to the root.
        View root = inflater.inflate(R.layout.fragment_add_info, null);
        
        creditCardRow = (PicLineRow) root.findViewById(R.id.row_credit_card);
        houseRow = (PicLineRow)root.findViewById(R.id.row_house);
        carRow = (PicLineRow)root.findViewById(R.id.row_car);
        phoneBillRow = (PicLineRow)root.findViewById(R.id.row_phone_bill);
        screenshotRow = (PicLineRow)root.findViewById(R.id.row_screenshot);
        diplomaRow = (PicLineRow)root.findViewById(R.id.row_diploma);
        marriageRow = (PicLineRow)root.findViewById(R.id.row_marriage);
        otherRow = (PicLineRow)root.findViewById(R.id.row_other);

        // All eight rows share this one callback, which is why onClick must tell them apart by
        // identity.
        houseRow.setOnPicListener(this);
        carRow.setOnPicListener(this);
        phoneBillRow.setOnPicListener(this);
        screenshotRow.setOnPicListener(this);
        diplomaRow.setOnPicListener(this);
        marriageRow.setOnPicListener(this);
        otherRow.setOnPicListener(this);
        creditCardRow.setOnPicListener(this);

        setupRows();
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        f.b(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a(tag);
        // Applied again on every resume so the soft keyboard stays hidden while this screen is
        // shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
