/*
 * Base view for a single question. The constructor inflates a common layout that holds a stem
 * area, an options container and a hidden JSON logic panel, and it disables the caller's submit
 * button. setJson parses the question JSON. When the stem is shown, it fills the stem title by
 * putting in the texts of options chosen earlier, then calls the subclass hooks parseOptionJson
 * and addOptionView in that order. If a referenced option cannot be resolved, the question is
 * skipped through QuestionPresenter instead. Subclasses build their answer UI inside
 * ll_option_parent, report state through Callback and produce the result in saveAnswer.
 */
package com.beldanor.wookong.ui.question.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.Stem;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.custom.view.JsonView;
import com.beldanor.wookong.custom.view.NineImagesGridLayout;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKGson;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QuestionView extends FrameLayout implements View.OnClickListener {
    protected final static String TAG = "QuestionView";

    /**
     * Shared by every QuestionView instance; each constructor empties both lists and resets
     * IMAGE_INDEX, so they only hold data for the most recently built question.
     */
    public static final ArrayList<String> IMAGE_URLS = new ArrayList<>();
    public static final ArrayList<String> IMAGE_NAMES = new ArrayList<>();
    public static int IMAGE_INDEX = 0;

    protected LinearLayout ll_question_stem;
    protected JsonView tv_question_logic;
    protected LinearLayout ll_option_parent;

    protected LayoutInflater layoutInflater;
    protected Callback callback;
    protected String startTime;
    protected String qn;
    protected String qt;
    /**
     * Parsed question JSON; stays null until setJson gets a non-empty string, and subclasses read
     * it in parseOptionJson.
     */
    protected JSONObject jo_question;

    public interface Callback {
        void setButtonEnable(boolean isEnable);

        void finishQuestionAc();

        void showErrorMsg(String errorMsg);

        void countdown(long leftSeconds);

        void hideBackButton();

        void scroll(int y);

        void uploadAnswer(String url);
    }

    public QuestionView(Context context, Callback callback) {
        this(context, null, callback);
    }

    public QuestionView(Context context, AttributeSet attrs, Callback callback) {
        this(context, attrs, 0, callback);
    }

    /**
     * callback must be non-null, because it is called here to disable the button before any answer
     * exists.
     */
    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr, Callback callback) {
        super(context, attrs, defStyleAttr);
        this.callback = callback;
        this.startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        this.callback.setButtonEnable(false);

        layoutInflater = LayoutInflater.from(context);
        // Puts the common question layout into this view; the three findViewById lookups below
        // only work after it has been added.
        addView(R.layout.v_question, this);

        ll_question_stem = findViewById(R.id.ll_question_stem);
        ll_option_parent = findViewById(R.id.ll_option_parent);
        tv_question_logic = findViewById(R.id.tv_question_logic);
        if (IMAGE_URLS.size() > 0 || IMAGE_NAMES.size() > 0) {
            IMAGE_URLS.clear();
            IMAGE_NAMES.clear();
        }
        IMAGE_INDEX = 0;
    }

    /**
     * Sets the standard margin on the left, right and bottom of the options container; resetMargin
     * sets all four back to zero.
     */
    protected void setMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_option_parent.getLayoutParams();
        int i = getResources().getDimensionPixelSize(R.dimen.standard_margin);
        lp.setMargins(i, 0, i, i);
        ll_option_parent.setLayoutParams(lp);
    }

    protected void resetMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_option_parent.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        ll_option_parent.setLayoutParams(lp);
    }

    public QuestionView setQN(String qn) {
        this.qn = qn;
        return this;
    }

    public QuestionView setQT(String qt) {
        this.qt = qt;
        return this;
    }

    /**
     * Call this after construction: parsing runs the abstract hooks, and those read subclass
     * fields that are only set once the subclass constructor has run. Empty input is ignored, and
     * a JSONException is only printed.
     */
    public QuestionView setJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                jo_question = new JSONObject(json);
                parseStemJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Does nothing while the stem container is hidden, so in that case no options are parsed or
     * built either.
     */
    private void parseStemJson() throws JSONException {
        if (ll_question_stem.getVisibility() == VISIBLE) {
            Stem stem = WKGson.fromJson(jo_question.getString("stem"), Stem.class);

            TextView tv_title = ll_question_stem.findViewById(R.id.tv_title);
            TextView tv_description = ll_question_stem.findViewById(R.id.tv_description);
            NineImagesGridLayout nigl = ll_question_stem.findViewById(R.id.nigl);

            boolean isReplace = true;
            String replace_text = stem.getText();
            // Matches tokens such as {b#Bq7B#b}; removing the markers gives the option id q7, and
            // the token is replaced by the text of the first option returned for that id.
            Pattern p = Pattern.compile("\\{b#B[^#]+B#b\\}");
            Matcher m = p.matcher(stem.getText());
            while (m.find()) {
                String a = m.group();
                String id_option = a.replace("{b#B", "").replace("B#b}", "");
                ArrayList<ItemChoice> itemChoices = WKDataBase.A.getSelectedOption(id_option);
                // Resolution fails when the lookup returns null or an empty list, or when its
                // first item has special equal to 1; the loop then stops and the whole question is
                // skipped below.
                if (itemChoices != null && itemChoices.size() > 0 && itemChoices.get(0).getSpecial() != 1) {
                    replace_text = replace_text.replace(a, itemChoices.get(0).getText());
                } else {
                    isReplace = false;
                    break;
                }
            }
            // Options are parsed before their views are added, because subclasses build their
            // views from the parsed data.
            if (isReplace) {
                tv_title.setText(WKQuestionUiUtil.overwriteRichText(replace_text));
                if (TextUtils.isEmpty(stem.getDescription())) {
                    tv_description.setVisibility(View.GONE);
                    tv_description.setText(null);
                } else {
                    tv_description.setVisibility(View.VISIBLE);
                    tv_description.setText(stem.getDescription());
                }
                nigl.setImages(stem.getImages(),"题干");
                parseOptionJson();
                addOptionView();
            } else {
                // The question cannot be shown, so the presenter is told not to change fragment
                // and gets a null answer.
                QuestionPresenter.getInstance().setChangeFragment(false);
                QuestionPresenter.getInstance().saveAnswer(null);
            }
        }
    }

    protected abstract void parseOptionJson() throws JSONException;

    protected abstract void addOptionView();

    public abstract void saveAnswer();

    /**
     * Inflates without a root, appends the view to parent and returns it, so callers can look up
     * its children.
     */
    protected View addView(int layoutResId, ViewGroup parent) {
        View v = layoutInflater.inflate(layoutResId, null);
        parent.addView(v);
        return v;
    }

    /**
     * Sends clicks on the given views to onClick, which subclasses override.
     */
    public void setViewsClick(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(this);
        }
    }

    public void setViewsClickByID(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // subclasses override to handle clicks
    }

    /**
     * Toggles the logic panel; the state is read again after the toggle, so the JSON text is set
     * only when the panel has just become visible.
     */
    public void showHideLogicInfo() {
        tv_question_logic.setVisibility(getLogicShowState() ? GONE : VISIBLE);
        if (getLogicShowState() && jo_question != null) {
            tv_question_logic.setJsonText(jo_question.toString());
        }
    }

    /**
     * Returns null by default; subclasses may override it.
     */
    public ArrayList<String> getWords(){
        return null;
    }

    public boolean getLogicShowState() {
        return tv_question_logic.getVisibility() == VISIBLE;
    }

    public void setExtraData(Bundle extraData) {
    }

}
