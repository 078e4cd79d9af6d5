/*
 * Hosts one full-screen fragment chosen by a numeric id, with a custom title bar whose type and
 * text match that page. Callers use one of the static launch methods, which store the id in the
 * static fragmentId and start this activity with the id and any extras. initContent then builds an
 * image loader, binds the title bar and calls showFragment with the intent extras. showFragment
 * matches the stored id against each fragment class's id constant, sets the title and creates that
 * fragment, which it keeps as currentFragment. Back presses, title-bar button clicks and some
 * activity results are then forwarded to that fragment.
 */
package com.galravo.lzfinancial.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.yzloan.YZloanApplication;
import com.umeng.a.f;
import com.galravo.lzfinancial.BaseFragment;
import com.galravo.lzfinancial.R;
import com.galravo.lzfinancial.WindowsManager;
import com.galravo.lzfinancial.fragment.AboutUsFragment;
import com.galravo.lzfinancial.fragment.AboutUsFragment2;
import com.galravo.lzfinancial.fragment.AddBankCardFragment;
import com.galravo.lzfinancial.fragment.AddBankCardFragment2;
import com.galravo.lzfinancial.fragment.AddInfoFragment;
import com.galravo.lzfinancial.fragment.AddRecomInfoFragment;
import com.galravo.lzfinancial.fragment.AutoRepaymentSettingFragment;
import com.galravo.lzfinancial.fragment.BankCardInfoFragment;
import com.galravo.lzfinancial.fragment.BankLimitFragment;
import com.galravo.lzfinancial.fragment.BankListFragment;
import com.galravo.lzfinancial.fragment.BasicInfoFragment;
import com.galravo.lzfinancial.fragment.BasicInfoTabFragment;
import com.galravo.lzfinancial.fragment.ChoosePasswordFragment;
import com.galravo.lzfinancial.fragment.CommonProblemFragment;
import com.galravo.lzfinancial.fragment.ContactInfoFragment;
import com.galravo.lzfinancial.fragment.ContractContentFragment;
import com.galravo.lzfinancial.fragment.CreditCardInfoFragment;
import com.galravo.lzfinancial.fragment.CreditProveFragment;
import com.galravo.lzfinancial.fragment.CalendarFragment;
import com.galravo.lzfinancial.fragment.RedPackageFragment;
import com.galravo.lzfinancial.fragment.DeviceInfoFragment;
import com.galravo.lzfinancial.fragment.DebugTableFragment;
import com.galravo.lzfinancial.fragment.EnsureBorrowFragment;
import com.galravo.lzfinancial.fragment.ErrorContent;
import com.galravo.lzfinancial.fragment.FeedbackFragment;
import com.galravo.lzfinancial.fragment.FortuneInfoFragment;
import com.galravo.lzfinancial.fragment.GuideDetailFragment;
import com.galravo.lzfinancial.fragment.GuidesFragment;
import com.galravo.lzfinancial.fragment.IdCardFragment;
import com.galravo.lzfinancial.fragment.InfoFragment;
import com.galravo.lzfinancial.fragment.InviteFragment;
import com.galravo.lzfinancial.fragment.LoanDetailFragment;
import com.galravo.lzfinancial.fragment.LuckyDrawFragment;
import com.galravo.lzfinancial.fragment.MessageFragment;
import com.galravo.lzfinancial.fragment.MyCardFragment;
import com.galravo.lzfinancial.fragment.MyInformationFragment;
import com.galravo.lzfinancial.fragment.NoticeFragment;
import com.galravo.lzfinancial.fragment.PayPasswordChangeFragment;
import com.galravo.lzfinancial.fragment.RechargeConfirmFragment;
import com.galravo.lzfinancial.fragment.RechargeWebFragment;
import com.galravo.lzfinancial.fragment.RechargeWithdrawalFragment;
import com.galravo.lzfinancial.fragment.RechargeWithdrawalFragment2;
import com.galravo.lzfinancial.fragment.RecordListFragment;
import com.galravo.lzfinancial.fragment.RepayFragment;
import com.galravo.lzfinancial.fragment.RepayWaterFragment;
import com.galravo.lzfinancial.fragment.ResidenceInfoFragment;
import com.galravo.lzfinancial.fragment.ShareFragment;
import com.galravo.lzfinancial.fragment.TableTest2Fragment;
import com.galravo.lzfinancial.fragment.TransactionRecordsFragment;
import com.galravo.lzfinancial.fragment.UploadPictureFragment;
import com.galravo.lzfinancial.fragment.WantBorrowFragment;
import com.galravo.lzfinancial.fragment.WebViewFragment;
import com.galravo.lzfinancial.fragment.WechatFeedbackFragment;
import com.galravo.lzfinancial.fragment.WithdrawFragment;
import com.galravo.lzfinancial.fragment.WorkInfoFragment;
import com.galravo.lzfinancial.lockpattern.FinishFragment;
import com.galravo.lzfinancial.lockpattern.MainReturnFragment;
import com.galravo.lzfinancial.paging.BlankFragment;
import com.galravo.lzfinancial.paging.InvestConfirmFragment;
import com.galravo.lzfinancial.paging.InvestDetailFragment;
import com.galravo.lzfinancial.paging.ProductPurchaseFragment;
import com.galravo.lzfinancial.widget.CustomTitle;
import com.galravo.lzfinancial.widget.TitleActionListener;
import qualalio.android.b89.util.ImageCache;
import qualalio.android.b89.util.ImageSelector;

public class YZContentScreen extends WindowsManager implements TitleActionListener {

	/**
	 * Set once by showFragment. onBackPressed, onHeadClickSet, onHeadClickShare and
	 * onActivityResult all call into it, so they depend on showFragment having matched an id.
	 */
	private BaseFragment currentFragment;
	/**
	 * Image loader built in setUpBackground with a size of half the longer display side, handed
	 * out through getBackground.
	 */
	private ImageSelector backgroundBlurrer;
	/**
	 * Bound in initContent before showFragment runs, because the branches in showFragment set its
	 * type, text or visibility.
	 */
	private CustomTitle titleBar;
	/**
	 * The application object, cast in setUpBackground and passed with the image cache to
	 * addImageCache.
	 */
	private YZloanApplication app;
	/**
	 * Static, so it holds the id from the most recent launch call and is shared by every instance.
	 * showFragment reads this field, not the id_fragment extra.
	 */
	public static int fragmentId;
	/**
	 * Per-instance copy of the id that showFragment matched. It stays at the int default of 0 when
	 * no branch matches.
	 */
	public int activeFragmentId;
	
	/**
	 * Sets the shared id before starting the activity, because showFragment in the new instance
	 * reads that field. The same id is also put into the intent under id_fragment.
	 */
	public static void launch(Context context, int fmId) {
		fragmentId = fmId;
		Intent intent = new Intent(context, YZContentScreen.class);
		intent.putExtra("id_fragment", fragmentId);
		context.startActivity(intent);
	}
	
	/**
	 * Same as launch, but also copies every entry of bundle into the intent, so showFragment
	 * receives those entries as args.
	 */
	public static void launchWithExtras(Context context, int fmId, Bundle bundle) {
		fragmentId = fmId;
		Intent intent = new Intent(context, YZContentScreen.class);
		intent.putExtra("id_fragment", fragmentId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Starts the screen from a fragment, so the result is delivered for that fragment with
	 * requestCode. A null extras bundle is simply not copied.
	 */
	public static void launchForResult(Fragment fragment, int fragmentId, int requestCode, Bundle extras) {
		// The parameter hides the static field, so the class name is needed here; without it, only
		// the parameter would be assigned.
		YZContentScreen.fragmentId = fragmentId;
		Intent intent = new Intent(fragment.getActivity(), YZContentScreen.class);
		intent.putExtra("id_fragment", fragmentId);
		if (extras != null) {
			intent.putExtras(extras);
		}
		fragment.startActivityForResult(intent, requestCode);
	}

    /**
     * Does the same as launchWithExtras; here too the parameter hides the static field, hence the
     * class-qualified assignment.
     */
    public static void launchWithBundle (Context context, int fragmentId, Bundle args) {
        YZContentScreen.fragmentId = fragmentId;
        Intent intent = new Intent(context, YZContentScreen.class);
        intent.putExtra("id_fragment", fragmentId);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Walks an if-else chain over the fragment id constants, and the first equal constant wins, so
     * if two classes shared an id only the earlier branch could be shown. args is the intent
     * extras; most branches pass it straight to newInstance, and some read a key from it to choose
     * the title. If no branch matches, newFragment stays null and neither the title bar nor
     * activeFragmentId is changed.
     */
    private void showFragment (Bundle args) {
        BaseFragment newFragment = null;

        // Title type 1 is used by most branches. The exceptions are type 5 for the web view when
        // its flag is not set, the lucky draw page and the loan detail page; type 9 for the bank
        // card info page; and the two lockpattern pages that hide the bar instead.
        if (fragmentId == BasicInfoFragment.TAG_ID) {
            activeFragmentId = BasicInfoFragment.TAG_ID;
            titleBar.setType(1);
            titleBar.setTitleText("基本信息");
            newFragment = BasicInfoFragment.newInstance();
        } else if (fragmentId == WorkInfoFragment.FRAGMENT_ID) {
            activeFragmentId = WorkInfoFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("工作信息");
            newFragment = WorkInfoFragment.newInstance();
        } else if (fragmentId == ResidenceInfoFragment.FRAGMENT_ID) {
            activeFragmentId = ResidenceInfoFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("住宅信息");
            newFragment = ResidenceInfoFragment.newInstance();
        } else if (fragmentId == CalendarFragment.classId) {
            activeFragmentId = CalendarFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText(CalendarFragment.title);
            newFragment = CalendarFragment.newInstance();
        } else if (fragmentId == AddBankCardFragment2.FRAGMENT_ID) {
            activeFragmentId = AddBankCardFragment2.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("添加银行卡");
            newFragment = AddBankCardFragment2.newInstance(args);
        } else if (fragmentId == IdCardFragment.classHash) {
            activeFragmentId = IdCardFragment.classHash;
            titleBar.setType(1);
            titleBar.setTitleText("身份证信息");
            newFragment = IdCardFragment.newInstance(args);
        } else if (fragmentId == BankCardInfoFragment.CLASS_ID) {
            activeFragmentId = BankCardInfoFragment.CLASS_ID;
            // This is the only branch that uses title type 9.
            titleBar.setType(9);
            titleBar.setTitleText("我的银行卡");
            newFragment = BankCardInfoFragment.newInstance(args);
        } else if (fragmentId == CreditProveFragment.classId) {
            activeFragmentId = CreditProveFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText("信用财力证明");
            newFragment = CreditProveFragment.newInstance();
        } else if (fragmentId == AddInfoFragment.CLASS_ID) {
            activeFragmentId = AddInfoFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("补充资料");
            newFragment = AddInfoFragment.newInstance();
        } else if (fragmentId == MyInformationFragment.CLASS_ID) {
            activeFragmentId = MyInformationFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("我的信息");
            newFragment = MyInformationFragment.newInstance(args);
        } else if (fragmentId == UploadPictureFragment.requestCode) {
            activeFragmentId = UploadPictureFragment.requestCode;
            int category = 0;
            if (args != null) {
                category = args.getInt(UploadPictureFragment.uploadType);
            }
            titleBar.setType(1);
            titleBar.setTitleText(UploadPictureFragment.getCategoryName(category));
            newFragment = UploadPictureFragment.newInstance();
        } else if (fragmentId == NoticeFragment.FRAGMENT_ID) {
            activeFragmentId = NoticeFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("指尖公告");
            newFragment = NoticeFragment.newInstance();
        } else if (fragmentId == ContactInfoFragment.CLASS_ID) {
            activeFragmentId = ContactInfoFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("联系人信息");
            newFragment = ContactInfoFragment.newInstance();
        } else if (fragmentId == DebugTableFragment.classId) {
            activeFragmentId = DebugTableFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText("biaogedebug");
            newFragment = DebugTableFragment.newInstance();
        } else if (fragmentId == WantBorrowFragment.WANT_BORROW_ID) {
            activeFragmentId = WantBorrowFragment.WANT_BORROW_ID;
            titleBar.setType(1);
            titleBar.setTitleText(WantBorrowFragment.TITLE);
            newFragment = WantBorrowFragment.newInstance();
        } else if (fragmentId == EnsureBorrowFragment.classId) {
            activeFragmentId = EnsureBorrowFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText(EnsureBorrowFragment.pageTitle);
            newFragment = EnsureBorrowFragment.newInstance(args);
        } else if (fragmentId == FeedbackFragment.classId) {
            activeFragmentId = FeedbackFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText("我要吐槽");
            newFragment = FeedbackFragment.newInstance();
        } else if (fragmentId == RepayFragment.ID) {
            activeFragmentId = RepayFragment.ID;
            titleBar.setType(1);
            titleBar.setTitleText("在线还款");
            newFragment = RepayFragment.newInstance(args);
        } else if (fragmentId == DeviceInfoFragment.FRAGMENT_ID) {
            activeFragmentId = DeviceInfoFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("BiaogeTEST");
            newFragment = DeviceInfoFragment.newInstance();
        } else if (fragmentId == TableTest2Fragment.CLASS_ID) {
            activeFragmentId = TableTest2Fragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("BiaogeTEST2");
            newFragment = TableTest2Fragment.newInstance();
        } else if (fragmentId == AboutUsFragment.fragmentId) {
            activeFragmentId = AboutUsFragment.fragmentId;
            int type = 0;
            if (args != null) {
                type = args.getInt("us_type");
            }
            titleBar.setType(1);
            titleBar.setTitleText(AboutUsFragment.getTabTitle(type));
            newFragment = AboutUsFragment.newInstance(args);
        } else if (fragmentId == AboutUsFragment2.FRAGMENT_ID) {
            activeFragmentId = AboutUsFragment2.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("关于我们");
            newFragment = AboutUsFragment2.newInstance();
        } else if (fragmentId == CommonProblemFragment.FRAGMENT_ID) {
            activeFragmentId = CommonProblemFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("常见问题");
            newFragment = CommonProblemFragment.newInstance();
        } else if (fragmentId == GuidesFragment.FRAGMENT_ID) {
            activeFragmentId = GuidesFragment.FRAGMENT_ID;
            titleBar.setType(1);
            String title = null;
            if (args != null) {
                title = args.getString(GuidesFragment.KEY_TITLE);
            }
            if (TextUtils.isEmpty(title)) {
                title = "新手指引";
            }
            titleBar.setTitleText(title);
            newFragment = GuidesFragment.newInstance(args);
        } else if (fragmentId == GuideDetailFragment.FRAGMENT_ID) {
            activeFragmentId = GuideDetailFragment.FRAGMENT_ID;
            titleBar.setType(1);
            int position = 0;
            String title = getString(R.string.app_name);
            if (args != null) {
                position = args.getInt(GuidesFragment.KEY_POSITION);
                title = args.getString(GuidesFragment.KEY_TITLE);
            }
            titleBar.setTitleText(title);
            newFragment = GuideDetailFragment.newInstance(position, args);
        } else if (fragmentId == ContractContentFragment.classId) {
            activeFragmentId = ContractContentFragment.classId;
            int type = 0;
            if (args != null) {
                type = args.getInt("contract_type");
            }
            titleBar.setType(1);
            titleBar.setTitleText(ContractContentFragment.getContractTitle(type));
            newFragment = ContractContentFragment.newInstance(args);
        } else if (fragmentId == RepayWaterFragment.FRAGMENT_ID) {
            activeFragmentId = RepayWaterFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("还款流水");
            newFragment = RepayWaterFragment.newInstance(args);
        } else if (fragmentId == ChoosePasswordFragment.TAG_ID) {
            activeFragmentId = ChoosePasswordFragment.TAG_ID;
            titleBar.setType(1);
            titleBar.setTitleText("我的设置");
            newFragment = ChoosePasswordFragment.newInstance(args);
        } else if (fragmentId == PayPasswordChangeFragment.fragmentId) {
            activeFragmentId = PayPasswordChangeFragment.fragmentId;
            titleBar.setType(1);
            titleBar.setTitleText("修改支付密码");
            newFragment = PayPasswordChangeFragment.newInstance();
        } else if (fragmentId == RecordListFragment.classId) {
            activeFragmentId = RecordListFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText("系统消息");
            newFragment = RecordListFragment.newInstance();
        } else if (fragmentId == AutoRepaymentSettingFragment.FRAGMENT_ID) {
            activeFragmentId = AutoRepaymentSettingFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("自动还款");
            newFragment = AutoRepaymentSettingFragment.newInstance(args);
        } else if (fragmentId == WebViewFragment.CLASS_ID) {
            activeFragmentId = WebViewFragment.CLASS_ID;
            String url = WebViewFragment.appTitle;
            boolean isShare = false;
            if (args != null) {
                url = args.getString(WebViewFragment.TITLE_KEY);
                isShare = args.getBoolean(WebViewFragment.NOT_SHARE_KEY);
            }
            if (!isShare) {
                titleBar.setType(5);
            } else {
                titleBar.setType(1);
            }
            titleBar.setTitleText(url);
            newFragment = WebViewFragment.newInstance(args);
        } else if (fragmentId == InfoFragment.CLASS_ID) {
            activeFragmentId = InfoFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText(InfoFragment.TITLE);
            newFragment = InfoFragment.newInstance();
        } else if (fragmentId == WechatFeedbackFragment.classId) {
            activeFragmentId = WechatFeedbackFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText("我要吐槽");
            newFragment = WechatFeedbackFragment.newInstance();
        } else if (fragmentId == BlankFragment.ID) {
            activeFragmentId = BlankFragment.ID;
            titleBar.setType(1);
            titleBar.setTitleText("");
            newFragment = BlankFragment.newInstance(args);
        } else if (fragmentId == InvestDetailFragment.CLASS_ID) {
            activeFragmentId = InvestDetailFragment.CLASS_ID;
            titleBar.setType(1);
            String investName = args.getString("investName");
            if (!TextUtils.isEmpty(investName)) {
                titleBar.setTitleText(investName);
            }
            newFragment = InvestDetailFragment.newInstance(args);
        } else if (fragmentId == ErrorContent.CLASS_ID) {
            activeFragmentId = ErrorContent.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText(ErrorContent.TITLE);
            newFragment = ErrorContent.newInstance(args);
        } else if (fragmentId == FortuneInfoFragment.classId) {
            activeFragmentId = FortuneInfoFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText(FortuneInfoFragment.title);
            newFragment = FortuneInfoFragment.newInstance(args);
        } else if (fragmentId == MyCardFragment.CLASS_ID) {
            activeFragmentId = MyCardFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText(MyCardFragment.TITLE);
            newFragment = MyCardFragment.createInstance();
        } else if (fragmentId == TransactionRecordsFragment.FRAGMENT_ID) {
            activeFragmentId = TransactionRecordsFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("我的交易");
            newFragment = TransactionRecordsFragment.newInstance();
        } else if (fragmentId == RedPackageFragment.ID) {
            activeFragmentId = RedPackageFragment.ID;
            titleBar.setType(1);
            titleBar.setTitleText(RedPackageFragment.title);
            newFragment = RedPackageFragment.newInstance();
        } else if (fragmentId == RechargeWithdrawalFragment.FRAGMENT_ID) {
            activeFragmentId = RechargeWithdrawalFragment.FRAGMENT_ID;
            titleBar.setType(1);
            int type = 0;
            if (args != null) {
                type = args.getInt(RechargeWithdrawalFragment.KEY_WITHDRAWAL_TYPE);
            }
            titleBar.setTitleText(RechargeWithdrawalFragment.resolveTypeName(type));
            newFragment = RechargeWithdrawalFragment.newInstance(args);
        } else if (fragmentId == RechargeWithdrawalFragment2.FRAGMENT_ID) {
            activeFragmentId = RechargeWithdrawalFragment2.FRAGMENT_ID;
            titleBar.setType(1);
            int type = 0;
            if (args != null) {
                type = args.getInt(RechargeWithdrawalFragment2.EXTRA_RECHARGE_WITHDRAWAL_TYPE);
            }
            titleBar.setTitleText(RechargeWithdrawalFragment2.typeName(type));
            newFragment = RechargeWithdrawalFragment2.newInstance(args);
        } else if (fragmentId == InvestConfirmFragment.CLASS_ID) {
            activeFragmentId = InvestConfirmFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("投资确认");
            newFragment = InvestConfirmFragment.newInstance(args);
        } else if (fragmentId == ProductPurchaseFragment.CLASS_ID) {
            activeFragmentId = ProductPurchaseFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("提前退出");
            newFragment = ProductPurchaseFragment.newInstance(args);
        } else if (fragmentId == BankLimitFragment.ID) {
            activeFragmentId = BankLimitFragment.ID;
            titleBar.setType(1);
            titleBar.setTitleText("充值限额");
            newFragment = BankLimitFragment.newInstance();
        } else if (fragmentId == MessageFragment.CLASS_ID) {
            activeFragmentId = MessageFragment.CLASS_ID;
            // As in the guide detail branch, the app name survives only a null args. Otherwise the
            // KEY_TITLE value is used as is.
            String title = getString(R.string.app_name);
            if (args != null) {
                title = args.getString(MessageFragment.KEY_TITLE);
            }
            titleBar.setType(1);
            titleBar.setTitleText(title);
            newFragment = MessageFragment.newInstance(args);
        } else if (fragmentId == AddRecomInfoFragment.CLASS_ID) {
            activeFragmentId = AddRecomInfoFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("推荐我的人");
            newFragment = AddRecomInfoFragment.newInstance();
        } else if (fragmentId == LuckyDrawFragment.ID) {
            activeFragmentId = LuckyDrawFragment.ID;
            titleBar.setType(5);
            titleBar.setTitleText(LuckyDrawFragment.title);
            newFragment = LuckyDrawFragment.newInstance(args);
        } else if (fragmentId == LoanDetailFragment.CLASS_ID) {
            activeFragmentId = LoanDetailFragment.CLASS_ID;
            titleBar.setType(5);
            titleBar.setTitleText(LoanDetailFragment.TITLE);
            newFragment = LoanDetailFragment.newInstance(args);
        } else if (fragmentId == CreditCardInfoFragment.CLASS_ID) {
            activeFragmentId = CreditCardInfoFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("信用卡信息");
            newFragment = CreditCardInfoFragment.newInstance();
        } else if (fragmentId == WithdrawFragment.CLASS_ID) {
            activeFragmentId = WithdrawFragment.CLASS_ID;
            titleBar.setType(1);
            titleBar.setTitleText("暴揍提款机");
            newFragment = WithdrawFragment.newInstance();
        } else if (fragmentId == InviteFragment.FRAGMENT_ID) {
            activeFragmentId = InviteFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("我的邀请");
            newFragment = InviteFragment.newInstance(args);
        } else if (fragmentId == ShareFragment.classId) {
            activeFragmentId = ShareFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText("分享有礼");
            // Created with its constructor rather than a factory method, so args are not handed to
            // this fragment.
            newFragment = new ShareFragment();
        } else if (fragmentId == BankListFragment.screenId) {
            activeFragmentId = BankListFragment.screenId;
            titleBar.setType(1);
            titleBar.setTitleText("添加银行卡");
            newFragment = BankListFragment.newInstance(args);
        } else if (fragmentId == AddBankCardFragment.FRAGMENT_ID) {
            activeFragmentId = AddBankCardFragment.FRAGMENT_ID;
            titleBar.setType(1);
            titleBar.setTitleText("添加银行卡");
            newFragment = AddBankCardFragment.newInstance(args);
        } else if (fragmentId == FinishFragment.classId) {
            activeFragmentId = FinishFragment.classId;
            titleBar.setVisibility(View.GONE); 
            newFragment = FinishFragment.newInstance();
        } else if (fragmentId == MainReturnFragment.classId) {
            activeFragmentId = MainReturnFragment.classId;
            titleBar.setVisibility(View.GONE);
            newFragment = MainReturnFragment.newInstance();
        } else if (fragmentId == RechargeConfirmFragment.classId) {
            activeFragmentId = RechargeConfirmFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText(RechargeConfirmFragment.title);
            newFragment = RechargeConfirmFragment.newInstance(args);
        } else if (fragmentId == BasicInfoTabFragment.TAG_ID ) {
            activeFragmentId = BasicInfoTabFragment.TAG_ID;
            titleBar.setType(1);
            titleBar.setTitleText("基本信息");
            newFragment = BasicInfoTabFragment.newInstance(args);
        } else if (fragmentId == RechargeWebFragment.classId) {
            activeFragmentId = RechargeWebFragment.classId;
            titleBar.setType(1);
            titleBar.setTitleText(RechargeWebFragment.title);
            newFragment = RechargeWebFragment.newInstance(args);
        }

        // currentFragment is assigned here, so later back, title-bar and result events reach the
        // fragment that was just created.
        currentFragment = newFragment;
        replaceFragment(R.id.yz_frame_of_screen, newFragment);
    }

    /**
     * Sizes the image loader from the display. It takes the larger of the two dimensions, so the
     * result does not depend on orientation, then halves it: for a 1080 by 1920 display, 1920 is
     * chosen and 960 is passed to ImageSelector. The cache is given a memory-cache fraction of
     * 0.25, and a null loading image is set, so no placeholder bitmap is supplied.
     */
    private void setUpBackground () {
        app = (YZloanApplication) getApplication();
        int windowHeight;
        int windowWidth;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        windowHeight = metric.heightPixels;
        windowWidth = metric.widthPixels;
        int screenHeight = ( windowHeight > windowWidth ) ? windowHeight : windowWidth;
        screenHeight = screenHeight / 2;
        ImageCache bgImageCache = new ImageCache(this, "thumbs_589564716209823750");
        bgImageCache.setMemCacheSizePercent(this, 0.25f);
        backgroundBlurrer = new ImageSelector(this, screenHeight);
        backgroundBlurrer.setLoadingImage((Bitmap) null);
        backgroundBlurrer.addImageCache(app, bgImageCache);
    }
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		// The layout has to be set before the findViewById call below, or the title bar lookup
		// would have no view to search.
		setContentView(R.layout.yz_frame_of_screen);

        // Runs before showFragment, so the loader returned by getBackground is already built when
        // the fragment is created.
        setUpBackground();

        // Every launch method above adds id_fragment, so this bundle is non-null when the screen
        // is started through them. The null-args defaults in showFragment only take effect for an
        // intent with no extras.
        Bundle bundle = getIntent().getExtras();
		
		titleBar = (CustomTitle) findViewById(R.id.yzfs_custom_title);
		// Registers this activity for the title bar's back, set and share clicks, which the
		// handlers below pass on or act on.
		titleBar.setActionListener(this);

        showFragment(bundle);
	}

    /**
     * Exposes the image selector built in setUpBackground. It is null before initContent has
     * run.
     */
    public ImageSelector getBackground () {
        return backgroundBlurrer;
    }

    /**
     * Returns the bar that showFragment configured, so a caller that changes it later overrides
     * the type and text set there.
     */
    public CustomTitle getTitleBar () {
        return titleBar;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RechargeConfirmFragment gets an explicit forward of the result from this method;
		// other pages receive only what the superclass call does.
		if (currentFragment instanceof RechargeConfirmFragment) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
    public void onBackPressed() {
        // The fragment decides. true lets the default back handling run, which finishes the
        // activity; false keeps the activity open so the fragment can handle back itself.
        if (currentFragment.onBackPressed()) {
        	super.onBackPressed();
        }
    }

	@Override
	public void onHeadClickBack(View v) {
		// Finishes unconditionally, without asking onBackPressed.
		finish();
	}

	@Override
	public void onHeadClickSet(View v) {
		// The add button of title type 9 (my bank cards) goes to the fragment on screen.
		currentFragment.onRightButtonClick();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with f.b (session resume) in onResume so the analytics session for this
		// activity is opened and closed symmetrically.
		f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		f.b(this);
	}

	@Override
	public void onHeadClickShare(View v) {
		// Share button clicks go to the fragment on screen, which shows its own share popup.
		currentFragment.showSharePopup();
	}
	
}
