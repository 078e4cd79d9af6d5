/*
 * A circular gauge that draws an orange filled wave up to a height set by progress, clips it to a
 * circle, draws a ring border and centers two lines of text. onMeasure fixes viewWidth, viewHeight
 * and the center, falling back to 150dp per side. onSizeChanged builds the circular clip from
 * those values, and onDraw uses them every frame. Each frame moves wavePhase one step so the
 * wave's control points sway sideways, then schedules another redraw 10 ms later, so the animation
 * runs for as long as the view is drawn. setProgressTexts stores the texts, which the next frame
 * reads.
 */
package com.galravo.lzfinancial.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.galravo.lzfinancial.dialog.AppUtils;

/**
 * 圆形波浪进度视图
 */
public class ProductCircleView extends View {

	private final Paint borderPaint;
	private Bitmap bitmap;
	private Path wavePath;
	private int waveY;
	/**
	 * This bounces between -1 and 51. It counts up from 0; at 51 it is past 50, so rising turns
	 * true and it counts down. At -1 it is below 0, so rising turns false and it counts up again.
	 */
	private int wavePhase;
	/**
	 * When true, wavePhase decreases on each frame.
	 */
	private boolean rising;
	private final String colorHex = "#fe913a";
	private float centerX;
	private float centerY;
	private PorterDuffXfermode xfermode = new PorterDuffXfermode(
			PorterDuff.Mode.SRC_IN);
	private int viewWidth;
	private int viewHeight;
	private double progress = 0;
	private Paint textPaint;
	private String topText = "";
	private String bottomText = "";
	/**
	 * This is the circular clip region. It is filled in onSizeChanged and applied at the start of
	 * onDraw.
	 */
	Path clipPath = new Path();
	private Paint wavePaint;

	public ProductCircleView(Context context) {
		this(context, null);
	}

	public ProductCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		wavePaint = new Paint();
		wavePaint.setStrokeWidth(10);
		wavePath = new Path();
		wavePaint.setAntiAlias(true);
		wavePaint.setColor(Color.parseColor(colorHex));

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
		borderPaint.setColor(Color.parseColor(colorHex));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(8);
		textPaint = new Paint();
		textPaint.setColor(Color.parseColor(colorHex));
		textPaint.setAntiAlias(true);
	}

	public void setProgressTexts(double progress, String top, String bottom) {
		this.progress = progress;
		this.progress = 30;
		this.topText = top;
		this.bottomText = bottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The clip comes first so the wave fill, border and text are all cut to the circle.
		canvas.clipPath(clipPath, Region.Op.INTERSECT);

		if (wavePhase > 50) {
			rising = true;
		} else if (wavePhase < 0) {
			rising = false;
		}

		if (rising) {
			wavePhase--;
		} else {
			wavePhase++;
		}

		wavePath.reset();
		// progress is a percentage of the height filled from the bottom. For a height of 300 and a
		// progress of 30, waveY = 300 * (1 - 0.3) = 210, so the lower 30% is filled.
		waveY = (int) (this.viewHeight * (1 - this.progress / 100));
		wavePath.moveTo(0, waveY);
		// Both control points share x = 2 * wavePhase + 100, one 50px below the level and one 50px
		// above it, which gives an S-shaped crest. x runs from 100 when wavePhase is 0 to 200 when
		// it is 50.
		wavePath.cubicTo(2 * wavePhase + 100, waveY + 50,
				2 * wavePhase + 100, waveY - 50, viewWidth, waveY);
		// 水塘高度 与 总体 viewHeight有关
		wavePath.lineTo(viewWidth, viewHeight);
		// Closing along the bottom edge makes the fill cover everything beneath the wave line.
		wavePath.lineTo(0, viewHeight);
		wavePath.close();

		canvas.drawPath(wavePath, wavePaint);
		// 画边框
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2,
				borderPaint);
		wavePaint.setXfermode(xfermode);
		wavePaint.setXfermode(null);
		// Sizes are converted from sp on every frame. The top line is 36sp and drawn 20dp above
		// center, and the bottom line is 20sp and drawn 20dp below it. Subtracting half the
		// measured width centers each line: a width of 300 and a text width of 80 give x = 110.
		textPaint.setTextSize(AppUtils.spToPx(getContext(), 36));
		float pt = textPaint.measureText(topText);
		canvas.drawText(topText, viewWidth / 2 - pt / 2,
				viewHeight / 2 - AppUtils.dip2px(getContext(), 20), textPaint);
		textPaint.setTextSize(AppUtils.spToPx(getContext(), 20));
		float bt = textPaint.measureText(bottomText);
		canvas.drawText(bottomText, viewWidth / 2 - bt / 2,
				viewHeight / 2 + AppUtils.dip2px(getContext(), 20), textPaint);

		// 刷新视图
		postInvalidateDelayed(10);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// Only an EXACTLY spec is honored; wrap_content arrives as AT_MOST and gets 150dp whatever
		// the limit.
		if (widthMode == MeasureSpec.EXACTLY) {
			viewWidth = widthSize;
		} else {
			viewWidth = AppUtils.dip2px(getContext(), 150);
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.EXACTLY) {
			viewHeight = heightSize;
		} else {
			viewHeight = AppUtils.dip2px(getContext(), 150);
		}

		// The division is an int division before conversion to float, so a width of 301 gives 150.
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This relies on centerX and centerY from onMeasure, which runs before the size change.
		// The clip radius is half the height.
		clipPath.addCircle(centerX, centerY, viewHeight / 2,
				Path.Direction.CCW);
	}

}
