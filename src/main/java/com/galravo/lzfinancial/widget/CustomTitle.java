/*
 * A title bar that inflates custom_title, binds six child views and gives each clickable one its
 * own listener object that holds this bar. The listeners read headClickListener, which stays null
 * until setActionListener is called. setType only switches the visibility of the back, unread,
 * share and add views and leaves the title and level icon as they are. init ends with
 * setType(TYPE_BACK), so a new bar shows only back and title.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravo.lzfinancial.R;

/**
 * 页面标题栏：返回按钮、标题、用户等级图标，右侧按钮由 setType 决定。
 * 子视图来自它自己的布局 custom_title，所以在 XML 中只需放一个空元素。
 */
public class CustomTitle extends RelativeLayout {

	/** 返回 + 标题（默认） */
	private static final int TYPE_BACK = 1;
	/** 主页第 4 个标签：标题 + 设置按钮，没有返回 */
	private static final int TYPE_SET = 3;
	/** 返回 + 标题 + 分享按钮 */
	private static final int TYPE_SHARE = 5;
	/** 返回 + 标题 + 右侧“添加”按钮（我的银行卡） */
	private static final int TYPE_ADD = 9;

	/** setActionListener 保存的监听，各按钮的监听从这里读取 */
	TitleActionListener headClickListener;
	Context context;

	private ImageView backButton;
	private TextView titleText;
	private ImageView levelImage;
	private UnReadMessageView unReadMessage;
	private ImageView shareButton;
	private TextView addButton;

	public CustomTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		inflate(context, R.layout.custom_title, this);
		setBackgroundResource(R.color.title_bar_bg);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		levelImage = (ImageView) findViewById(R.id.title_level);
		unReadMessage = (UnReadMessageView) findViewById(R.id.title_unread);
		shareButton = (ImageView) findViewById(R.id.title_share);
		addButton = (TextView) findViewById(R.id.title_add);

		backButton.setOnClickListener(new TitleBackClickListener(this));
		titleText.setOnClickListener(new TitleClickListener(this));
		levelImage.setOnClickListener(new TitleLevelClickListener(this));
		// The settings click is attached to the unread view, so in type 3 the badge view itself
		// acts as the settings button.
		unReadMessage.setOnClickListener(new TitleSetClickListener(this));
		addButton.setOnClickListener(new TitleSetClickListener2(this));
		shareButton.setOnClickListener(new TitleShareClickListener(this));
		setType(TYPE_BACK);
	}

	/**
	 * 选择显示哪些按钮：1 返回，3 设置（无返回），5 返回 + 分享，9 返回 + 添加。
	 * 其他值按 1 处理。
	 */
	public void setType(int type) {
		// Each view is set independently. For example, type 5 shows back and share and hides the
		// unread and add views. Any value other than 3, 5 or 9 leaves only back visible, the same
		// as type 1.
		backButton.setVisibility(type == TYPE_SET ? View.GONE : View.VISIBLE);
		unReadMessage.setVisibility(type == TYPE_SET ? View.VISIBLE : View.GONE);
		shareButton.setVisibility(type == TYPE_SHARE ? View.VISIBLE : View.GONE);
		addButton.setVisibility(type == TYPE_ADD ? View.VISIBLE : View.GONE);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	public void setActionListener(TitleActionListener l) {
		headClickListener = l;
	}

	/**
	 * 设置按钮上的未读角标。
	 */
	public UnReadMessageView getUnReadMessage() {
		return unReadMessage;
	}

	public void setLevelVisibility(int visibility) {
		levelImage.setVisibility(visibility);
	}

	public void setLevelImage(int resId) {
		levelImage.setImageResource(resId);
	}

	/**
	 * 点击标题文字：目前没有动作。
	 */
	void handleTitleClick() {
	}

}
