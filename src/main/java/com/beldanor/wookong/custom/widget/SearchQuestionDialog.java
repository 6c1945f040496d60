/*
 * Alert dialog with a text field for a question number. Pressing search with text opens that
 * question's detail screen and closes the dialog; an empty field shows a toast and keeps the
 * dialog open.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beldanor.wookong.R;
import com.beldanor.wookong.util.helper.WKIntent;

/**
 * 搜索题目
 */

public class SearchQuestionDialog extends AlertDialog implements View.OnClickListener {

    private Activity activity;

    private Button btn_search;
    private EditText et_question_number;

    public SearchQuestionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if(window != null) {
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it sees no editable view. Clearing it
            // and asking for always-visible soft input lets the keyboard come up for the EditText
            // from the custom layout.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        setContentView(R.layout.dialog_seach_question);
        btn_search= (Button) findViewById(R.id.btn_search);
        et_question_number= (EditText) findViewById(R.id.et_question_number);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==btn_search){
            String number=et_question_number.getText().toString();
            if(!TextUtils.isEmpty(number)){
                // The text is passed as typed; only an empty field is rejected, so whitespace-only
                // input still opens the screen.
                WKIntent.getInstance().go2ProjectDetailAc(activity,number,"");
                dismiss();
            }else{
                Toast.makeText(activity, "题目编号不能为空", Toast.LENGTH_LONG).show();
            }

        }


    }
}
