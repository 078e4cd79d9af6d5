/*
 * Supplies the six rows of the personal-info grid. Titles and icons come from two parallel arrays.
 * Each row's check image is shown or hidden from state strings held on the owning
 * PersonalInfoFragment, through its setVisibleIf. The fragment calls notifyDataSetChanged after
 * its identity reply fills those strings, so the rows are drawn again with the new states.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.widget.ViewFinder;

public   class PersonalInfoAdapter extends BaseAdapter {

    final PersonalInfoFragment fragment;

    public PersonalInfoAdapter(PersonalInfoFragment infoFragment,Context context) {
        fragment = infoFragment;
        this.context = context;
    }

    /**
     * titles and iconIds are matched by index and must have the same length; getCount uses titles,
     * and GridItemClickListener maps the same positions to screens.
     */
    public String[] titles = {"我的银行卡", "基本信息", "身份证信息", "手机详单", "信用财力证明","补充资料"};
    public int[] iconIds = {R.drawable.yz_006,R.drawable.yz_005, R.drawable.yz_007, R.drawable.yz_010,R.drawable.yz_008,R.drawable.yz_009};
    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // Rows are recycled, so each branch below sets both images and the title paint flags;
        // otherwise a reused row would keep another position's state.
        if (rowView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);

            rowView = inflater.inflate(R.layout.list_item_image_text_view, parent, false);

        }

        TextView titleText = (TextView) ViewFinder.findViewCached(rowView, R.id.text);

        TextView subTitleText = (TextView) ViewFinder.findViewCached(rowView, R.id.sub_text);

        ImageView iconImageView = (ImageView)ViewFinder.findViewCached(rowView,R.id.image);

        ImageView alertView = (ImageView) ViewFinder.findViewCached(rowView, R.id.info_row_alert);

        ImageView checkView = (ImageView) ViewFinder.findViewCached(rowView, R.id.info_row_value);

        iconImageView.setBackgroundResource(iconIds[position]);

        titleText.setText(titles[position]);

        // An already verified ID card shows the alert image instead of the state
        if (position == 2 && fragment.idVerifyStatus == -1) {

            alertView.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.GONE);

        }else if(position ==0){

            // Position 0 reads bankCardText, 1 basicInfoText, 3 idInfoText, 2 (when the status is
            // not -1) phoneInfoText and 4 creditInfoText; a check shows only for the value "1".
            fragment.setVisibleIf(checkView,fragment.bankCardText,position);
            alertView.setVisibility(View.GONE);

        } else if (1 == position) {

            fragment.setVisibleIf(checkView,fragment.basicInfoText,position);
            alertView.setVisibility(View.GONE);

        } else if (3 == position) {

            fragment.setVisibleIf(checkView,fragment.idInfoText,position);
            alertView.setVisibility(View.GONE);

        }else if (2 == position && fragment.idVerifyStatus != -1) {

            fragment.setVisibleIf(checkView,fragment.phoneInfoText,position);
            alertView.setVisibility(View.GONE);

        } else if (4 == position) {

            fragment.setVisibleIf(checkView,fragment.creditInfoText,position);
            alertView.setVisibility(View.GONE);
        }else {

            alertView.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
        }

        // Only position 4 gets an underlined title and a sub-line. setFlags replaces the whole
        // flag set, which is why anti-aliasing is turned back on right after and the else branch
        // clears the flags for recycled rows.
        if (position == 4) {

            titleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            titleText.getPaint().setAntiAlias(true);
            subTitleText.setText("借款3000元以上必填");
        }else{

            titleText.getPaint().setFlags(0);
            subTitleText.setText("");
        }

        return rowView;
    }

    private Context context;
}
