/*
 * Fills a header panel on a plan detail screen from a FortuneProduct, in one of two modes.
 * setFortuneProductVo shows the plan total and hides the profit line. setInvestDetail shows the
 * caller's preformatted invest amount and expected profit and makes the profit line visible again.
 * Both modes share showRateAndPeriod for the rate and term text, so one view can switch modes on
 * reuse. The status stamp image is handed out as is and never set here.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.galravo.response.FortuneProduct;

import java.text.NumberFormat;

/**
 * 理财计划详情顶部的说明：年化收益（含加息）、期限，以及计划金额或本人的投资金额和预期收益；
 * 右上角的状态图章由调用方通过 getSituationImageView 设置。
 * 子视图来自它自己的布局 licai_plan_depict_view。
 */
public class LiCaiPlanDepictView extends FrameLayout {

	private ImageView situationImage;
	private TextView rateText;
	private TextView periodText;
	private TextView amountText;
	private TextView profitText;

	public LiCaiPlanDepictView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.licai_plan_depict_view, this);
		situationImage = (ImageView) findViewById(R.id.depict_situation_image);
		rateText = (TextView) findViewById(R.id.depict_rate);
		periodText = (TextView) findViewById(R.id.depict_period);
		amountText = (TextView) findViewById(R.id.depict_amount);
		profitText = (TextView) findViewById(R.id.depict_profit);
	}

	public ImageView getSituationImageView() {
		return situationImage;
	}

	/**
	 * 可投的计划：显示计划总金额。
	 */
	public void setFortuneProductVo(FortuneProduct vo) {
		showRateAndPeriod(vo);
		NumberFormat nf = NumberFormat.getInstance();
		amountText.setText("计划金额" + (Double.isNaN(vo.planAmount) ? "--" : nf.format(vo.planAmount)) + "元");
		// GONE rather than INVISIBLE, so the hidden line takes no space; setInvestDetail sets it
		// back to VISIBLE.
		profitText.setVisibility(View.GONE);
	}

	/**
	 * 已有的投资：显示投资金额和预期收益（两者都是已格式化的文字）。
	 * productType 是投资明细的类型，图章由调用方按它设置，这里不用。
	 */
	public void setInvestDetail(FortuneProduct vo, String productType, String investAmount, String expectedProfit) {
		showRateAndPeriod(vo);
		amountText.setText("投资金额" + investAmount + "元");
		profitText.setText("预期收益" + expectedProfit + "元");
		profitText.setVisibility(View.VISIBLE);
	}

	/**
	 * 利率是小数，显示时乘 100，如 0.085 显示 "8.5%"；缺少时显示 "--"。
	 */
	private void showRateAndPeriod(FortuneProduct vo) {
		NumberFormat nf = NumberFormat.getInstance();
		String rate = Double.isNaN(vo.annualRate) ? "--" : nf.format(vo.annualRate * 100) + "%";
		// A NaN or non-positive bonus adds nothing, and 0.085 with a bonus of 0.01 gives
		// "8.5%+1%". A NaN base rate still gets the bonus appended, giving "--+1%".
		if (!Double.isNaN(vo.rewardRate) && vo.rewardRate > 0) {
			rate = rate + "+" + nf.format(vo.rewardRate * 100) + "%";
		}
		rateText.setText(rate);
		// timeLimit is concatenated without formatting, unlike the rates.
		periodText.setText("期限" + vo.timeLimit + "天");
	}

}
