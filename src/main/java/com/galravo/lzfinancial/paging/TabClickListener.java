/*
 * Click handler shared by the help and detail tabs: a click on helpText selects it and shows
 * descriptionText and the top divider, and a click on any other view selects detailText and hides
 * the description.
 */
package com.galravo.lzfinancial.paging;

import android.view.View;

/**
 * 计划说明的两个标签："帮助"显示说明文字，"详情"收起说明；两条分隔线标出选中的标签。
 */
class TabClickListener implements View.OnClickListener {

    final InvestDetailFragment owner;

    TabClickListener(InvestDetailFragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View v) {
        boolean help = v == owner.helpText;
        owner.helpText.setSelected(help);
        owner.detailText.setSelected(!help);
        owner.descriptionText.setVisibility(help ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps each divider's space so the tabs do not shift, while GONE takes the
        // description out of the layout.
        owner.topDivider.setVisibility(help ? View.VISIBLE : View.INVISIBLE);
        owner.bottomDivider.setVisibility(help ? View.INVISIBLE : View.VISIBLE);
    }
}
