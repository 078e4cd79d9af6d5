/*
 * Exposes the guide's views list as a BaseAdapter; count, item and page view are read from that
 * list on every call, and each position is its own id.
 */
package qualalio.android.b89.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Serves the guide's prebuilt pages, one page each.
 */
class GuideAdapter extends BaseAdapter {

    final GuideView owner;

    GuideAdapter(GuideView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.views.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; each page is one stored view, returned as it is.
        return (View) owner.views.get(position);
    }
}
