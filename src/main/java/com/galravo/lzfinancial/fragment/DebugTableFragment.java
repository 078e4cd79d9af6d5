/*
 * Shows a read-only table of the current server host, debug flag, app version, login flag and the
 * logged-in user's id and mobile. Its one button opens DeviceInfoFragment. The table is rebuilt in
 * onResume, so values changed on that screen appear on return.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.session.AppSettings;
import com.galravo.lzfinancial.view.YZContentScreen;
import com.galravo.lzfinancial.widget.DynamicTable;

import qualalio.android.b89.util.UriPathResolver;

/**
 * 隐藏的调试页（"biaogedebug"），只由暗码打开：意见反馈内容、上传资料的密码、借款金额和登录密码。
 * 以表格列出服务器地址、调试开关、版本和登录用户，按钮打开可修改服务器地址的 DeviceInfoFragment。
 */
public class DebugTableFragment extends BaseFragment implements View.OnClickListener {

    public static final int classId = DebugTableFragment.class.hashCode();

    public static DebugTableFragment newInstance() {
        return new DebugTableFragment();
    }

    private DynamicTable table;
    private Button deviceButton;

    /**
     * Clears the table before adding rows, so each resume rebuilds it rather than appending a
     * second copy.
     */
    private void fillTable() {
        table.removeAllViews();
        // Only the server row is given R.color.lz_red.
        table.addRow("服务器", ApiRequests.host, R.color.lz_red);
        table.addRow("调试模式", String.valueOf(ApiRequests.debugMode), 0);
        table.addRow("版本", UriPathResolver.nullToEmpty(UriPathResolver.getAppVersion(getActivity())), 0);
        AppSettings user = AppSession.getUserInfo(getActivity());
        // The login flag is read from AppSession separately from the user record, so both are
        // shown even if they disagree.
        table.addRow("已登录", String.valueOf(AppSession.loggedIn), 0);
        // With no stored user, the id and mobile rows show empty strings instead of failing.
        table.addRow("用户ID", user != null ? UriPathResolver.nullToEmpty(user.userId) : "", 0);
        table.addRow("手机号", user != null ? UriPathResolver.nullToEmpty(user.mobile) : "", 0);
    }

    @Override
    public void onClick(View v) {
        if (v == deviceButton) {
            YZContentScreen.launch(getActivity(), DeviceInfoFragment.FRAGMENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_table, null);
        table = (DynamicTable) view.findViewById(R.id.debug_table);
        deviceButton = (Button) view.findViewById(R.id.debug_device_button);
        deviceButton.setOnClickListener(this);
        return view;
    }

    /**
     * 从 DeviceInfoFragment 返回后显示修改后的服务器地址。
     */
    @Override
    public void onResume() {
        super.onResume();
        fillTable();
    }
}
