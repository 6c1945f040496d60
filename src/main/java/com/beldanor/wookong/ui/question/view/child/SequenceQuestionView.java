/*
 * Shows an ordering question in which the user taps options in the order they rank them: each tap
 * numbers the option, and the saved answer maps option numbers to ranks. parseOptionJson reads a
 * Sequence from data.content, and addOptionView then picks the display order from its rank
 * setting: defined order, shuffled, or, for "loop", no rows at all plus a request to the presenter
 * for an option list. setDate2View builds the rows from tempOptions. In the loop case setExtraData
 * fills that list from a "loop_list" bundle, or from the defined order when the bundle is null.
 * saveAnswer refuses to save unless exactly limitItems options are ranked.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.bean.LoopList;
import com.beldanor.wookong.bean.question.Sequence;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.custom.view.NineImagesGridLayout;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SequenceQuestionView extends QuestionView {


    /**
     * TextViews of the tapped options in tap order, so position i holds the view showing rank i+1.
     */
    private List<TextView> sequenceOptions;
    /**
     * Options in display order; this is the list setDate2View draws.
     */
    private List<ItemChoice> tempOptions = new ArrayList<>();
    /**
     * Options exactly as the question defines them, before any shuffle or loop reordering.
     */
    private List<ItemChoice> originOptions = new ArrayList<>();
    private Sequence option;

    public SequenceQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        String content = jo_question.getJSONObject("data").getString("content");
        option = WKGson.fromJson(content, Sequence.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();
        ll_option_parent.setBackgroundResource(R.drawable.bg_option_parent);
        originOptions = option.getList();
        sequenceOptions = new ArrayList<>();
        String rank = option.getRank();
        switch (rank) {
            case "loop":
                QuestionPresenter.getInstance().getOptionList();
                break;
            case "random":
                tempOptions.addAll(originOptions);
                Collections.shuffle(tempOptions);
                setDate2View();
                break;
            // Any rank other than "loop" or "random" keeps the defined order.
            default:
                tempOptions.addAll(originOptions);
                setDate2View();
                break;
        }
    }

    private void setDate2View() {
        for (int i = 0; i < tempOptions.size(); i++) {
            ItemChoice itemChoice = tempOptions.get(i);
            View view = addView(R.layout.v_question_sequence_option, ll_option_parent);
            final TextView tv_sequence_option_index = (TextView) view.findViewById(R.id.tv_sequence_option_index);
            TextView tv_sequence_option_text = (TextView) view.findViewById(R.id.tv_sequence_option_text);
            addImageView(view, itemChoice.getImages(), i);
            final String number = option.getList().get(i).getNumber();
            // The index view's tag holds the option's number, which saveAnswer reads back as the
            // JSON key.
            tv_sequence_option_index.setTag(itemChoice.getNumber());
            tv_sequence_option_text.setText(WKQuestionUiUtil.overwriteRichText(itemChoice.getText()));
            // Tapping anywhere on the row toggles that option's rank.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeIndex(tv_sequence_option_index, number);

                }
            });

        }

    }

    @Override
    public void setExtraData(Bundle data) {
        if (data == null) {
            tempOptions.addAll(originOptions);
            setDate2View();
            return;
        }

        // Worked case: loop refs ["2","5","1"] against options numbered "1" and "2" give temps
        // [opt2, null, opt1] and tempOptions [opt2, opt1], so the loop's order wins and unknown
        // refs drop out.
        if (data.containsKey("loop_list")) {
            String loop_list = data.getString("loop_list");
            LoopList loopList = WKGson.fromJson(loop_list, LoopList.class);
            ArrayList<String> refOption = loopList.getList().getOption();
            if (refOption != null && refOption.size() > 0) {
                int size = refOption.size();
                // Slots stay null for loop references with no matching origin option, and those
                // nulls are skipped when filling tempOptions.
                ItemChoice[] temps = new ItemChoice[size];

                for (int i = 0; i < size; i++) {
                    for (int z = 0; z < originOptions.size(); z++) {
                        ItemChoice itemChoice = originOptions.get(z);
                        if (refOption.get(i).equals(itemChoice.getNumber())) {
                            temps[i] = itemChoice;
                            break;
                        }
                    }
                }
                for (ItemChoice temp : temps) {
                    if (temp != null) {
                        tempOptions.add(temp);
                    }
                }
            }

            setDate2View();
        }
    }

    private void addImageView(View view, ArrayList<ItemImage> images, int index) {
        NineImagesGridLayout nigl_sequence_option = (NineImagesGridLayout) view.findViewById(R.id.nigl_sequence_option);

        // Rows without images hide the grid; otherwise the grid gets a label built from the
        // 1-based row position.
        if (images != null && images.size() > 0) {
            nigl_sequence_option.setVisibility(View.VISIBLE);
            nigl_sequence_option.setImages(images, "选项" + (index + 1));
        } else {
            nigl_sequence_option.setVisibility(View.GONE);
        }
    }

    private void changeIndex(TextView tv_sequence_option_index, String number) {
        // Empty index text means the option is unranked, so this tap ranks it after all current
        // picks.
        if (TextUtils.isEmpty(tv_sequence_option_index.getText())) {
            sequenceOptions.add(tv_sequence_option_index);
            tv_sequence_option_index.setText(String.valueOf(sequenceOptions.size()));
            tv_sequence_option_index.setBackgroundResource(R.drawable.tv_sequence_option);

            // Going over limitItems only shows a warning: the option stays ranked, and judgeValid
            // later refuses the save.
            if (sequenceOptions.size() > option.getLimitItems()) {
                callback.showErrorMsg(getContext().getString(R.string.valid_error_sequence, option.getLimitItems()));
            }
        } else {
            // Worked case: with ranks A=1, B=2, C=3, untapping B removes it and C drops from 3 to
            // 2, so the ranks stay 1..n with no gap.
            sequenceOptions.remove(tv_sequence_option_index);
            // The old rank has to be read here, before the text is cleared below.
            int oldIndex = Integer.parseInt(tv_sequence_option_index.getText().toString());
            //更改之前已经选择好的顺序
            for (int i = 0; i < sequenceOptions.size(); i++) {
                TextView textView = sequenceOptions.get(i);
                int index = Integer.parseInt(textView.getText().toString());
                if (index > oldIndex) {
                    textView.setText(String.valueOf(index - 1));
                }
            }
            tv_sequence_option_index.setText(null);
            tv_sequence_option_index.setBackgroundResource(R.mipmap.icon_radio);
        }

        // The submit button is enabled exactly while at least one option is ranked.
        callback.setButtonEnable(sequenceOptions.size() > 0);
    }

    @Override
    public void saveAnswer() {
        if (!judgeValid()) {
            return;
        }
        try {
            //data
            JSONObject jo_data = new JSONObject();
            jo_data.put("startTime", startTime);
            String date = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            jo_data.put("endTime", date);

            JSONObject jo_list = new JSONObject();

            // Each entry maps an option number to its rank text; tapping numbers "3" then "1"
            // gives {"3":"1","1":"2"}.
            for (int i = 0; i < sequenceOptions.size(); i++) {
                TextView textView = sequenceOptions.get(i);
                String value = textView.getTag().toString();
                String key = textView.getText().toString();
                jo_list.put(value, key);
            }

            JSONObject jo_upload = new JSONObject();
            jo_upload.put("list", jo_list);
            jo_upload.put("extend", new JSONObject());

            jo_upload.put("data", jo_data);

            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(jo_upload.toString());
            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean judgeValid() {
        // Both bounds are limitItems, so only exactly that many ranked options pass. A null list
        // means addOptionView has not run yet.
        if (sequenceOptions == null || sequenceOptions.size() < option.getLimitItems()) {
            callback.showErrorMsg(getContext().getString(R.string.valid_error_sequence_one, option.getLimitItems()));
            return false;
        }
        if (sequenceOptions.size() > option.getLimitItems()) {
            callback.showErrorMsg(getContext().getString(R.string.valid_error_sequence, option.getLimitItems()));
            return false;
        }
        return true;
    }
}
