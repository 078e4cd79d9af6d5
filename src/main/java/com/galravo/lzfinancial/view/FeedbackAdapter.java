/*
 * List adapter that reads the reply list from the feedback screen's sync object on every call, so
 * the count, items and rows follow the current list. Each reply is drawn as one text row,
 * right-aligned for the user's own replies and left-aligned otherwise.
 */
package com.galravo.lzfinancial.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.fb.f.a_2.Reply;

import java.util.List;

/**
 * Lists the feedback conversation, oldest first. The user's own messages sit on the right.
 */
class FeedbackAdapter extends BaseAdapter {
    final UMengFeedback screen;

    FeedbackAdapter(UMengFeedback screen) {
        this.screen = screen;
    }

    private List<Reply> replies() {
        // Fetched each time rather than cached, so notifyDataSetChanged is enough after the list
        // changes.
        return screen.feedbackSync.getReplyList();
    }

    @Override
    public int getCount() {
        return replies().size();
    }

    @Override
    public Object getItem(int position) {
        return replies().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when replies are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come from simple_list_item_1, whose root view is a TextView, so the cast
        // holds.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = (TextView) LayoutInflater.from(screen).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Reply reply = replies().get(position);
        text.setText(reply.content);
        text.setGravity(reply.type == Reply.TYPE_USER ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
                : Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return text;
    }
}
