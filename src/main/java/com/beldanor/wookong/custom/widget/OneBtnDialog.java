/*
 * Message dialog with one button. The message and an optional button label are stored at
 * construction and applied in onCreate. Tapping the button dismisses the dialog and then forwards
 * the click to the caller's listener.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldanor.wookong.R;

/**************************************
 * 自定义弹框，只有一个按钮
 **************************************/
public class OneBtnDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener onClickListener;
    private String hintText;
    private String btnText;

    public OneBtnDialog(Context context, View.OnClickListener listener, String text) {
        // With no label, the button keeps the text from the layout.
        this(context, listener, text, null);
    }

    public OneBtnDialog(Context context, View.OnClickListener listener, String text, String btnText) {
        super(context, R.style.dialog_style_alpha_in_out);
        onClickListener = listener;
        hintText = text;
        this.btnText = btnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_btn);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tv = (TextView) findViewById(R.id.tv);
        // An empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(hintText)) {
            tv.setText(hintText);
        }

        TextView btn = (TextView) findViewById(R.id.btn);
        if (!TextUtils.isEmpty(btnText)) {
            btn.setText(btnText);
        }
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the caller's listener runs after the dialog has started closing.
        dismiss();
        if (v.getId() == R.id.btn && onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
