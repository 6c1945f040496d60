/*
 * A bottom dialog for entering the supplementary text of an "other" choice. onCreate fills the
 * edit box with the current text and puts the caret at the end. It caps input at maxLength with a
 * LengthFilter and attaches ExtraTextWatcher, which keeps the remaining-count label and the
 * confirm button in step with the length. Confirm hands non-empty text to the OtherDataCallback
 * and dismisses. The close and cancel ids are registered through setViewsClickByID and reach
 * super.onClick.
 */
package com.beldanor.wookong.custom.view.option;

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

public class OtherExtraDialog extends ZYDialog {


    private OtherDataCallback otherDataCallback;
    private String            showText;
    private EditText          editText;
    /**
     * One value drives both the filter and the counter, so the two stay in agreement.
     */
    private int               maxLength = 500;

    OtherExtraDialog(Activity context, String showText, OtherDataCallback
            otherDataCallback) {
        super(context, R.style.dialog_style_btm_in_btm_out);
        this.otherDataCallback = otherDataCallback;
        this.showText = showText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_other_extra);
        editText = (EditText) findViewById(R.id.et_extra);
        Button btnOk = (Button) findViewById(R.id.btn_sure);
        final TextView viewById = (TextView) findViewById(R.id.tv_remain_count);
        editText.setText(TextUtils.isEmpty(showText) ? "" : showText);
        // Places the caret after the existing text so typing appends.
        editText.setSelection(editText.getText().length());
        setViewsClickByID(R.id.iv_close, R.id.btn_cancel, R.id.btn_sure);
        // The text was set before the watcher existed, so the count and the button state are
        // initialised by hand below.
        editText.addTextChangedListener(new ExtraTextWatcher(viewById, maxLength, btnOk));
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
        // For example, 120 existing characters show 380.
        viewById.setText(String.valueOf(maxLength - editText.getText().length()));
        btnOk.setEnabled(editText.getText().length() > 0);
    }

    @Override
    public void onClick(View view) {
        // super runs first so the base dialog handles every registered id; only the confirm id
        // also returns data.
        super.onClick(view);
        if (view.getId() == R.id.btn_sure) {
            dataCallback();
        }
    }

    /**
     * 数据回调
     */
    private void dataCallback() {
        String text = editText.getText().toString();
        // Empty text is not reported, so the option keeps its previous text. The dialog is
        // dismissed either way.
        if (!TextUtils.isEmpty(text)) {
            otherDataCallback.answerDataCallback(text);
        }
        dismiss();
    }

    /**
     * 输入监听:更新剩余字数并控制确定按钮是否可用
     */
    private class ExtraTextWatcher implements TextWatcher {

        private Button   btnSure;
        private TextView countView;
        private int      maxLength;

        ExtraTextWatcher(TextView countView, int maxLength, Button btnSure) {
            this.countView = countView;
            this.maxLength = maxLength;
            this.btnSure = btnSure;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int remain = maxLength - s.length();
            // Floors the count at 0, so the label never shows a negative number.
            if (remain >= 0) {
                countView.setText(String.valueOf(remain));
            } else {
                countView.setText(String.valueOf(0));
            }
            // Confirm is enabled only while at least one character is present.
            btnSure.setEnabled(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
