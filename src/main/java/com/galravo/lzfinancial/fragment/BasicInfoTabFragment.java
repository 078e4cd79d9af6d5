/*
 * Hosts the work, residence and contact editing pages as three tabs under one title. Clicks on the
 * tab views go through TabClickListener, which records the chosen index in selectedTab. The first
 * click calls selectTab directly; later clicks ask the current page to switch, and the page swap
 * happens in onTabReady. selectTab builds a new page fragment, links it back here through
 * setTabPage and places it in R.id.info_body. refresh moves to a section still missing from
 * AppSession.profile and reloads the profile without a progress indicator.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.TabPage;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.galravo.response.BasicInfo;
import com.galravo.lzfinancial.galravo.response.ProfileResponse;
import com.galravo.lzfinancial.galravo.response.ResidenceInfo;

import java.util.ArrayList;

import qualalio.android.b89.net.RequestHelper;
import qualalio.android.b89.net.ResponseListener;

public class BasicInfoTabFragment extends BaseFragment implements TabPage, ResponseListener {

    public final static int TAG_ID = BasicInfoTabFragment.class.hashCode();

    private final String logTag = "BasicInfomationFragment";

    /**
     * Package-private so TabClickListener can read the tab views and update selectedTab, firstLoad
     * and currentTab.
     */
    TextView workTab;
    TextView residenceTab;
    TextView contactTab;
    BaseFragment currentTab;
    /**
     * Stays -1 until the first tab click; TabClickListener then sets it to 0, 1 or 2, matching the
     * TAB_ constants below.
     */
    int selectedTab = -1;

    private TextView titleView;

    private String requestKey;
    private RequestHelper requester;
    /**
     * True until the first tab click, which selects a page directly instead of going through
     * onTabSwitch.
     */
    boolean firstLoad = true;

    private final int TAB_WORK = 0;
    private final int TAB_RESIDENCE = 1;
    private final int TAB_CONTACT = 2;

    /**
     * Marks only the chosen tab as selected, sets the title and replaces the body, so each switch
     * starts from a new page instance.
     */
    void selectTab(int tab) {

        if (tab == TAB_WORK) {
            workTab.setSelected(true);
            residenceTab.setSelected(false);
            contactTab.setSelected(false);
            currentTab = WorkInfoFragment.newInstance();
            titleView.setText("工作信息");
        } else if (TAB_RESIDENCE == tab) {
            workTab.setSelected(false);
            residenceTab.setSelected(true);
            contactTab.setSelected(false);
            titleView.setText("住宅信息");
            currentTab = ResidenceInfoFragment.newInstance();
        } else if (TAB_CONTACT == tab) {
            workTab.setSelected(false);
            residenceTab.setSelected(false);
            contactTab.setSelected(true);
            currentTab = ContactInfoFragment.newInstance();
            titleView.setText("联系人信息");
        }

        currentTab.setTabPage(this);

        replaceFragment(R.id.info_body, currentTab);
    }

    public static BasicInfoTabFragment newInstance(Bundle bundle) {
        BasicInfoTabFragment fragment = new BasicInfoTabFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * Creates the requester on the first loadData call and reuses it afterwards.
     */
    private void ensureRequester() {
        if (requester != null) return;
        requester = new RequestHelper(getActivity());
        requester.setResponseListener(this);
        requester.setShowProgress(false);
    }

    private void loadData() {
        ensureRequester();
        requestKey = ApiRequests.getCustomerInfo(String.valueOf(AppSession.getUserInfo(getActivity()).userId));
        requester.request(requestKey);
    }

    @Override
    public Object parseResponse(String response, final String requestKey) {
        if (TextUtils.isEmpty(response))
            return null;

        Object data = null;
        try {
            // Only the reply to the latest request is parsed; a parse failure is printed and
            // yields null, which onResponse ignores.
            if (requestKey.equals(this.requestKey)) {
                data = ProfileResponse.parse(response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public void onRequestError(Exception e) {
    }

    @Override
    public void onResponse(Object data, final String requestKey) {
        try {
            if (data == null || (!(data instanceof ProfileResponse)))
                return;

            final ProfileResponse workResponse = (ProfileResponse) data;
            // Only a successful reply updates the shared profile; failed replies and request
            // errors change nothing here.
            if (workResponse.success) {
                AppSession.profile = workResponse.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReady(){
        // Applies the index TabClickListener has already stored, replacing the current page.
        selectTab(selectedTab);
    }

    @Override
    public void refresh(boolean refreshCurrentTab)
    {
        // Before reloading, jumps to the first other section with no data yet in
        // AppSession.profile, checked in work, residence, contact order. Example: on the work page
        // with no residenceInfo, the residence tab is clicked and selectedTab becomes 1.
        // AppSession.profile must already be set.
        if(currentTab instanceof WorkInfoFragment) {
            ResidenceInfo residenceInfo = AppSession.profile.residenceInfo;
            ArrayList contacts = AppSession.profile.contacts;

            if (residenceInfo == null) {
                residenceTab.performClick();
            } else if (contacts == null) {
                contactTab.performClick();
            }
        }else if(currentTab instanceof ResidenceInfoFragment){
            BasicInfo basicInfo = AppSession.profile.workInfo;
            ArrayList contacts = AppSession.profile.contacts;

            if (basicInfo == null) {
                workTab.performClick();
            } else if (contacts == null) {
                contactTab.performClick();
            }
        }else if(currentTab instanceof ContactInfoFragment)
        {
            BasicInfo basicInfo = AppSession.profile.workInfo;
            ResidenceInfo residenceInfo = AppSession.profile.residenceInfo;

            if (basicInfo == null) {
                workTab.performClick();
            } else if (residenceInfo == null) {
                residenceTab.performClick();
            }
        }

        // The reload runs after any tab click above, so when refreshCurrentTab is true the page
        // rebuilt is the one selectedTab names now.
        loadData();

        if(refreshCurrentTab){
            selectTab(selectedTab);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on only when the contact page is showing.
        if (currentTab instanceof ContactInfoFragment)
            currentTab.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.basic_information_tab_fragment, null);
        workTab = (TextView) view.findViewById(R.id.work_info_tab);
        residenceTab = (TextView) view.findViewById(R.id.residence_info_tab);
        contactTab = (TextView) view.findViewById(R.id.contact_info_tab);

        titleView = (TextView) view.findViewById(R.id.title_view_text);

        TabClickListener tabClickListener = new TabClickListener(this);
        workTab.setOnClickListener(tabClickListener);
        residenceTab.setOnClickListener(tabClickListener);
        contactTab.setOnClickListener(tabClickListener);

        // Selects the work tab at creation; because firstLoad is still true, this goes straight to
        // selectTab(0).
        workTab.performClick();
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
    }
}
