/*
 * Sends taps on the personal-info grid to the matching screen: the tapped position picks a target
 * ID, and YZContentScreen.launch opens it from the owning fragment's activity. Before opening the
 * ID-card screen, the ID-card cell checks the fragment's idVerifyStatus, which the fragment fills
 * from its identity reply. When that value is -1, a message is shown instead.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galravo.lzfinancial.dialog.DialogUtil;
import com.galravo.lzfinancial.view.YZContentScreen;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalInfoFragment fragment;

    GridItemClickListener(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Positions follow the order of PersonalInfoAdapter's titles array, so reordering one
        // without the other sends taps to the wrong screen; any position past 5 falls to default
        // and does nothing.
        switch (position) {
            case 0:
                YZContentScreen.launch(fragment.getActivity(), BankCardInfoFragment.CLASS_ID);
                break;
            case 1:
                YZContentScreen.launch(fragment.getActivity(), BasicInfoTabFragment.TAG_ID);
                break;
            case 2:
                // idVerifyStatus keeps its default 0 until the identity reply arrives, so a tap
                // before then still opens the ID-card screen.
                if (fragment.idVerifyStatus == -1) {
                    DialogUtil.showMessageDialog(fragment.getActivity(), "您的身份证已通过验证!");
                    return;
                }

                YZContentScreen.launch(fragment.getActivity(), IdCardFragment.classHash);
                break;

            case 3:
                YZContentScreen.launch(fragment.getActivity(), NoticeFragment.FRAGMENT_ID);
                break;

            case 4:
                YZContentScreen.launch(fragment.getActivity(), CreditProveFragment.classId);
                break;

            case 5:
                YZContentScreen.launch(fragment.getActivity(), AddInfoFragment.CLASS_ID);
                break;
            default:
                break;
        }
    }
}
