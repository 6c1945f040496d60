/*
 * Wraps an inflated option row (radio icon, label, optional edit box, image grid and divider)
 * inside this LinearLayout. The SiteType constructor inflates the row and records which highlight
 * drawable fits the row's position. setChecked swaps the radio icon and applies or clears that
 * highlight. For a checked "other" option it also focuses the edit box and shows the keyboard;
 * otherwise it empties the box and hides the keyboard. The row's views are created only by the
 * SiteType constructor, and every method except isChecked uses them.
 */
package com.beldanor.wookong.custom.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYSoftKeyboard;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ItemImage;

import java.util.ArrayList;

public class OptionTextView extends LinearLayout {
    /**
     * The inflated row. It, not this outer layout, receives the highlight background and the click
     * listener.
     */
    private View       parentView;
    private ImageView  iv;
    private TextView   tv;
    private EditText   et;
    private View       line;
    private NineImagesGridLayout nineImagesGridLayout;
    private boolean    isOtherOption;
    /**
     * Drawable id chosen by setBgColor from the SiteType. It is applied only while the option is
     * checked.
     */
    private int        backgroundResource;
    private boolean    isChecked;
    private Context    context;

    /**
     * 布局位置,这样做的目的为了设置不同的背景
     */
    public enum SiteType {
        top,
        middle,
        bot,
    }

    public OptionTextView(Context context, SiteType siteType) {
        super(context);
        this.context = context;
        init();
        setBgColor(siteType);
    }


    public OptionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text) {
        // Null or empty text leaves the label as it is.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    /**
     * @param isOtherOption 是否需要设置成 其他选项
     */
    public void setOtherOption(boolean isOtherOption) {
        this.isOtherOption = isOtherOption;
        // Passing false does not hide the edit box again; it only changes how setChecked treats
        // focus.
        if (isOtherOption) {
            et.setVisibility(VISIBLE);
        }
    }


    /**
     * 设置选项的图片
     */
    public void setImageView(ArrayList<ItemImage> images){
        // A null or empty list leaves the grid's visibility untouched.
        if(images != null && images.size() > 0){
            nineImagesGridLayout.setVisibility(VISIBLE);
            nineImagesGridLayout.setImages(images);
        }
    }


    /**
     * 隐藏或展示底部分割线
     *
     * @param show true展示
     */
    public void showBotLine(boolean show) {
        // INVISIBLE keeps the divider's space, so row height stays the same whether or not the
        // line shows.
        line.setVisibility(show ? VISIBLE : INVISIBLE);
    }


    public void setChecked(boolean checked) {
        this.isChecked = checked;
        iv.setImageResource(checked ? R.mipmap.icon_radio_selected : R.mipmap.icon_radio);
        // Resource 0 removes the background, so an unchecked row has none.
        parentView.setBackgroundResource(checked ? backgroundResource : 0);

        // Only a checked "other" option gets focus and the keyboard. Every other call, including
        // checking a normal option, empties the edit box and drops its focusability.
        if (isOtherOption && checked) {
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
            et.findFocus();
            ZYSoftKeyboard.show(context, et);
        } else {
            et.setText(null);
            et.setFocusable(false);
            ZYSoftKeyboard.hide(context, et);
        }

    }

    public boolean isChecked() {
        return isChecked;
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        parentView.setOnClickListener(l);
        et.setOnClickListener(l);
    }

    public void setOnTextChangeListener(TextWatcher textWatcher) {
        // addTextChangedListener appends, so repeated calls stack watchers rather than replace
        // them.
        et.addTextChangedListener(textWatcher);
    }

    private void init() {
        // Inflated without a parent, so the root's XML layout params are ignored and addView gives
        // it this layout's default params.
        parentView = LayoutInflater.from(context).inflate(R.layout.v_question_option_discard, null);
        iv = (ImageView) parentView.findViewById(R.id.iv_option);
        tv = (TextView) parentView.findViewById(R.id.tv_option);
        et = (EditText) parentView.findViewById(R.id.et_option);
        line = parentView.findViewById(R.id.v_line);
        nineImagesGridLayout = (NineImagesGridLayout) parentView.findViewById(R.id.nigl_option);
        addView(parentView);
    }

    /**
     * 设置背景颜色
     */
    private void setBgColor(SiteType siteType) {
        // A null siteType makes the enum switch throw NullPointerException.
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


}
