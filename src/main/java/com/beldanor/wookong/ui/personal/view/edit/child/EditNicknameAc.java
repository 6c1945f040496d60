/*
 * Edits the nickname: it prefills the text passed in under the "nickname" extra and, on save,
 * returns the edited text under INTENT_KEY_NICKNAME with RESULT_OK before finishing.
 */
package com.beldanor.wookong.ui.personal.view.edit.child;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.ui.base.view.WKBaseAc;

/**
 * 修改昵称
 */
@SetContentView(R.layout.ac_edit_name)
public class EditNicknameAc extends WKBaseAc {

    /** 昵称返回码 */
    public static final int REQUEST_CODE_NICKNAME = 0;
    public static final String INTENT_KEY_NICKNAME = "intent_key_nickname";
    @FindView
    private EnableButton btn_save;
    @FindView
    private EditText et_nickname;

    private String nickname;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.btn_save);
        btn_save.setEnableType(et_nickname);
        // If the caller passed no "nickname" extra this is null and the field starts empty.
        nickname = getIntent().getStringExtra("nickname");
        et_nickname.setText(nickname);
        // Places the cursor after the prefilled text so typing appends rather than inserts at the
        // start.
        et_nickname.setSelection(et_nickname.getText().toString().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                Intent intent = getIntent();
                // The text is returned untrimmed, exactly as typed.
                intent.putExtra(INTENT_KEY_NICKNAME, et_nickname.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                super.onClick(view);
        }
    }
}
