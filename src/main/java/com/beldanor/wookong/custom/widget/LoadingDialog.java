/*
 * Waiting dialog that shows the loading layout and stays up through taps outside it, so code must
 * dismiss it when the work ends.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import cn.zy.base.ZYDialog;

import com.beldanor.wookong.R;

/**************************************
 * 等待框
 **************************************/
public class LoadingDialog extends ZYDialog {

    private ProgressBar progressBar;

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
