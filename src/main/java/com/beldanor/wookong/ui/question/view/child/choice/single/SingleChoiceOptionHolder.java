/*
 * Option holder for single-choice questions. It reports one selected option's number as the answer
 * and marks itself single.
 */
package com.beldanor.wookong.ui.question.view.child.choice.single;

import android.content.Context;
import android.view.ViewGroup;

import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.choice.ChoiceOptionHolder;

import java.util.ArrayList;

import org.json.JSONObject;

public class SingleChoiceOptionHolder extends ChoiceOptionHolder {

    public SingleChoiceOptionHolder(Context context, String qn, String qt, JSONObject extend, ArrayList<String> option, Quote quote, QuestionView.Callback callback, ViewGroup container) {
        super(context, qn, qt, extend, option, quote, callback, container);
    }

    @Override
    public Object getListAnswer() {
        // Expects at least one selected option and reads only the first. It returns that option's
        // number itself, not a JSON array.
        return selectedOptions.get(0).getNumber();
    }

    @Override
    public boolean isSingle() {
        return true;
    }
}
