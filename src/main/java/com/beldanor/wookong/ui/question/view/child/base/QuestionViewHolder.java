/*
 * Base for the views that render one question's options: subclasses parse their option JSON, build
 * option views, return list and extend answers and check validity through the abstract methods.
 * getHolder picks the subclass from the question type qt, and for scale types from the scaleGenre
 * in the scale JSON. It returns null for an empty or unknown type or genre. Each holder also keeps
 * a "qn_qt" key and its vertical position in the scrolling view.
 */
package com.beldanor.wookong.ui.question.view.child.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.bean.question.scale.Scale;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.choice.multiple.MultipleChoiceOptionHolder;
import com.beldanor.wookong.ui.question.view.child.choice.single.SingleChoiceOptionHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.LikertViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.RatingViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.SlidingViewHolder;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class QuestionViewHolder {
    public String qn;
    public String qt;

    /**
     * Key of the form qn_qt set by setNumber; it stays null until setNumber gets two non-empty
     * parts.
     */
    private String number;
    private int positionY; //其在滑动视图中的位置

    public Context context;
    public QuestionView.Callback callback;

    /**
     * The single and multiple choice holders get the logic-check list and the Quote; the scale
     * holders get only data, callback, container and scaleStateStyle.
     */
    public static QuestionViewHolder getHolder(Context context, String qn, String qt, JSONObject data, ArrayList<String> logic_check_list_input, Quote quote, String scale, QuestionView.Callback callback, ViewGroup mView, ScaleOptionViewHolder.ScaleStateStyle scaleStateStyle) {
        if (TextUtils.isEmpty(qt)) {
            return null;
        }
        switch (qt) {
            case "mradio":
                return new SingleChoiceOptionHolder(context, qn, qt, data, logic_check_list_input, quote, callback, mView);
            case "mcheckbox":
                return new MultipleChoiceOptionHolder(context, qn, qt, data, logic_check_list_input, quote, callback, mView);
            case "mscale":
            case "matrixscale":
                // "mscale" and "matrixscale" share this branch; the scale string is parsed into a
                // Scale only to read its genre.
                Scale scale_data = WKGson.fromJson(scale, new TypeToken<Scale>() {
                }.getType());

                String scaleGenre = scale_data.getScaleGenre();
                if (TextUtils.isEmpty(scaleGenre)) {
                    break;
                }
                switch (scaleGenre) {
                    case "likert":
                        return new LikertViewHolder(context, qn, qt, data, callback, mView, scaleStateStyle);
                    case "rating":
                        return new RatingViewHolder(context, qn, qt, data, callback, mView, scaleStateStyle);
                    case "sliding":
                        return new SlidingViewHolder(context, qn, qt, data, callback, mView, scaleStateStyle);
                    // An unknown genre breaks out of the inner switch only, falls into the outer
                    // default and reaches return null.
                    default:
                        break;
                }
            default:
                break;
        }
        return null;
    }

    /**
     * 加载选项视图
     */
    public abstract void addOptionView();

    /**
     * 创建 parent
     */
    public abstract void setParentLayout();


    /**
     * 对数据进行解析
     */
    public abstract void parseOptionJson(String origin);

    /**
     * 对选项列表进行随机
     */
    public abstract void sortOptions(String sort);

    /**
     * 题目数据返回
     */
    public abstract Object getListAnswer();

    /**
     * 具体选项数据返回
     */
    public abstract Object getExtendAnswer();

    /**
     * 设置逻辑校验 或 loop 数据 包括   带id 的loop 和 不带 id的loop
     */
    public abstract void setLoopOptions(List<String> result);

    /**
     * 创建错误提示视图
     */
    public abstract void showError();

    /**
     * 校验逻辑 返回 true 表示 正确
     */
    public abstract boolean judgeValid();

    /**
     * Example: qn "Q3" and qt "mradio" give "Q3_mradio"; if either part is empty, the earlier
     * number is kept unchanged.
     */
    public void setNumber(String qn, String qt) {
        if (TextUtils.isEmpty(qn) || TextUtils.isEmpty(qt)) {
            return;
        }
        number = qn + "_" + qt;
    }

    public String getNumber() {
        return number;
    }


    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }
}
