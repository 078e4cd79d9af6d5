/*
 * Verifies a drawn unlock pattern and routes the user by the origin read from the flag_fromwhere
 * argument. When that origin equals ChoosePasswordFragment.TAG_ID, a correct pattern clears the
 * stored pattern and resets shared flags; otherwise it opens MainScreen. Running out of retries,
 * the forgot link or the other-login link clears the session, opens the login screen and finishes
 * the activity.
 */
package com.galravo.lzfinancial.lockpattern;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.fragment.ChoosePasswordFragment;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.view.MainScreen;
import com.galravo.lzfinancial.view.UserLoginScreen;
import qualalio.songmaya.jsyl.storage.PatternStorage;

public class GestureVerifyFragment extends LockPatternFragment {

    public static final int classId = GestureVerifyFragment.class.hashCode();

    /**
     * Counts down from 5; each wrong pattern takes one, and reaching 0 forces a fresh login.
     */
    private int retriesLeft;

    private Bundle args;

    /**
     * Origin code from the arguments; stays 0 when none was given, which takes the
     * non-ChoosePassword branches.
     */
    int fromWhere;

    public GestureVerifyFragment() {
        retriesLeft = 5;
        fromWhere = 0;
    }

    public static GestureVerifyFragment newInstance(Bundle bundle) {
        GestureVerifyFragment fragment = new GestureVerifyFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used by the forgot link; both branches pass a request code to UserLoginScreen.startScreen,
     * unlike startLogin.
     */
    private void loginAgain() {
        AppSession.clearSession(getActivity());
        if (ChoosePasswordFragment.TAG_ID == fromWhere)
            UserLoginScreen.startScreen(getActivity(), ChoosePasswordFragment.TAG_ID);
        else
            UserLoginScreen.startScreen(getActivity(), MainScreen.REQUEST_CODE);
        getActivity().finish();
    }

    final void startLogin() {
        AppSession.clearSession(getActivity());
        if (ChoosePasswordFragment.TAG_ID == fromWhere) {
            UserLoginScreen.startScreen(getActivity(), ChoosePasswordFragment.TAG_ID);
        } else {
            // Outside the password choice flow, login opens as a plain activity start with no
            // request code.
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserLoginScreen.class);
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    public void onRequestError(Exception exception) {
    }

    @Override
    public boolean onBackPressed() {
        // Leaving by back from the password choice flow sets passwordDirty to true; a correct
        // pattern sets it back to false.
        if (ChoosePasswordFragment.TAG_ID == fromWhere)
            ChoosePasswordFragment.passwordDirty = true;
        return super.onBackPressed();
    }

    @Override
    public void onForgotPattern() {
        loginAgain();
    }

    @Override
    public void onPatternCorrect() {
        getActivity().finish();
        MainScreen.lockEnabled = false;
        if (ChoosePasswordFragment.TAG_ID == fromWhere) {
            // In the password choice flow a correct pattern removes the stored pattern and resets
            // both shared flags.
            PatternStorage.clearPattern(getActivity());
            ChoosePasswordFragment.passwordDirty = false;
            MainReturnFragment.returnedToMain = false;
        } else {
            MainScreen.start(getActivity());
        }
    }

    @Override
    public void onPatternWrong() {
        // Example: the first wrong draw moves 5 to 4 and shows the count in red; the fifth moves 1
        // to 0 and goes to login.
        retriesLeft = -1 + retriesLeft;
        if (retriesLeft > 0) {
            TextView textview = (TextView) getView().findViewById(R.id.header_message);
            textview.setText(String.format("\u5BC6\u7801\u63D0\u793A\u9519\u8BEF\uFF0C\u8FD8\u53EF\u4EE5\u7ED8\u5236%s\u6B21",
                    Integer.valueOf(retriesLeft)));
            textview.setTextColor(Color.RED);
            patternView.clearPattern();
        } else {
            startLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        args = getArguments();
        if (args != null)
            fromWhere = args.getInt("flag_fromwhere");
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        // Runs after super, so the listener set below replaces the WrongPatternClickListener the
        // base class put on tv_login_other.
        super.onViewStateRestored(bundle);
        ((TextView) getView().findViewById(R.id.tv_login_other)).setOnClickListener(new LoginClickListener(this));
    }
}
