/*
 * android-wheel (kankan.wheel.widget) 的替身 (stand-in for OnWheelChangedListener),
 * written for this project from its callers (LinkageView); not the library's code.
 */
package kankan.wheel.widget;

/**
 * 滚轮当前项改变时的回调
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel 当前项改变了的滚轮
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
