/*
 * Hosts two tabs that swap the child fragment shown in the fl_content container. The first tab
 * shows AutoRepaymentSettingFragment, and the second shows RepayChannelFragment with this
 * fragment's arguments. onCreateView wires the tabs and shows the auto-repayment setting at once.
 * Later clicks restyle the two tab backgrounds and replace the content through replaceFragment.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;

/**
 * 还款方式
 */
public class RepayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Derived from the class's hash code, so it is fixed within one run but need not match across
     * runs.
     */
    public static final int ID = RepayFragment.class.hashCode();
    private TextView firstTab, secondTab;
	private final String tag = "RepayFragment";

    /**
     * The bundle becomes this fragment's arguments, which are later handed on to the child
     * fragments.
     */
    public static RepayFragment newInstance(Bundle bundle) {
        RepayFragment f = new RepayFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Uses the hosting activity's support fragment manager and replaces whatever fragment is in
     * flContent. It commits without adding to the back stack, so Back does not undo a tab switch.
     */
    public void replaceFragment(int flContent, BaseFragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(flContent, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by reference; the chosen tab gets repay_right and the other gets
        // repay_left.
        if (v == firstTab) {
            firstTab.setBackgroundResource(R.drawable.repay_right);
            secondTab.setBackgroundResource(R.drawable.repay_left);
            replaceFragment(R.id.fl_content, AutoRepaymentSettingFragment.newInstance());
        } else if (v == secondTab) {
            secondTab.setBackgroundResource(R.drawable.repay_right);
            firstTab.setBackgroundResource(R.drawable.repay_left);
            replaceFragment(R.id.fl_content, RepayChannelFragment.newInstance(getArguments()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.repay_fragment, null);
        firstTab = (TextView) view.findViewById(R.id.tv_1);
        firstTab.setOnClickListener(this);
        secondTab = (TextView) view.findViewById(R.id.tv_2);
        secondTab.setOnClickListener(this);
        secondTab.setBackgroundResource(R.drawable.repay_right);
        replaceFragment(R.id.fl_content, AutoRepaymentSettingFragment.newInstance(getArguments()));
        return view;
    }
    
    @Override
	public void onPause(){
		super.onPause();
		com.umeng.a.f.b(tag);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		com.umeng.a.f.a(tag);
	}
}
