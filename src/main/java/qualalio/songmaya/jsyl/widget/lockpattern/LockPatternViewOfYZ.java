/*
 * Shows a 3x3 grid of circles and records the cells a finger passes over as an ordered list,
 * reporting progress to a PatternEventListener. onTouchEvent drives the gesture. A press clears
 * the old pattern and any pending delayed clear. Moves add newly hit cells, plus any cell jumped
 * over in a straight line. Release hands a copy of the pattern to the listener, and a cancel
 * during a gesture wipes it. pattern, selected and inProgress are the state that onDraw reads to
 * paint the joining lines, the segment to the finger and the highlighted circles.
 */
package qualalio.songmaya.jsyl.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 九宫格手势密码视图。手指划过的格子按顺序记下（格子编号 0-8，行优先），跳过的中间格自动补上；
 * 开始、每加一格、完成和取消都通过 PatternEventListener 报告。完成后图案留在屏幕上，直到调用方清除或下一次按下。
 */
public class LockPatternViewOfYZ extends View {
	/**
	 * Grid side. Cell numbers, hit testing, drawing and LockPatternTips all derive from it, so
	 * cells run from 0 to SIZE*SIZE-1.
	 */
	static final int SIZE = 3;
	/**
	 * ARGB colours shared with LockPatternTips: grey for unselected cells, and the active colour
	 * for a Correct or Wrong pattern.
	 */
	static final int COLOR_NORMAL = 0xFFBDBDBD;
	static final int COLOR_CORRECT = 0xFF1E88E5;
	static final int COLOR_WRONG = 0xFFE53935;

	private PatternEventListener listener;
	/**
	 * Cells in the order they were added. A cell appears at most once because addCell is reached
	 * only for cells not yet marked in selected.
	 */
	private final ArrayList<Integer> pattern = new ArrayList<Integer>();
	/**
	 * The same cells as pattern, indexed by cell number, so moves and drawing can check membership
	 * without searching the list.
	 */
	private final boolean[] selected = new boolean[SIZE * SIZE];
	private DisplayMode displayMode = DisplayMode.Correct;
	/**
	 * True from the first hit cell until release or cancel. It decides whether a move starts a
	 * pattern or extends it, and whether onDraw draws the segment to the finger.
	 */
	private boolean inProgress;
	/**
	 * The last touch position, kept for the line from the last cell to the finger.
	 */
	private float touchX;
	private float touchY;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Held as a single instance so that removeCallbacks can find and drop a pending delayed clear.
	 */
	private final Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			clearPattern();
		}
	};

	public LockPatternViewOfYZ(Context context) {
		super(context);
		init();
	}

	public LockPatternViewOfYZ(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);
		dotPaint.setStyle(Paint.Style.FILL);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(PatternEventListener l) {
		listener = l;
	}

	public void setDisplayMode(DisplayMode m) {
		displayMode = m;
		invalidate();
	}

	/**
	 * 清除图案，显示恢复为 Correct。
	 */
	public void clearPattern() {
		// Drops a pending delayed clear, because the pattern is cleared right now anyway.
		removeCallbacks(clearRunnable);
		resetPattern();
		invalidate();
	}

	/**
	 * ms 毫秒后清除图案；期间再按下会提前清除。
	 */
	public void clearPatternDelayed(long ms) {
		// Replacing an earlier request means only the latest delay counts. A press before it fires
		// cancels it in ACTION_DOWN and resets the pattern at once.
		removeCallbacks(clearRunnable);
		postDelayed(clearRunnable, ms);
	}

	private void resetPattern() {
		pattern.clear();
		Arrays.fill(selected, false);
		// The colour also returns to Correct, so a new gesture starts in the Correct colour.
		displayMode = DisplayMode.Correct;
		inProgress = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the posted clear so that it does not run after the view has left its window.
		removeCallbacks(clearRunnable);
		super.onDetachedFromWindow();
	}

	// 正方形，边长取宽高中较小的
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An UNSPECIFIED side takes the other side's size. If both sides are UNSPECIFIED, both
		// take the width spec's size.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		// For example, an EXACTLY 300 width with an AT_MOST 500 height gives 300 by 300.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view returns false, so the touch is not consumed and no state changes.
		if (!isEnabled()) {
			return false;
		}
		// The position is stored before the switch so the trailing line follows every event,
		// including events that hit no cell.
		touchX = event.getX();
		touchY = event.getY();
		int cell;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A press always starts over: the delayed clear is cancelled, and the pattern,
				// selection and colour are reset before hit testing.
				removeCallbacks(clearRunnable);
				resetPattern();
				cell = hitCell(touchX, touchY);
				// A press between circles starts nothing, but a later move that reaches a circle
				// can still start the pattern.
				if (cell >= 0) {
					inProgress = true;
					if (listener != null) {
						listener.onPatternStart();
					}
					addCell(cell);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				cell = hitCell(touchX, touchY);
				// Moves over an already selected circle or over the gaps between circles are
				// ignored.
				if (cell >= 0 && !selected[cell]) {
					if (!inProgress) {
						inProgress = true;
						if (listener != null) {
							listener.onPatternStart();
						}
					} else {
						// Before the new cell is added, any cell crossed on the straight line from
						// the previous cell goes in first. A swipe from 0 to 2 therefore reports
						// 0, 1, 2.
						addMiddleCell(pattern.get(pattern.size() - 1), cell);
					}
					addCell(cell);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (inProgress) {
					inProgress = false;
					if (listener != null) {
						// The listener gets a copy, so keeping or changing it does not touch the
						// view's pattern. The pattern stays on screen until the next press or
						// clear.
						listener.onPatternDetected(new ArrayList<Integer>(pattern));
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (inProgress) {
					// Unlike release, cancel resets the pattern and colour, and it reports
					// onPatternCleared only if a gesture had started.
					resetPattern();
					if (listener != null) {
						listener.onPatternCleared();
					}
				}
				break;
		}
		// Every handled event repaints and returns true, so the view keeps receiving the rest of
		// the gesture.
		invalidate();
		return true;
	}

	private void addCell(int cell) {
		selected[cell] = true;
		pattern.add(cell);
		if (listener != null) {
			// Called once for each added cell, including filled-in middle cells, each time with a
			// fresh copy of the whole pattern so far.
			listener.onPatternCellAdded(new ArrayList<Integer>(pattern));
		}
	}

	// 从 from 直线划到 to 时越过的中间格（如 0 到 2 越过 1）
	private void addMiddleCell(int from, int to) {
		// The middle cell exists only when both the row sum and the column sum are even. From 0
		// (row 0, col 0) to 8 (row 2, col 2) both sums are 2, so middle = 1*3+1 = 4. From 0 to 5
		// the row sum is 1, so nothing is added.
		int rowSum = from / SIZE + to / SIZE;
		int colSum = from % SIZE + to % SIZE;
		if (rowSum % 2 == 0 && colSum % 2 == 0) {
			int middle = rowSum / 2 * SIZE + colSum / 2;
			// A middle cell that is already selected is not added again, which keeps each cell in
			// pattern only once.
			if (middle != from && middle != to && !selected[middle]) {
				addCell(middle);
			}
		}
	}

	/**
	 * The padded content is split into SIZE equal parts. The result is zero or negative before
	 * layout, or when padding fills the view.
	 */
	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
	}

	private float centerX(int cell) {
		return getPaddingLeft() + cellWidth() * (cell % SIZE + 0.5f);
	}

	private float centerY(int cell) {
		return getPaddingTop() + cellHeight() * (cell / SIZE + 0.5f);
	}

	// 落在某格圆圈范围内时返回格子编号，否则 -1
	private int hitCell(float x, float y) {
		float cellWidth = cellWidth();
		float cellHeight = cellHeight();
		// Without usable cells no touch can hit, which also keeps the divisions below from
		// producing meaningless columns.
		if (cellWidth <= 0 || cellHeight <= 0) {
			return -1;
		}
		// The cast truncates toward zero, so a touch just left of or above the padding would map
		// to column or row 0. The next check rejects such touches by comparing x and y with the
		// padding directly.
		int col = (int) ((x - getPaddingLeft()) / cellWidth);
		int row = (int) ((y - getPaddingTop()) / cellHeight);
		if (x < getPaddingLeft() || y < getPaddingTop() || col >= SIZE || row >= SIZE) {
			return -1;
		}
		int cell = row * SIZE + col;
		float dx = x - centerX(cell);
		float dy = y - centerY(cell);
		// The hit radius is 40% of the shorter cell side, larger than the 30% drawn radius, so a
		// touch just outside the ring still counts. With 100px cells, the ring is drawn at radius
		// 30 and touches within 40 are accepted.
		float hitRadius = Math.min(cellWidth, cellHeight) * 0.4f;
		return dx * dx + dy * dy <= hitRadius * hitRadius ? cell : -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Lines are drawn before the circles so that the circles paint over the line ends.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
		int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		linePaint.setColor(activeColor);
		for (int i = 1; i < pattern.size(); i++) {
			int from = pattern.get(i - 1);
			int to = pattern.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
		}
		// While the gesture is in progress, an extra segment follows the finger from the last cell
		// to the latest touch point.
		if (inProgress && !pattern.isEmpty()) {
			int last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}

		// Selected circles use the mode colour and get a filled dot at 35% of the radius, while
		// the others stay grey rings.
		for (int cell = 0; cell < SIZE * SIZE; cell++) {
			int color = selected[cell] ? activeColor : COLOR_NORMAL;
			circlePaint.setColor(color);
			canvas.drawCircle(centerX(cell), centerY(cell), radius, circlePaint);
			if (selected[cell]) {
				dotPaint.setColor(color);
				canvas.drawCircle(centerX(cell), centerY(cell), radius * 0.35f, dotPaint);
			}
		}
	}
}
