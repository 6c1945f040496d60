/*
 * Callback for a click on a child view, carrying an action code and a position string.
 */
package cn.zy.utils;

import android.view.View;

public interface OnChildViewClickListener {
    public void onChildViewClick(View childView, int action, String position);
}
