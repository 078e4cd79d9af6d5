/*
 * Binds the fragment's help topics to an expandable list, reading groupTitles and groupChildren by
 * position on every call instead of keeping a copy. Group headers show a title and an arrow that
 * points down when expanded and right when collapsed. Child rows reuse cached holders and turn
 * extra sections on or off by group number: position 3 shows a bottom section, position 4 shows a
 * grid of bank names plus a clickable rule link, and positions 2 and 5 hide the row. Those numbers
 * follow the order in which the fragment's loadGroups adds groups.
 */
package com.galravo.lzfinancial.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CommonProblemAdapter extends BaseExpandableListAdapter {
    final CommonProblemFragment fragment;

    Context context;

    public CommonProblemAdapter(CommonProblemFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupChildren holds one list per group, so the outer list is indexed by group and the
        // inner one by child; an out-of-range position throws.
        return ((List) fragment.groupChildren.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id carries no identity
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder;
        // A null convertView means a fresh row: inflate it, look up each view once and store the
        // holder as the tag; otherwise take the holder back from the tag.
        if (convertView == null) {
            childHolder = new ChildViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.common_problem_child_item, null);
            childHolder.rootLayout = (LinearLayout) convertView
                    .findViewById(R.id.common_problem_root_layout);
            childHolder.titleView = (TextView) convertView
                    .findViewById(R.id.common_problem_child_textview);
            childHolder.linkView = (TextView) convertView
                    .findViewById(R.id.bank_card_rule);
            childHolder.bottomLayout = (LinearLayout) convertView
                    .findViewById(R.id.charge_links_bottom);
            childHolder.gridView = (GridView) convertView
                    .findViewById(R.id.bank_card_layout);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // Each visibility is set both ways because a recycled row keeps whatever state its
        // previous group left on it.
        if (groupPosition == 3) {
            childHolder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            childHolder.bottomLayout.setVisibility(View.GONE);
        }

        childHolder.titleView.setText((String) ((List) fragment.groupChildren
                .get(groupPosition)).get(childPosition));

        // 显示银行卡列表
        if (groupPosition == 4) {
            childHolder.gridView.setVisibility(View.VISIBLE);
            childHolder.linkView.setVisibility(View.VISIBLE);
            // A new list is assigned before buildBankItems appends to it, so every bind yields
            // exactly 15 items instead of adding 15 more each time.
            fragment.bankItems = new ArrayList<Map>();
            fragment.buildBankItems();
            // SimpleAdapter copies each map's "text" value into bank_name_textview of a
            // bank_grid_item cell.
            String[] from = new String[] { "text" };
            int[] to = new int[] { R.id.bank_name_textview };
            SimpleAdapter adapter = new SimpleAdapter(fragment.getActivity(),
                    fragment.bankItems, R.layout.bank_grid_item, from, to);
            childHolder.gridView.setAdapter(adapter);
            String string = childHolder.linkView.getText().toString();
            SpannableString ss = new SpannableString(string);
            // The span covers the last ten characters of the link text; for a 30-character string
            // it runs from 20 to 30. The text needs at least ten characters, or setSpan throws.
            ss.setSpan(new CardRuleSpan(this), string.length() - 10,
                    string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            childHolder.linkView.setText(ss);
            // LinkMovementMethod is what routes taps on the TextView to the span's onClick.
            childHolder.linkView.setMovementMethod(LinkMovementMethod
                    .getInstance());
        } else {
            childHolder.gridView.setVisibility(View.GONE);
            childHolder.linkView.setVisibility(View.GONE);
        }

        // 设置小指计划保障，推荐收益的跳转条目不显示
        if (groupPosition == 2 || groupPosition == 5) {
            // Hidden as well as intercepted: GroupClickListener consumes taps on these groups, so
            // their rows normally never show.
            childHolder.rootLayout.setVisibility(View.GONE);
        } else {
            childHolder.rootLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) fragment.groupChildren.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fragment.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return fragment.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.common_problem_group_item, null);
            groupHolder.titleView = (TextView) convertView
                    .findViewById(R.id.common_problem_group_textview);
            groupHolder.arrowView = (ImageView) convertView
                    .findViewById(R.id.common_problem_arrow_img);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        // Set on every bind since a recycled header may come from a group in the other state.
        if (isExpanded) {
            groupHolder.arrowView
                    .setImageResource(R.drawable.common_problem_arrow_down);
        } else {
            groupHolder.arrowView
                    .setImageResource(R.drawable.common_problem_arrow_right);
        }

        groupHolder.titleView.setText((String) fragment.groupTitles
                .get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
