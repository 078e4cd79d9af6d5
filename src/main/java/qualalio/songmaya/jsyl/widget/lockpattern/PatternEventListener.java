/*
 * Callbacks that LockPatternViewOfYZ makes while it handles touch events. Each list handed over is
 * a fresh copy holding Integer cell numbers.
 */
package qualalio.songmaya.jsyl.widget.lockpattern;

import java.util.List;

/**
 * LockPatternViewOfYZ 的回调。cells 是已划过的格子编号（Integer，0-8，行优先），按划过的顺序。
 */
public interface PatternEventListener {

	/**
	 * 手指按到第一个格子。
	 */
	void onPatternStart();

	/**
	 * 划到一半被取消，图案已清空。
	 */
	void onPatternCleared();

	/**
	 * Called after every added cell, filled-in middle cells included, with the whole pattern so
	 * far.
	 */
	void onPatternCellAdded(List cells);

	/**
	 * 手指抬起，图案完成。
	 */
	void onPatternDetected(List cells);
}
