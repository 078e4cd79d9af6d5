package com.galravo.lzfinancial.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galravo.lzfinancial.dialog.DialogUtil;

class ServicePasswordClickListener implements View.OnClickListener
{
	final UploadPictureFragment fragment;

	ServicePasswordClickListener(UploadPictureFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * An empty password only shows a prompt. A password that checkServicePassword accepts opens
	 * the debug screen and is not submitted. Anything else is sent to the server.
	 */
	public void onClick(View v)
	{
		String password = fragment.passwordInput.getText().toString();
		if (TextUtils.isEmpty(password))
			DialogUtil.showMessageDialog(fragment.getActivity(), "请输入服务密码!");
		else if (!fragment.checkServicePassword(fragment.passwordInput))
			fragment.submitServicePassword(password);
	}
}
