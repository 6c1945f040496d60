/*
 * Title bar view that inflates a fixed layout into itself and sets its background colour, left and
 * right images, and left, right and centre texts from XML attributes. The setters return the bar
 * so that calls can be chained. A text that is null or empty, or an image resource of -1, hides
 * the matching view.
 */
package com.beldanor.wookong.ui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.views.StatusBarTitleLayout;

import com.beldanor.wookong.R;

public class WKTitleBar extends FrameLayout {
    private TextView tv_title_left;
    private TextView tv_title_center;
    private TextView tv_title_right;
    private ImageView iv_title_left;
    private ImageView iv_title_right;
    private StatusBarTitleLayout sbtl_title_bg;

    public WKTitleBar(Context context) {
        this(context, null);
    }

    public WKTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so every construction path inflates
     * the layout and applies the attributes. When attrs is null, every attribute read below falls
     * back to its default.
     */
    public WKTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, R.layout.layout_title_bar, this);
        sbtl_title_bg = (StatusBarTitleLayout) findViewById(R.id.sbtl_title_bg);

        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);

        Context appContext = context.getApplicationContext();
        // The indices 0 to 5 below are positions in the R.styleable.WKTitleBar array, so they
        // depend on that array's order. The background defaults to purple_d, missing images
        // default to -1, which hides them, and missing texts are null, which also hides them.
        TypedArray ta = appContext.obtainStyledAttributes(attrs, R.styleable.WKTitleBar);

        int bgColorRes = ta.getResourceId(0, R.color.purple_d);
        int leftImgRes = ta.getResourceId(1, -1);
        int rightImgRes = ta.getResourceId(2, -1);
        String leftText = ta.getString(3);
        String rightText = ta.getString(4);
        String centerText = ta.getString(5);

        setTitleBg(bgColorRes);
        setTitleText(centerText);
        setLeftImg(leftImgRes);
        setRightImg(rightImgRes);
        setLeftText(leftText);
        setRightText(rightText);
        // The typed array is recycled only after every value has been read, and it must not be
        // used afterwards.
        ta.recycle();
    }

    public TextView getTvTitleCenter() {
        return tv_title_center;
    }

    public WKTitleBar setTitleBg(@ColorRes int bgColor) {
        sbtl_title_bg.setBackgroundColor(getResources().getColor(bgColor));
        return this;
    }

    public WKTitleBar setLeftText(@StringRes int leftText) {
        // Each int overload resolves the string and delegates to the String version, so a resource
        // that holds an empty string also hides the view.
        return setLeftText(getResources().getString(leftText));
    }

    public WKTitleBar setLeftText(@Nullable String leftText) {
        if (TextUtils.isEmpty(leftText)) {
            tv_title_left.setVisibility(GONE);
        } else {
            tv_title_left.setVisibility(VISIBLE);
            tv_title_left.setText(leftText);
        }
        return this;
    }

    public void setOnLeftButtonClickListener(OnClickListener listener) {
        // The listener goes on the left text view only, so a click on the left image does not
        // reach it.
        tv_title_left.setOnClickListener(listener);
    }

    public WKTitleBar setRightText(@StringRes int rightText) {
        return setRightText(getResources().getString(rightText));
    }

    public WKTitleBar setRightText(@Nullable String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            tv_title_right.setVisibility(GONE);
        } else {
            tv_title_right.setVisibility(VISIBLE);
            tv_title_right.setText(rightText);
        }
        return this;
    }

    public void setOnRightButtonClickListener(OnClickListener listener) {
        // The listener goes on the right text view only, so a click on the right image does not
        // reach it.
        tv_title_right.setOnClickListener(listener);
    }

    public WKTitleBar setTitleText(@StringRes int titleText) {
        return setTitleText(getResources().getString(titleText));
    }

    public WKTitleBar setTitleText(@Nullable String titleText) {
        if (TextUtils.isEmpty(titleText)) {
            tv_title_center.setVisibility(GONE);
        } else {
            tv_title_center.setVisibility(VISIBLE);
            tv_title_center.setText(titleText);
        }
        return this;
    }

    public WKTitleBar setLeftImg(int leftImg) {
        // -1 is the value used when the attribute is missing and hides the image. Any other value
        // is set as a drawable resource.
        if (leftImg == -1) {
            iv_title_left.setVisibility(GONE);
        } else {
            iv_title_left.setVisibility(VISIBLE);
            iv_title_left.setImageResource(leftImg);
        }
        return this;
    }

    public WKTitleBar setRightImg(int rightImg) {
        if (rightImg == -1) {
            iv_title_right.setVisibility(GONE);
        } else {
            iv_title_right.setVisibility(VISIBLE);
            iv_title_right.setImageResource(rightImg);
        }
        return this;
    }

}
