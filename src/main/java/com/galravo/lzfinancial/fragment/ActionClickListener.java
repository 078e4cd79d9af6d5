package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.view.YZContentScreen;

class ActionClickListener implements View.OnClickListener {
    final MyAccountFragment fragment;

    ActionClickListener(final MyAccountFragment aFragment) {
        this.fragment = aFragment;
    }

    @Override
    public void onClick(final View v) {
        final Bundle b = new Bundle();
        if (v == this.fragment.tradeLayout) {
            
            // mobile is added here only when non-empty. The recharge and withdraw branches add it
            // as it is, null included.
            if(!TextUtils.isEmpty(this.fragment.mobile)){
                b.putString("mobile", this.fragment.mobile);
            }
            YZContentScreen.launchWithExtras(this.fragment
                    .getActivity(), ErrorContent.CLASS_ID, b);
            
        } else if (v == this.fragment.serviceLayout) {
            YZContentScreen.launch(
                    this.fragment.getActivity(), FortuneInfoFragment.classId);
        
        } else if (v == this.fragment.rechargeButton) {
            // availableBalance is null until the first user-info reply arrives.
            b.putString("user_avlBal", this.fragment.availableBalance);
            b.putString("mobile", this.fragment.mobile);
            
            // Type 0 means recharge and 1 means withdrawal. The receiving screen reads this key.
            b.putInt(RechargeWithdrawalFragment.KEY_WITHDRAWAL_TYPE,
                    0); // 充进来的
            
            // userType "2" changes only the recharge target. Withdrawal always opens
            // RechargeWithdrawalFragment.
            if("2".equals(this.fragment.userType)){
                
                YZContentScreen.launchWithExtras(this.fragment
                        .getActivity(), RechargeWithdrawalFragment2.FRAGMENT_ID, b);
                
            }else{
                
                YZContentScreen.launchWithExtras(this.fragment
                        .getActivity(), RechargeWithdrawalFragment.FRAGMENT_ID, b);
                
            }
            
        } else if (v == this.fragment.withdrawButton) {
            b.putString("user_avlBal", this.fragment.availableBalance);
            b.putString("mobile", this.fragment.mobile);
            
            b.putInt(RechargeWithdrawalFragment.KEY_WITHDRAWAL_TYPE,
                    1); // Tiao出去的
            YZContentScreen.launchWithExtras(this.fragment
                    .getActivity(), RechargeWithdrawalFragment.FRAGMENT_ID, b);
        }
    }
}
