/*
 * Shows the soft keyboard for an EditText after giving it focus, or hides it using that view's
 * window token.
 */
package cn.zy.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class ZYSoftKeyboard {

	public static void show(Context context, EditText et) {
		// The input method shows only for the focused view, so focus comes first.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hide(Context context, EditText et) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
