/*
 * Centered dialog with a message and two buttons. Either button dismisses it and forwards the
 * clicked view to one shared listener, which tells the buttons apart by id. Texts given to the
 * constructor replace the layout's defaults only when they are non-empty.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldanor.wookong.R;

/**
 * 通用的两个按钮点击事件
 */
public class TwoBtnDialog extends Dialog implements View.OnClickListener {
    private String txt_title, txt_cancel, txt_confirm;
    private TextView tv, tv_cancel, tv_confirm;
    private View.OnClickListener onClickListener;

    /**
     * Keeps every layout text as it is.
     */
    public TwoBtnDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        this(context, null, null, null, onClickListener);
    }

    public TwoBtnDialog(@NonNull Context context, String txt_title,
                        String txt_cancel, String txt_confirm, View.OnClickListener onClickListener) {
        super(context, R.style.default_dialog_style);
        this.txt_title = txt_title;
        this.txt_cancel = txt_cancel;
        this.txt_confirm = txt_confirm;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        tv = (TextView) findViewById(R.id.tv);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        if (!TextUtils.isEmpty(txt_title)) {
            tv.setText(txt_title);
        }
        if (!TextUtils.isEmpty(txt_cancel)) {
            tv_cancel.setText(txt_cancel);
        }
        if (!TextUtils.isEmpty(txt_confirm)) {
            tv_confirm.setText(txt_confirm);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, then the listener gets the view and checks for tv_cancel
        // or tv_confirm itself. With a null listener, both buttons just close the dialog.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    /**
     * tv exists only after onCreate, which the first super.show() runs, so the text is set
     * afterwards. It replaces any title given to the constructor.
     */
    public void show(String s) {
        super.show();
        tv.setText(s);
    }

    @Override
    public void onBackPressed() {
//禁止点击返回键取消对话框
    }
}
