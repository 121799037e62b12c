/*
 * Callback through which a dialog reports the pressed button, passing one of the four button tag
 * constants to refreshUI.
 */
package com.dorrizo.fenvavex.utils.dialog;

public interface CommonShowInfoDialogListener {
	public static String BTN_LEFT = "BTN_LEFT";
	public static String BTN_MIDDLE = "BTN_MIDDLE";
	public static String BTN_RIGHT = "BTN_RIGHT";
	public static String BTN_CANCEL = "BTN_CANCEL";

	/**
	 * 更新UI的接口
	 * 
	 * @param str
	 *            按钮标识，如 BTN_LEFT
	 */
	public void refreshUI(String str);

}
