/*
 * Shows help topics as an expandable list whose group titles and child texts are built in code.
 * onCreateView recreates the groupTitles and groupChildren lists and loads nine groups before
 * attaching the adapter, which reads these package-private fields directly. It also installs one
 * listener that keeps a single group open and one that turns two groups into page links. bankItems
 * is filled only when the adapter binds the bank-list group.
 */
package com.galravo.lzfinancial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonProblemFragment extends BaseFragment {

    /**
     * Taken from the Class object's identity hash, so the value can differ between process runs.
     */
    public static final int FRAGMENT_ID = CommonProblemFragment.class.hashCode();

    ExpandableListView listView;

    /**
     * groupTitles and groupChildren are parallel: entry i of groupChildren holds the child strings
     * for title i.
     */
    List groupTitles;

    List groupChildren;

    /**
     * Raw list of maps with one "text" key each, replaced by the adapter whenever the bank group's
     * child is bound.
     */
    List bankItems;

    private final String pageName = "CommonProblemFragment";

    /**
     * Fifteen entries, the last only spaces, so the bank grid ends with a cell whose text is
     * blank.
     */
    private String[] bankNames = new String[] { "工商银行", "中信银行", "民生银行", "农业银行", "光大银行",
            "浦发银行", "建设银行", "兴业银行", "中国银行", "邮储银行", "广发银行", "平安银行", "招商银行", "华夏银行",
            "  " };

    /**
     * An empty array gives a group with zero child rows.
     */
    private void addGroup(String title, String[] children) {
        groupTitles.add(title);
        List<String> childList = new ArrayList<String>();
        for (int i = 0; i < children.length; ++i) {
            childList.add(children[i]);
        }
        groupChildren.add(childList);
    }

    public static CommonProblemFragment newInstance() {
        CommonProblemFragment fragment = new CommonProblemFragment();
        return fragment;
    }

    /**
     * The call order fixes positions 0 to 8, which the adapter and GroupClickListener test by
     * number (2, 3, 4, 5).
     */
    private void loadGroups() {
        addGroup("如何理财", new String[] { "注册—账户充值—加入指尖计划—坐等收益" });
        addGroup(
                "指尖计划",
                new String[] {
                        "\t\t指尖计划是根据严格的风控审核，挑选出优质的标的。该计划适用于《小指计划保障》，并实现标的分散投资，有效降低投资风险。\n●100元起投\n●小指计划保障" });
        addGroup("小指计划保障", new String[] { "跳转至小指计划保障页面" });
        addGroup(
                "第三方支付平台",
                new String[] { "小指理财以连连支付和联动支付作为第三方支付平台，用户通过此平台进行资金交易，有效保障用户资金安全。" });
        addGroup("充值提现", new String[] { "现小指理财支持14家银行的充值提现：" });
        addGroup("推荐收益", new String[] { "跳转至推荐活动页面" });
        addGroup("收益到账时间", new String[] { "投资收益：T+1（即投资第二天）\n推荐收益：T+2（即好友投资第三天）" });
        addGroup("计划到期", new String[] {
                "\t\t计划到期前一天，会收到小指理财计划到期短信，到期日当天凌晨两点半，投资本金和利息会一并返回至账户余额，用户即可提现。\n"
                        + "\t\t如2015.1.20加入“指尖计划-30天”计划，到期日为2015.2.20，则2015.2.19会收到计划到期短信提醒，2015.2.20凌晨两点半本息会返回至账户余额。" });
        addGroup("理财银行卡丢失", new String[] { "请提供手持身份证相片，原银行卡号、银行开具原卡挂失或者注销证明，现在银行卡照片、现在银行卡开户归属地和支行；\n准备好上述材料后，致电客服电话处理：400-000-0000" });
    }

    /**
     * Appends rather than replaces, so bankItems must already be assigned.
     */
    public List buildBankItems() {
        for (int i = 0; i < bankNames.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("text", bankNames[i]);
            bankItems.add(item);
        }
        return this.bankItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_problem_layout, null);

        listView = (ExpandableListView) rootView
                .findViewById(R.id.common_problem_list);

        // Recreated on each view creation so that loadGroups never adds groups a second time, and
        // set before setAdapter because the adapter reads them at once.
        groupTitles = new ArrayList<String>();

        groupChildren = new ArrayList<List>();

        loadGroups();

        CommonProblemAdapter adapter = new CommonProblemAdapter(this,
                getActivity());
        listView.setAdapter(adapter);

        listView.setOnGroupExpandListener(new SingleExpandListener(this));
        listView.setOnGroupClickListener(new GroupClickListener(this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pageName is the same constant passed in onResume, so both calls name this page alike.
        com.umeng.a.f.b(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(pageName);
    }
}
