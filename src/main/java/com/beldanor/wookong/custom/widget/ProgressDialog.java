/*
 * Dialog holding one progress bar that callers update through setProgress. It is set up in the
 * constructor so that neither back presses nor outside taps close it, so code must dismiss it.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.beldanor.wookong.R;

/**************************************
 * 进度条弹框
 **************************************/
public class ProgressDialog extends Dialog {

    private ProgressBar pb;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.default_dialog_style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(R.layout.dialog_progress);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    /**
     * pb is set only in onCreate, so this must be called after the dialog is shown. The max is
     * reset only when it differs; setProgress(30, 100) shows 30 of 100.
     */
    public void setProgress(int progress, int max) {
        if (pb.getMax() != max) {
            pb.setMax(max);
        }
        pb.setProgress(progress);
    }
}
