/*
 * Runnable that holds the attempted investment amount; when run, it opens the recharge/withdrawal
 * screen with the current balance, the operation type and the amount to prefill.
 */
package com.galravo.lzfinancial.paging;

import android.os.Bundle;

import com.galravo.lzfinancial.dialog.AmountCalculator;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.fragment.RechargeWithdrawalFragment;
import com.galravo.lzfinancial.view.YZContentScreen;

/**
 * 余额不足对话框的"确定"：打开充值页，充值金额预填为还差的金额。
 */
class InsufficientBalanceRunnable implements Runnable {

    final InvestDetailFragment owner;
    /**
     * Fixed when the dialog action is built, while balance is read from the owner only when run is
     * called.
     */
    final double investAmount;

    InsufficientBalanceRunnable(InvestDetailFragment fragment, double amount) {
        super();
        owner = fragment;
        investAmount = amount;
    }

    public void run() {
        Bundle bundle = new Bundle();
        // The balance is passed as a formatted string, and the recharge amount as a double.
        bundle.putString("user_avlBal", AppUtils.formatMoney(owner.balance, "0.00"));
        // 0 为充值
        bundle.putInt(RechargeWithdrawalFragment.KEY_WITHDRAWAL_TYPE, 0);
        // AmountCalculator.subtract receives investAmount first and the balance second.
        bundle.putDouble(RechargeWithdrawalFragment.KEY_RECHARGE_AMOUNT,
                AmountCalculator.subtract(investAmount, owner.balance));
        YZContentScreen.launchWithExtras(owner.getActivity(), RechargeWithdrawalFragment.FRAGMENT_ID, bundle);
    }
}
