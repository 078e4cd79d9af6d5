/*
 * Draws a small 3x3 preview of a lock pattern: cells marked through showPattern are filled in the
 * colour for the display mode, and the rest are grey outlines. It takes its grid size and colours
 * from LockPatternViewOfYZ, so the two views stay in step. It records only which cells are
 * selected, not their order. Each change resets the selection and calls invalidate so that onDraw
 * repaints.
 */
package qualalio.songmaya.jsyl.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * 设置手势时的小预览：九个点，已划过的格子按显示状态的颜色填充。
 */
public class LockPatternTips extends View {
	private static final int SIZE = LockPatternViewOfYZ.SIZE;

	private final boolean[] selected = new boolean[SIZE * SIZE];
	private DisplayMode displayMode = DisplayMode.Correct;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int defaultSize;

	public LockPatternTips(Context context) {
		super(context);
		init();
	}

	public LockPatternTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// The preferred size is 36dp square, and onMeasure passes it through resolveSize so that
		// an exact or smaller limit from the parent wins.
		defaultSize = (int) (36 * density);
		paint.setStrokeWidth(density);
	}

	/**
	 * 显示 cells（格子编号 0-8）。
	 */
	public void showPattern(DisplayMode m, List cells) {
		Arrays.fill(selected, false);
		if (cells != null) {
			for (Object cell : cells) {
				// Each element is cast to Integer and used as an index, so it must be a cell
				// number from 0 to 8. Another type throws ClassCastException, and an out-of-range
				// number throws ArrayIndexOutOfBoundsException.
				selected[(Integer) cell] = true;
			}
		}
		displayMode = m;
		invalidate();
	}

	public void clear() {
		Arrays.fill(selected, false);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
		float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
		// The circle radius is 30% of the shorter cell side, the same ratio the full pattern view
		// draws with.
		float radius = Math.min(cellWidth, cellHeight) * 0.3f;
		int activeColor = displayMode == DisplayMode.Wrong
				? LockPatternViewOfYZ.COLOR_WRONG : LockPatternViewOfYZ.COLOR_CORRECT;
		for (int cell = 0; cell < SIZE * SIZE; cell++) {
			// Each centre sits in the middle of its third. Cell 5 is column 2, row 1, so on a
			// 90px-wide view without padding, cx = 30 * 2.5 = 75.
			float cx = getPaddingLeft() + cellWidth * (cell % SIZE + 0.5f);
			float cy = getPaddingTop() + cellHeight * (cell / SIZE + 0.5f);
			if (selected[cell]) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(activeColor);
			} else {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(LockPatternViewOfYZ.COLOR_NORMAL);
			}
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}
}
