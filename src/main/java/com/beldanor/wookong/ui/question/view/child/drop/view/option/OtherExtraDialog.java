/*
 * Dialog for entering up to maxLength characters of extra text for an ItemChoice, prefilled with
 * earlier text. A watcher keeps a remaining-character count and enables the confirm button only
 * while the field is non-empty, and a LengthFilter caps input. Confirming with text stores it on
 * the choice through setCustomText and passes the choice to OtherDataCallback. Each call to
 * dataCallback dismisses the dialog, with text or without.
 */
package com.beldanor.wookong.ui.question.view.child.drop.view.option;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.base.ZYDialog;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.ItemChoice;

public class OtherExtraDialog extends ZYDialog{

    private OtherDataCallback otherDataCallback;

    private ItemChoice dropChoice;

    private String customText;

    /**
     * Shared by the length filter, the initial count and the watcher, so all three use the same
     * cap.
     */
    private int maxLength = 500;

    private EditText editText;

    public OtherExtraDialog(Activity context, OtherDataCallback otherDataCallback, ItemChoice dropChoice,String customText) {
        super(context, R.style.dialog_style_btm_in_btm_out);
        this.otherDataCallback = otherDataCallback;
        this.dropChoice = dropChoice;
        this.customText = customText;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_other_extra);
        editText = (EditText) findViewById(R.id.et_extra);
        Button btn_sure = (Button)findViewById(R.id.btn_sure);
        TextView tv_remain_count = (TextView) findViewById(R.id.tv_remain_count);

        int remainCount = maxLength;

        // With customText "abc" the field shows it with the cursor at the end, and remainCount
        // becomes 500 - 3 = 497.
        if(!TextUtils.isEmpty(customText)){
            editText.setText(customText);
            editText.setSelection(customText.length());
            remainCount = maxLength - customText.length();
        }

        setViewsClickByID(R.id.iv_close,R.id.btn_cancel,R.id.btn_sure);
        // The watcher is added after the prefill, so setText above does not trigger it; that is
        // why the count and button are set by hand below.
        editText.addTextChangedListener(new ExtraTextWatcher(tv_remain_count,maxLength,btn_sure));
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);

        tv_remain_count.setText(String.valueOf(remainCount));
        // Sets the starting button state, since the watcher has not fired yet.
        btn_sure.setEnabled(editText.getText().length()>0);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        // Only btn_sure has its own branch; iv_close and btn_cancel reach the default case and get
        // nothing beyond super.onClick.
        switch (v.getId()) {
            case R.id.btn_sure:
                dataCallback();
                break;
            default:
                break;
        }
    }

    private void dataCallback() {
        String txt = editText.getText().toString();
        // Empty text sends no callback, but the dialog is still dismissed.
        if(!TextUtils.isEmpty(txt)){
            // A null choice skips setCustomText but is still passed to the callback.
            if(dropChoice!=null){
                dropChoice.setCustomText(txt);
            }
            otherDataCallback.answerDataCallback(dropChoice);
        }
        dismiss();
    }

    private class ExtraTextWatcher implements TextWatcher{

        private TextView tv_remain_number;

        private int maxLength;

        private Button btn_sure;

        ExtraTextWatcher(TextView tv_remain_number,int maxLength,Button btn_sure){
            this.tv_remain_number = tv_remain_number;
            this.maxLength = maxLength;
            this.btn_sure = btn_sure;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Ten typed characters give 500 - 10 = 490; a negative result is shown as 0.
            int remain = maxLength-s.length();
            if(remain>=0){
                tv_remain_number.setText(String.valueOf(remain));
            }else{
                tv_remain_number.setText(String.valueOf(0));
            }
            btn_sure.setEnabled(s.length()>0);
        }

        @Override public void afterTextChanged(Editable s) {

        }
    }
}
