/*
 * The two states that both pattern views read to pick the highlight colour.
 */
package qualalio.songmaya.jsyl.widget.lockpattern;

/**
 * 手势图案的显示状态：正确（蓝色）或错误（红色）。
 */
public enum DisplayMode {
	Correct,
	Wrong
}
