package qualalio.android.b89.widget;

import android.view.View;

import com.galravo.lzfinancial.galravo.response.BannerItem;

/**
 * Opens the item (notice line or banner) through the panel's onItemSelected.
 */
class NoticeClickListener implements View.OnClickListener {

    final FlowPanelView owner;
    final BannerItem item;

    NoticeClickListener(FlowPanelView owner, BannerItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.onItemSelected(item);
    }
}
