/*
 * Keeps the proportion question's input fields in one process-wide instance and runs counts and
 * fills over them. The view passes an array here and then fills its slots. Every check reads all
 * slots, so setEditText must have run and each slot must hold a field. Empty text counts as unset,
 * and other text is parsed as an int.
 */
package com.beldanor.wookong.ui.question.view.child.proportion;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.custom.view.NineImagesGridLayout;
import com.beldanor.wookong.ui.question.view.QuestionView;

import java.util.ArrayList;

public class ProportionHolder {

    private EditText[] ets;
    /**
     * Created on the first getInstance call and shared by every caller afterwards, so the array
     * from the latest setEditText is the one all checks see.
     */
    private static ProportionHolder Instance;

    public static ProportionHolder getInstance() {
        if (Instance == null) {
            Instance = new ProportionHolder();
        }
        return Instance;
    }

    void setEditText(EditText[] ets) {
        this.ets = ets;
    }

    EditText[] getEditText() {
        return ets;
    }

    /**
     * Shows the image grid with a label made of a prefix and the 1-based index, so index 0 ends in
     * "1". The grid is hidden when images is null or empty.
     */
    void addImageView(View view, ArrayList<ItemImage> images, int index) {
        NineImagesGridLayout vg = (NineImagesGridLayout) view.findViewById(R.id.nigl_sequence_option);
        if (images != null && images.size() > 0) {
            vg.setVisibility(View.VISIBLE);
            vg.setImages(images, "选项" + (index + 1));
        } else {
            vg.setVisibility(View.GONE);
        }
    }

    int getEmptyTextSize() {
        int count = 0;
        for (EditText et : ets) {
            String str_num = et.getText().toString();
            if (TextUtils.isEmpty(str_num)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Enables the button as soon as any field has text, and disables it only when every field is
     * empty.
     */
    void checkOptionCompleteness(QuestionView.Callback mCallback) {
        for (EditText et : ets) {
            String str_num = et.getText().toString();
            if (!TextUtils.isEmpty(str_num)) {
                mCallback.setButtonEnable(true);
                return;
            }
        }
        mCallback.setButtonEnable(false);
    }

    // When exactly one field is still empty, fill it with the remainder of s_max
    void completionOption(int s_max) {
        int size = ets.length;
        String s;
        int v;
        int index_empty_et = -1;
        int value = 0;
        for (int i = 0; i < ets.length; i++) {
            s = ets[i].getText().toString();
            if (!TextUtils.isEmpty(s)) {
                size--;
                v = Integer.parseInt(s);
                value += v;
            } else {
                index_empty_et = i;
            }
        }
        // For example, with s_max 100 and fields "30", "" and "50", size drops to 1, value is 80
        // and the empty field receives "20". With two or more empty fields, nothing is filled.
        if (size == 1 && index_empty_et != -1) {
            ets[index_empty_et].setText(String.valueOf(s_max - value));
        }
    }
}
