/*
 * Builds one choice row of a question from an ItemChoice. init inflates the row, and setInfo fills
 * the label, the icon type (radio when isSingle, check box otherwise) and the images. For an
 * "other" choice (edit == 1) it also shows a tappable supplementary text field. Tapping the row
 * toggles it in multi mode and only checks it in single mode. Tapping the "other" field, or
 * checking an "other" row, opens OtherExtraDialog. Text confirmed there comes back through
 * answerDataCallback and is stored both in tvOther and in the ItemChoice.
 */
package com.beldanor.wookong.custom.view.option;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.custom.view.NineImagesGridLayout;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;

public class OptionTextView extends LinearLayout implements View.OnClickListener,
        OtherDataCallback {
    private View               parentView;
    private ImageView          ivCheckBox;
    private TextView           tvText;
    private TextView           tvOther;
    private View               line;
    private NineImagesGridLayout nineImagesGridLayout;
    private boolean            isOtherOption;
    private int                backgroundResource;
    private boolean            isChecked;
    private Context            context;
    private boolean            isSingle;
    private OnCheckedChangeListener changeListener;
    /**
     * Owned by the caller and written to directly: setChecked and answerDataCallback change its
     * custom text on this same object.
     */
    private ItemChoice itemChoice;
    private SiteType   siteType;
    private OtherExtraDialog extraDialog;

    /**
     * 布局位置,这样做的目的为了设置不同的背景
     */
    public enum SiteType {
        top,
        middle,
        bot,
    }


    /**
     * @param itemChoice 选项数据
     */
    public OptionTextView(Context context, SiteType siteType, ItemChoice itemChoice) {
        // Defaults to single choice.
        this(context, siteType, true, itemChoice);
    }

    /**
     * @param itemChoice 选项数据
     */
    public OptionTextView(Context context, SiteType siteType, boolean isSingle, ItemChoice itemChoice) {
        super(context);
        this.context = context;
        this.isSingle = isSingle;
        this.itemChoice = itemChoice;
        this.siteType = siteType;
        init();
    }


    public OptionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
    }

    /**
     * 设置选项的图片
     */
    public void setImageView(ArrayList<ItemImage> images) {
        if (images != null && images.size() > 0) {
            nineImagesGridLayout.setVisibility(VISIBLE);
            nineImagesGridLayout.setImages(images);
        }
    }

    /**
     * 设置勾选状态变化的监听
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 返回选择项数据
     * @return choice
     */
    public ItemChoice getItemChoice() {
        return itemChoice;
    }

    /**
     * 隐藏或展示底部分割线
     *
     * @param show true展示
     */
    public void showBotLine(boolean show) {
        line.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置是否勾选
     * @param checked 是否勾选
     */
    public void setChecked(boolean checked) {
        // Notifies changeListener on every call, even when the state is unchanged, so the listener
        // must be set before the first click.
        this.isChecked = checked;
        // Checked selects a selected icon and isSingle selects radio over check box. For example,
        // a checked multi-choice row gets icon_checkbox_selected.
        ivCheckBox.setImageResource(checked ? isSingle ? R.mipmap.icon_radio_selected : R.mipmap
                .icon_checkbox_selected : isSingle ? R.mipmap.icon_radio : R.mipmap.icon_checkbox);
        parentView.setBackgroundResource(checked ? backgroundResource : 0);
        //去掉勾选时,将数据置空
        if (!checked && isOtherOption) {
            // Clearing both the view and the data means a later re-check opens the dialog empty.
            tvOther.setText("");
            itemChoice.setCustomText("");
        }
        //勾选变化后,回调给item
        changeListener.onCheckedChanged(checked);
    }

    public boolean isChecked() {
        return isChecked;
    }


    public boolean isSingle() {
        return isSingle;
    }

    private void init() {
        // No parent is passed, so the root's XML layout params are dropped and addView applies
        // this layout's defaults.
        parentView = LayoutInflater.from(context).inflate(R.layout.v_question_option, null);
        ivCheckBox = (ImageView) parentView.findViewById(R.id.iv_option);
        tvText = (TextView) parentView.findViewById(R.id.tv_option);
        tvOther = (TextView) parentView.findViewById(R.id.tv_other);
        line = parentView.findViewById(R.id.v_line);
        nineImagesGridLayout = (NineImagesGridLayout) parentView.findViewById(R.id.nigl_option);
        addView(parentView);
        // setInfo reads the views found above and the constructor's fields, so it must run after
        // both.
        setInfo();
        tvOther.setOnClickListener(this);
        // Uses View's own setOnClickListener, since this class does not override it. Taps on
        // tvOther go to that view's own registration.
        setOnClickListener(this);
    }

    private void setInfo() {
        //1为“其他”类型
        isOtherOption = itemChoice.getEdit() == 1;
        setBgColor(siteType);
        // "Other" rows show a fixed string resource instead of the choice text; other rows pass
        // their text through overwriteRichText.
        tvText.setText(isOtherOption ? getResources()
                .getString(R.string.other) : WKQuestionUiUtil.overwriteRichText
                (itemChoice.getText()));
        ivCheckBox.setImageResource(isSingle ? R.mipmap.icon_radio : R.mipmap.icon_checkbox);
        if (itemChoice.getImages() != null && itemChoice.getImages().size() > 0) {
            setImageView(itemChoice.getImages());
        }
        tvOther.setVisibility(isOtherOption ? VISIBLE : GONE);
    }

    /**
     * 设置背景颜色
     *
     * @param siteType 背景类型
     */
    private void setBgColor(SiteType siteType) {
        switch (siteType) {
            case top:
                backgroundResource = R.drawable.bg_option_top_select;
                break;
            case middle:
                backgroundResource = R.drawable.bg_option_middle_select;
                break;
            case bot:
                backgroundResource = R.drawable.bg_option_bottom_select;
                break;
        }
    }

    /**
     * 点击分别设置
     * 1,其他选项的点击弹出补充数据的dialog
     * 2,普通选项点击直接改变勾选状态(即:多选性)
     */
    @Override
    public void onClick(View view) {
        // If the field is still empty, the row is checked first, which notifies the listener, and
        // then the dialog opens. A filled field only reopens the dialog, leaving the check state
        // alone.
        if (view.getId() == R.id.tv_other) {
            //如果没有数据就设置当前选项为,勾选
            if (TextUtils.isEmpty(tvOther.getText().toString())) setChecked(true);
            showOtherExtraDialog();
        } else {
            //1,多选时,已勾选的话,点击取消勾选
            //2,否则点击设为勾选
            if (isChecked && !isSingle) {
                setChecked(false);
            } else {
                setChecked(true);
                if (isOtherOption) {
                    showOtherExtraDialog();
                }
            }
        }
    }

    /**
     * 补充数据dialog
     *
     */
    private void showOtherExtraDialog() {
        // The cast needs the view to have been built with an Activity context; any other Context
        // throws ClassCastException. A new dialog is created on each call.
        extraDialog = new OtherExtraDialog((Activity) context, itemChoice
                .getCustomText(), this);
        extraDialog.show();
    }

    /**
     * 补全数据回调
     *
     * @param text 数据
     */
    @Override
    public void answerDataCallback(String text) {
        // The dialog reports only non-empty text, so confirming an empty box keeps the previous
        // value.
        tvOther.setText(text);
        itemChoice.setCustomText(text);
    }
}
