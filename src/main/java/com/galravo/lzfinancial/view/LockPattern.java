/*
 * Hosts GestureVerifyFragment for pattern unlocking in a title-less Activity. Callers use either
 * start, or startFrom to record which screen asked for the unlock. That origin arrives as the
 * flag_fromwhere extra, is read in onCreate and is checked on back press. The whole extras bundle,
 * which may be null, is handed to the fragment.
 */
package com.galravo.lzfinancial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.dialog.AppUtils;
import com.galravo.lzfinancial.fragment.ChoosePasswordFragment;
import com.galravo.lzfinancial.lockpattern.GestureVerifyFragment;

/**
 * 解锁屏幕
 */
public class LockPattern extends FragmentActivity {

    /**
     * Origin code from the flag_fromwhere extra; it stays 0 when the Activity is started without
     * extras.
     */
    private int fromWhere;// 启动类型

    /**
     * 启动
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LockPattern.class);
        context.startActivity(intent);
    }

    /**
     * 从哪个页面调用的解锁页面
     *
     * @param context      上下文
     * @param fromWhere
     */
    public static void startFrom(Context context, int fromWhere) {
        // Only this entry point calls AppUtils.closeActivity; start() does not.
        AppUtils.closeActivity(LockPattern.class);
        Intent intent = new Intent(context, LockPattern.class);
        intent.putExtra("flag_fromwhere", fromWhere);
        context.startActivity(intent);
    }

    /**
     * 添加Fragment
     *
     * @param layoutId 布局id
     * @param windows  窗口
     */
    public void addFragment(int layoutId, Fragment windows) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(layoutId, windows);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back when opened from ChoosePasswordFragment marks that fragment's password
        // state dirty, before the default back handling runs.
        if (ChoosePasswordFragment.TAG_ID == fromWhere)
            ChoosePasswordFragment.passwordDirty = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_pattern);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromWhere = bundle.getInt("flag_fromwhere");
        }
        // The fragment is added, not replaced, into fragment_container from the layout set above.
        addFragment(R.id.fragment_container, GestureVerifyFragment.newInstance(bundle));
    }
}
