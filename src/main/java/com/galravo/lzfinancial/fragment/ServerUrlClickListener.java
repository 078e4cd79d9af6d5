/*
 * On click, replaces the server address with the text typed into the input field. The text is
 * stored in the static ApiRequests.host, so it holds for the whole process, and the display view
 * is updated with a label followed by that address.
 */
package com.galravo.lzfinancial.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galravo.lzfinancial.api.ApiRequests;

class ServerUrlClickListener implements View.OnClickListener {
    final TextView display;
    final EditText input;
    final DeviceInfoFragment owner;
    ServerUrlClickListener(DeviceInfoFragment deviceinfofragment,
                           EditText edittext, TextView textview)
    {
        owner = deviceinfofragment;
        input = edittext;
        display = textview;
    }
    @Override
    public void onClick(View view) {
        ApiRequests.host = input.getText().toString();
        display.setText((new StringBuilder()).append("\u5F53\u524D\u6D4B\u8BD5\u670D\u52A1\u5668\u5730\u5740\uFF1A\t")
				.append(ApiRequests.host).toString());
    }
}
