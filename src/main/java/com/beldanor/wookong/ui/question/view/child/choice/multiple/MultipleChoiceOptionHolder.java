/*
 * Option holder for multiple-choice questions. It reuses the shared ChoiceOptionHolder setup and
 * changes only how the selection is reported and that it is not single.
 */
package com.beldanor.wookong.ui.question.view.child.choice.multiple;

import android.content.Context;
import android.view.ViewGroup;

import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.choice.ChoiceOptionHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleChoiceOptionHolder extends ChoiceOptionHolder{

    public MultipleChoiceOptionHolder(Context context, String qn, String qt, JSONObject extend, ArrayList<String> option, Quote quote, QuestionView.Callback callback, ViewGroup container) {
        super(context, qn, qt, extend, option, quote, callback, container);
    }

    @Override
    public Object getListAnswer() {
        // Builds a JSONArray of the chosen options' numbers, in the order selectedOptions
        // iterates. For example, options numbered 2 and 5 become [2,5]. No selection gives an
        // empty array rather than null.
        JSONArray ja_answer = new JSONArray();
        for (ItemChoice choice : selectedOptions) {
            ja_answer.put(choice.getNumber());
        }
        return ja_answer;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

}
