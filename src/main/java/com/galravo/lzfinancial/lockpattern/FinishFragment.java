/*
 * Finishes the hosting activity once a confirmed pattern has been saved or back is clicked, with
 * no further navigation.
 */
package com.galravo.lzfinancial.lockpattern;

import android.os.Bundle;

public class FinishFragment extends LockPatternSetupFragment implements UnlockCallback {

    public static final int classId = FinishFragment.class.hashCode();

    public FinishFragment() {
    }

    public static FinishFragment newInstance() {
        return new FinishFragment();
    }

    @Override
    public void onComplete() {
        getActivity().finish();
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Registering here makes the base setup flow call onComplete on this fragment after a
        // confirmed save.
        setCallback(this);
    }
}
