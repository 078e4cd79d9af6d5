/*
 * Binds one ProductSummary to a white, padded, vertical row inflated from li_cai_plan_view.
 * setFortuneproducts sets the name, the rate with its optional bonus, the term, the amount, the
 * progress bar and the percent label on every call, so a recycled row shows no leftover values.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.galravo.response.ProductSummary;

import java.text.NumberFormat;

/**
 * 理财计划列表的一行：名称、年化收益（含加息）、期限、计划金额和募集进度。
 * 子视图来自它自己的布局 li_cai_plan_view。
 */
public class LiCaiPlanView extends LinearLayout {

	private TextView nameText;
	private TextView rateText;
	private TextView periodText;
	private TextView amountText;
	private ProgressBar progressBar;
	private TextView progressText;

	public LiCaiPlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);
		// 16 dp converted to pixels with the screen density, e.g. 32 px at density 2.0; the cast
		// drops fractional pixels.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		inflate(getContext(), R.layout.li_cai_plan_view, this);
		nameText = (TextView) findViewById(R.id.plan_name);
		rateText = (TextView) findViewById(R.id.plan_rate);
		periodText = (TextView) findViewById(R.id.plan_period);
		amountText = (TextView) findViewById(R.id.plan_amount);
		progressBar = (ProgressBar) findViewById(R.id.plan_progress);
		progressText = (TextView) findViewById(R.id.plan_progress_text);
	}

	/**
	 * 利率和进度是小数，显示时乘 100，如 annualRate 0.085 显示 "8.5%"；缺少的利率显示 "--"，
	 * 缺少的进度按 0。
	 */
	public void setFortuneproducts(ProductSummary product) {
		NumberFormat nf = NumberFormat.getInstance();
		nameText.setText(product.investName);
		String rate = Double.isNaN(product.annualRate) ? "--" : nf.format(product.annualRate * 100) + "%";
		// Same bonus rule as the detail header: a NaN or zero bonus is omitted, and 0.01 appends
		// "+1%".
		if (!Double.isNaN(product.rewardRate) && product.rewardRate > 0) {
			rate = rate + "+" + nf.format(product.rewardRate * 100) + "%";
		}
		rateText.setText(rate);
		periodText.setText("期限" + product.timeLimit + "天");
		amountText.setText(product.planAmount + "元");
		double progress = Double.isNaN(product.schedual) ? 0 : product.schedual * 100;
		// The bar gets the truncated integer while the label keeps fractions: a schedual of 0.456
		// gives a bar of 45 and the label "45.6%".
		progressBar.setProgress((int) progress);
		progressText.setText(nf.format(progress) + "%");
	}

}
