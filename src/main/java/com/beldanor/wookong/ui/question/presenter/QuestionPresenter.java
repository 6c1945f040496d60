/*
 * Runs one questionnaire answering session. It reads the project extras from the view's intent and
 * fetches the question list over the network, tagging a start location when location permission is
 * granted. It then hands questions to the view one at a time from the local store. For each
 * question, loadQuestionFromDB parses its "logic" JSON: the before-list decides whether the
 * question is shown, skipped or auto-answered, and the after-list rules are queued for
 * judgeAfterLogic to run once an answer is saved. Network replies come back through resultSuccess
 * and resultError, which dispatch on the request URL. Session state lives on one shared instance,
 * so init must run before startAnswer, and loadQuestionFromDB must fill afterLogicList before
 * saveAnswer reaches judgeAfterLogic.
 */
package com.beldanor.wookong.ui.question.presenter;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.zy.utils.ZYDate;

import com.google.gson.reflect.TypeToken;
import com.galvivia.location.BDLocationManager;
import com.galvivia.location.BDLocationModel;
import com.galvivia.location.LocationListener;
import com.galvivia.oss.OSSManager;
import com.galvivia.oss.OssHelper;
import com.galvivia.oss.UploadListener;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.ProjectInfoList;
import com.beldanor.wookong.bean.Question;
import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.bean.question.AnswerVerify;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.bean.question.grid.Grid;
import com.beldanor.wookong.bean.question.grid.GridYAxisOption;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.tools.LogTools;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.home.model.ConfigModel;
import com.beldanor.wookong.ui.personal.presenter.EditLiveAddressPresenter;
import com.beldanor.wookong.ui.question.IQuestionView;
import com.beldanor.wookong.ui.question.model.QuestionModel;
import com.beldanor.wookong.ui.question.model.condition.ConditionManager;
import com.beldanor.wookong.ui.question.model.logic.LogicManager;
import com.beldanor.wookong.ui.question.model.valid.ValidManager;
import com.beldanor.wookong.ui.question.view.child.base.QuestionHelper;
import com.beldanor.wookong.ui.question.view.child.proportion.ErrorMsgCallback;
import com.beldanor.wookong.util.Permission;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题
 */

public class QuestionPresenter extends WKBasePresenter implements IQuestionPresenter {
    private static final String TAG = "QuestionPresenter";

    /**
     * Holds the request state, the question-number queue and the session start time and locations;
     * init clears its requests and queue, while the start time is checked and reset separately in
     * startAnswer and againAnswer.
     */
    private QuestionModel questionModel = new QuestionModel();
    private ConfigModel configModel = new ConfigModel();

    /**
     * The one shared presenter handed out by getInstance; the circulation-queue branches in
     * resultSuccess and resultError reach it again through getInstance.
     */
    private static QuestionPresenter instance;

    private IQuestionView iQuestionView;

    /**
     * Question type passed to the view when the next question number has no stored question. It is
     * "finish" by default and becomes "sorry", "valid_exit" or "quota" when an after-logic exit
     * rule fires with content "1"; a jump rule sets it back to "finish".
     */
    private String defaultQT = "finish";
    /**
     * After-list rules of the current question, each stored as a one-entry map keyed by the first
     * key of the rule's "act" object; judgeAfterLogic consumes it from the head.
     */
    private ArrayList<LinkedHashMap<String, JSONObject>> afterLogicList;
    /**
     * Latest LogicManager result, kept because the quota reply in resultSuccess is matched against
     * its URL and reads its action content.
     */
    private Result afterLogicResult;

    private Bundle bundle;

    private String qnn;
    private String pid;
    /**
     * Raw "is_verify_quota" extra; empty or "1" means quota_exit rules trigger a network quota
     * check.
     */
    private String isVerifyQuota;
    /**
     * Question number to resume at; while it is non-empty, reloading from the network keeps the
     * stored answers, and the queue is moved to this number after the question list arrives.
     */
    private String savedQN;
    private ProjectInfoList.EndText end_text;

    /**
     * Set true by init and for each question that needs an answer, false for questions skipped by
     * the need-answer flag and after a circulation queue reply.
     */
    private boolean isChangeFragment;//是否切换了新fragment

    /**
     * Created lazily on first call and then reused, so fields survive across screens until init
     * resets them.
     */
    public static QuestionPresenter getInstance() {
        if (instance == null) {
            instance = new QuestionPresenter();
        }
        return instance;
    }

    /**
     * Binds the view and resets per-session state; bundle is read here, so startAnswer,
     * isUnlimitedAnswer and continueAnswer all depend on this running first.
     */
    public void init(IQuestionView iQuestionView) {
        this.iQuestionView = iQuestionView;

        iBaseView = iQuestionView;

        // Clearing savedQN means the next network load wipes the stored answers for this
        // questionnaire unless continueAnswer sets it again.
        savedQN = null;
        defaultQT = "finish";
        questionModel.clearRequest();
        questionModel.clearQNQueue();

        isChangeFragment = true;

        bundle = this.iQuestionView.getIntentExtras();
    }

    @Override
    public void startAnswer() {
        pid = bundle.getString("project_id");
        qnn = bundle.getString("quest_number");
        isVerifyQuota = bundle.getString("is_verify_quota");
        end_text = (ProjectInfoList.EndText) bundle.getSerializable("end_text");

        // Stored so other code can read them back, for example autoSelect and judgeAnswerVerify
        // look up answers through WKExtraData.getCurrentQNN.
        WKExtraData.saveCurrentPID(pid);
        WKExtraData.saveCurrentQNN(qnn);

        // A start time of -1 means the model has no earlier session; in that case the load starts
        // before the start time is recorded.
        if (questionModel.getStartTime() == -1) {//第一次答题
            loadQuestionFromNetwork();

            questionModel.setStartTime(pid);
        } else {//已经答过题，判断是否继续答题
            LogTools.d("QuestionPresenterTAG", "isLocalAnswerTimeOut()=" + (isLocalAnswerTimeOut() + qnn));
            LogTools.d("QuestionPresenterTAG", " questionModel.isNoAnswerQuestion(qnn)()=" + questionModel.isNoAnswerQuestion(qnn));
            LogTools.d("QuestionPresenterTAG", " (isCurrentQnnAnswer)()=" + WKExtraData.isCurrentQnnAnswer(qnn));
            LogTools.d("QuestionPresenterTAG", " (WKExtraData)()=" + WKExtraData.getCurrentQNN());

            // The continue dialog appears only when all three checks pass: the questionnaire is
            // not marked answered, the earlier session has not passed the view's timeout, and the
            // model does not report it as having no answers. Otherwise the start time is reset and
            // a fresh load begins.
            if (!WKExtraData.isCurrentQnnAnswer(qnn) && !isLocalAnswerTimeOut() && !questionModel.isNoAnswerQuestion(qnn)) {
                iQuestionView.showContinueDialog();
            } else {
                questionModel.setStartTime(pid);

                loadQuestionFromNetwork();
            }
        }
    }

    /**
     * Always clears the stored questions, but clears stored answers for qnn only when no resume
     * point is set, so a resumed session keeps what was already answered. With location permission
     * it shows a progress dialog and waits for one location fix before loading; without permission
     * the start location is null and the load starts at once.
     */
    private void loadQuestionFromNetwork() {
        WKDataBase.Q.clearDB();
        if (TextUtils.isEmpty(savedQN)) {
            WKDataBase.A.clearDB(qnn);
        }

        // Marks the questionnaire unanswered before loading, which makes the continue check in
        // startAnswer pass again if the session is interrupted.
        WKExtraData.saveCurrentQnnIsAnswer(qnn, false);

        if (Permission.getInstance().checkLocationPermission(WK.getInstance())) {
            showProgressDialog();

            // The fix is recorded before the load request so the model has the start location when
            // it builds the request; location is stopped after the first fix.
            BDLocationManager.getInstance().startLocation(new LocationListener() {
                @Override
                public void onReceiver(BDLocationModel data) {
                    questionModel.setStartLocation(data);

                    questionModel.loadDataFromNetwork(QuestionPresenter.this);

                    BDLocationManager.getInstance().stopLocation();
                }
            });
        } else {
            questionModel.setStartLocation(null);

            questionModel.loadDataFromNetwork(QuestionPresenter.this);
        }
    }

    /**
     * Called for each step of the flow; it asks the model for the next question number and reads
     * that question from the local store.
     */
    public void loadQuestionFromDB() {
        Question question = WKDataBase.Q.getQuestionByQN(questionModel.getNextQN());

        if (question == null) {//1.如果题目为空，弹出问卷完成界面
            iQuestionView.setQuestion2View(null, defaultQT, null);
        } else {
            //1.生成相关题目list
            try {
                // The question JSON must contain logic.before_list and logic.after_list; if either
                // is absent a JSONException is thrown, printed and swallowed, and the view is not
                // updated for this step.
                JSONObject json = new JSONObject(question.getJson());

                JSONObject logicObject = json.getJSONObject("logic");
                JSONObject beforeLogic = logicObject.getJSONObject("before_list");
                //1.1赋值afterLogicList
                if (afterLogicList == null) {
                    afterLogicList = new ArrayList<>();
                }
                // Emptied on each question so only the current question's after rules remain
                // queued.
                if (afterLogicList.size() > 0) {
                    afterLogicList.clear();
                }
                JSONArray afterArray = logicObject.getJSONArray("after_list");
                for (int i = 0; i < afterArray.length(); i++) {
                    JSONObject afterItem = afterArray.getJSONObject(i);
                    // Only the first key the iterator returns from "act" is used as the map key,
                    // and an item with an empty "act" is dropped. For example, an item whose act
                    // is {"jump": ...} is stored as {"jump" -> item}.
                    Iterator<String> keys = afterItem.getJSONObject("act").keys();

                    if (keys.hasNext()) {
                        LinkedHashMap<String, JSONObject> afterHashMap = new LinkedHashMap<>();
                        afterHashMap.put(keys.next(), afterItem);

                        afterLogicList.add(afterHashMap);
                    }
                }

                // A question flagged as not needing an answer skips its before logic and runs its
                // after logic directly, as if an answer had been saved.
                if (question.getIsNeedAnswer() == 0) {//不需要回答
                    isChangeFragment = false;

                    judgeAfterLogic();
                } else {//需要回答
                    isChangeFragment = true;

                    judgeBeforeLogic(question, beforeLogic);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether the question is shown. An empty before_list leaves it shown unless
     * isNeedAssign skips it; otherwise ConditionManager must both succeed and return true. Any
     * question not shown recurses into loadQuestionFromDB for the next one, so a run of skipped
     * questions is walked through recursively.
     */
    private void judgeBeforeLogic(Question question, JSONObject beforeLogic) throws JSONException {
        boolean isResult = true;

        if (beforeLogic.length() > 0) {
            Log.d("QuestionPresenter", "judge before logic");
            Result result = ConditionManager.getInstance().doJudge(beforeLogic);

            isResult = result.isSuccess() && result.isResult();

            LogTools.d("QuestionPresenterTAG", "is_need_answer=" + isResult);
            // A "control" question is never shown itself. It writes a need-answer flag to every
            // question listed in act.topicNumbers, then moves on to the next question.
            if (question.getQT().equals("control")) {
                Log.d("QuestionPresenter", "judge before logic control");
                JSONObject actObject = beforeLogic.getJSONObject("act");

                String answerMulti = actObject.getString("answer_multi");

                // Flag "0" only when the condition and answer_multi disagree as below. For
                // example, condition true with answer_multi "1" keeps "1", so the listed questions
                // must be answered, while condition true with answer_multi "0" gives "0".
                String nextQnIsAnswer = "1";

                if (!isResult && answerMulti.equals("1")) {//条件不满足且answer_multi为1，相关题目不需要回答
                    nextQnIsAnswer = "0";
                } else if (isResult && answerMulti.equals("0")) {//条件成立且answer_multi为0，相关题目不需要回答
                    nextQnIsAnswer = "0";
                }

                JSONArray topicNumbers = actObject.getJSONArray("topicNumbers");
                for (int i = 0; i < topicNumbers.length(); i++) {
                    String qn = topicNumbers.getString(i);

                    WKDataBase.Q.updateNeedAnswerByQN(nextQnIsAnswer, qn);
                }

                isResult = false;
            }
        }

        // isNeedAssign is evaluated only when isResult is true, because of short-circuiting; it
        // may save an automatic answer as a side effect before returning true.
        if (isResult && !isNeedAssign(question)) {
            iQuestionView.setQuestion2View(question.getQN(), question.getQT(), question.getJson());
        } else {
            loadQuestionFromDB();
        }
    }

    /**
     * End text taken from the intent extras in startAnswer; null before startAnswer runs.
     */
    public ProjectInfoList.EndText getEnd_text() {
        return end_text;
    }

    /**
     * Returns true when the question should be skipped because its referenced options leave
     * nothing, or only one thing, to choose. The JSON must hold data.content with both "quote" and
     * "subQuote" objects; any missing key or parse failure is caught and gives false, so the
     * question is shown.
     */
    private boolean isNeedAssign(Question question) {
        try {
            JSONObject json = new JSONObject(question.getJson());
            JSONObject data = json.getJSONObject("data");
            JSONObject content = data.getJSONObject("content");
            JSONObject quoteObject = content.getJSONObject("quote");
            JSONObject subQuoteObject = content.getJSONObject("subQuote");

            String quoteStr = quoteObject.toString();
            String subQuoteStr = subQuoteObject.toString();

            Grid grid = WKGson.fromJson(content.toString(), Grid.class);

            Object xList = null;
            ArrayList<ItemChoice> xAxisOptions = new ArrayList<>();

            // An empty "{}" sub-quote means no parent-column link. When the link filters the
            // Y-axis options down to none, or to one option whose special flag is 1, the question
            // is skipped without saving an answer.
            if (!TextUtils.isEmpty(subQuoteStr) && !subQuoteStr.equals("{}")) {//有母列关联
                List<GridYAxisOption> yAxisOptions = QuestionHelper.getInstance().getQuoteOption(grid.getSubQuote(), grid.getyAxisOptions());
                if (yAxisOptions.size() <= 0) {//对应母列code不存在，自动补出
                    return true;
                } else if (yAxisOptions.size() == 1 && yAxisOptions.get(0).getSpecial() == 1) {
                    return true;
                }
            }

            // xList comes from content.xAxisOptions or from content.list; when the grid has both,
            // list is read second and wins. Any non-array value falls through to false, and the
            // question is shown.
            if (!TextUtils.isEmpty(quoteStr) && !quoteStr.equals("{}")) {//有来源题关联
                if (grid.getXAxisOptions() != null) {//有列选项
                    xList = content.get("xAxisOptions");
                }
                if (grid.getList() != null) {//有单横向选项
                    xList = content.get("list");
                }

                if (xList instanceof JSONArray) {//多横向选项
                    JSONArray xAxisArray = (JSONArray) xList;

                    for (int i = 0; i < xAxisArray.length(); i++) {
                        String str = xAxisArray.get(i).toString();
                        ItemChoice itemChoice = WKGson.fromJson(str, ItemChoice.class);
                        xAxisOptions.add(itemChoice);
                    }

                    Quote quote = WKGson.fromJson(quoteObject.toString(), Quote.class);
                    // Zero visible options skips the question without an answer, one visible
                    // option answers it automatically, and two or more leave it to be shown.
                    ArrayList<ItemChoice> showOptions = QuestionHelper.getInstance().getShowOptions(quote, xAxisOptions);
                    if (showOptions.size() == 0) {//如果是0，自动补出
                        return true;
                    } else if (showOptions.size() == 1) {//如果为1，赋值给问卷
                        // Builds the response around the single visible option number. With Y-axis
                        // rows, each row kept by the sub-quote maps to it, for example rows "1"
                        // and "2" with option "3" give mradio {"1":"3","2":"3"} and checkbox
                        // {"1":["3"],"2":["3"]}.
                        ItemChoice itemChoice = showOptions.get(0);
                        String number = itemChoice.getNumber();
                        JSONObject mradio = new JSONObject();
                        JSONObject checkbox = new JSONObject();
                        JSONObject other = new JSONObject();

                        if (grid.getyAxisOptions() != null) {
                            List<GridYAxisOption> yAxisOptions = QuestionHelper.getInstance().getQuoteOption(grid.getSubQuote(), grid.getyAxisOptions());
                            for (GridYAxisOption itemY : yAxisOptions) {
                                mradio.put(itemY.getNumber(), number);
                                checkbox.put(itemY.getNumber(), new JSONArray().put(number));
                                if (itemChoice.getEdit() > 0) {
                                    other.put(itemY.getNumber(), new JSONObject().put(number, itemChoice.getCustomText()));
                                }
                            }
                        } else {
                            // Without Y-axis rows, extend holds {number: customText} for an
                            // editable option and is null otherwise.
                            if (itemChoice.getEdit() > 0) {
                                other = (new JSONObject().put(number, itemChoice.getCustomText()));
                            } else {
                                other = null;
                            }
                        }
                        Object respone = null;

                        // Types not listed leave the response null, yet the answer is still saved
                        // and the question is still skipped.
                        switch (question.getQT()) {
                            case "radio":
                            case "droplistsingle":
                                respone = number;
                                break;
                            case "mradio":
                                respone = mradio;
                                break;
                            case "checkbox":
                                respone = new JSONArray().put(number);
                                break;
                            case "mcheckbox":
                                respone = checkbox;
                                break;
                        }

                        autoSelect(question.getQN(), question.getQT(), respone, other, showOptions);

                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Saves an answer in the option-JSON shape used elsewhere in this class: data with start and
     * end times, list and extend. The first visible option is recorded as selected and nothing as
     * unselected. The question's need-answer flag is then set to "0", so later lookups treat it as
     * not needing an answer.
     */
    private void autoSelect(String qn, String qt, Object list, Object extend, ArrayList<ItemChoice> showOptions) throws JSONException {
        JSONObject optionJson = new JSONObject();

        JSONObject data = new JSONObject();
        // Start and end are both the current moment, formatted "yyyy-MM-dd HH:mm:ss", since no
        // time was spent on the question.
        data.put("startTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        data.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

        optionJson.put("data", data);
        optionJson.put("list", list);
        optionJson.put("extend", extend);

        Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
        answer.setOption(optionJson.toString());

        ArrayList<String> selectedOption = new ArrayList<>();
        selectedOption.add(showOptions.get(0).getNumber());

        answer.setSelectedOption(WKGson.toJson(selectedOption));

        answer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));

        WKDataBase.A.saveAnswer(answer);

        WKDataBase.Q.updateNeedAnswerByQN("0", qn);
    }

    /**
     * Returns false only when validation ran successfully, rejected the answer, and its message
     * lacks "exclusion"; that message is shown as a warning. A message containing "exclusion" goes
     * to the view through afterJudgeValid and still returns true. A validation run that did not
     * succeed also returns true.
     */
    public boolean judgeValid(String qn, ValidAnswer validAnswer) {
        Result result = ValidManager.getInstance().getResult(qn, validAnswer);
        if (result.isSuccess() && !result.isResult()) {
            StringBuilder msg = new StringBuilder();

            // A single message takes priority; otherwise the message list is joined with a newline
            // after each item.
            if (!TextUtils.isEmpty(result.getMsg())) {
                msg.append(result.getMsg());
            } else if (result.getMsgs() != null) {
                for (String item : result.getMsgs()) {
                    msg.append(item);
                    msg.append("\n");
                }
            }

            if (msg.toString().contains("exclusion")) {
                Map<String, String> map = new HashMap<>();
                map.put("msg", msg.toString());

                iQuestionView.afterJudgeValid(map);

                return true;
            }

            showWarningMsg(msg.toString());

            return false;
        }

        return true;
    }

    /**
     * Checks each AnswerVerify rule by comparing a value typed on this question with a stored
     * answer to another question. The left value is inputJson[left.data] with '-', ' ' and ':'
     * stripped. The right value is the stored answer's list object at right.data, stripped the
     * same way. A null rule list returns true.
     */
    public boolean judgeAnswerVerify(ArrayList<AnswerVerify> answerVerifies, JSONObject inputJson, ErrorMsgCallback callback) {
        boolean isSuccess = true;
        if (answerVerifies != null) {
            for (AnswerVerify verify : answerVerifies) {
                String sign = verify.getSign();

                AnswerVerify.questionData dataLeft = verify.getLeft();
                AnswerVerify.questionData dataRight = verify.getRight();

                String leftTopicNumber = dataLeft.getTopicNumber();
                String leftOptionNumber = dataLeft.getOptionNumber();
                String leftData = dataLeft.getData();

                String rightTopicNumber = dataRight.getTopicNumber();
                String rightOptionNumber = dataRight.getOptionNumber();
                String rightData = dataRight.getData();

                // When the right-hand question has no stored answer, both values stay 0 and the
                // comparison runs on 0 against 0.
                Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), rightTopicNumber);

                double rightValue = 0;
                double leftValue = 0;
                int index = 0;
                if (answer != null) {
                    String rightAnswer = answer.getOption();

                    try {
                        JSONObject optionJson = new JSONObject(rightAnswer);

                        Object list = optionJson.get("list");
                        if (inputJson != null) {
                            // Separators are removed before parsing, so a typed "12:30" compares
                            // as 1230.
                            leftValue = Double.parseDouble(remove(inputJson.getString(leftData)));
                        }

                        if (list instanceof JSONObject) {
                            JSONObject res = optionJson.getJSONObject("list");

                            // The right value is read only when the stored list is a JSON object
                            // and left.data is non-empty; for an array list it stays 0.
                            if (!TextUtils.isEmpty(leftData)) {
                                if (inputJson != null) {
                                    // index is the position of left.data among inputJson's names,
                                    // reported to the callback on failure; it stays 0 when the
                                    // name is not found or inputJson is null.
                                    JSONArray names = inputJson.names();
                                    for (int i = 0; i < names.length(); i++) {
                                        if (names.get(i).toString().equals(leftData)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                                rightValue = Double.parseDouble(remove(res.getString(rightData)));
                            }
                        } else if (list instanceof JSONArray) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                isSuccess = showErrorMsg(rightValue, leftValue, sign, callback);

                if (callback != null && !isSuccess) {
                    callback.errorMsgCallbackListener(index);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Strips every '-', space and ':' so formatted input can be parsed as a number, for example "1
     * 2-3:4" becomes "1234".
     */
    protected String remove(String s) {
        if (s.contains("-")) {
            s = s.replace("-", "");
        }
        if (s.contains(" ")) {
            s = s.replace(" ", "");
        }
        if (s.contains(":")) {
            s = s.replace(":", "");
        }
        return s;
    }

    /**
     * r is the stored right value and i the typed left value; the result says whether i satisfies
     * sign against r. For example, "gt" with r=5 and i=7 returns true, while i=5 warns "must be
     * greater than 5" and returns false. The prefix is 该项 when a callback is given and 该题
     * otherwise, r is truncated to an int in the text, and an unknown sign passes.
     */
    private boolean showErrorMsg(double r, double i, String sign, ErrorMsgCallback callback) {
        String msg = "该题";
        if (callback != null) {
            msg = "该项";
        }

        switch (sign) {
            case "eq":
                if (r != i) {
                    showWarningMsg(msg + "必须等于" + (int) r);
                }
                return r == i;
            case "gt":
                if (r >= i) {
                    showWarningMsg(msg + "必须大于" + (int) r);
                }
                return r < i;
            case "lt":
                if (r <= i) {
                    showWarningMsg(msg + "必须小于" + (int) r);
                }
                return r > i;
            case "gte":
                if (r > i) {
                    showWarningMsg(msg + "必须大于等于" + (int) r);
                }
                return r <= i;
            case "lte":
                if (r < i) {
                    showWarningMsg(msg + "必须小于等于" + (int) r);
                }
                return r >= i;

        }
        return true;
    }

    /**
     * Unlike judgeValid, ignores the success and result flags and reports whenever the result
     * carries any message, passing the message and getMsgIndex to the view; it returns false then
     * and true otherwise.
     */
    public boolean judgeValid2View(String qn, ValidAnswer validAnswer) {
        Result result = ValidManager.getInstance().getResult(qn, validAnswer);

        String msg = "";

        if (!TextUtils.isEmpty(result.getMsg())) {
            msg += result.getMsg();
        } else if (result.getMsgs() != null) {
            for (String item : result.getMsgs()) {
                msg += item + "\n";
            }
        }

        if (!TextUtils.isEmpty(msg)) {
            Map<String, String> map = new HashMap<>();
            map.put("msg", msg);
            map.put("index", result.getMsgIndex());

            iQuestionView.afterJudgeValid(map);

            return false;
        }

        return true;
    }

    /**
     * The reply arrives asynchronously through resultSuccess or resultError on this presenter.
     */
    public void getQnGroupQueue(String type, String value) {
        questionModel.getQnQueue(type, value, this);
    }

    /**
     * Uploads one audio or video file. On success the first uploaded entry's oss_url is saved with
     * the duration and size, and the format is "mp4" for video and "mp3" for any other type.
     */
    public void uploadFile(final int duration, final long size, final Answer answer, OssHelper.FileType fileType, String filePath) {
        final OssHelper.FileType type = fileType;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(filePath);

        OSSManager.uploadAliYun(OssHelper.Module.Material, fileType, paths, new UploadListener() {
            @Override
            public void onSuccess(ArrayList<Map<String, String>> uploaded) {
                String format = type == OssHelper.FileType.video ? "mp4" : "mp3";

                saveFileAnswer(uploaded.get(0).get("oss_url"), duration, size, format, answer);
            }

            @Override
            public void onFail(String msg) {
                iQuestionView.dismissProgressDialog();
                showWarningMsg(msg);
            }

            @Override
            public void onProgress(long progress, long total) {
                // The cast applies before the division, so values are sent in thousands, for
                // example 2500000 of 5000000 becomes 2500 of 5000.
                iQuestionView.showProgressDialog((int) progress / 1000, (int) total / 1000);
            }
        });
    }

    /**
     * On success each uploaded image becomes one list entry: the OSS URL, width and height read
     * from the local file, the local file size, and a fixed "jpg" format.
     */
    public void uploadImage(final Answer answer, ArrayList<String> paths) {
        OSSManager.uploadAliYun(OssHelper.Module.Material, OssHelper.FileType.image, paths, new UploadListener() {
            @Override
            public void onSuccess(ArrayList<Map<String, String>> uploaded) {
                iQuestionView.dismissProgressDialog();

                try {
                    JSONArray res = new JSONArray();
                    for (Map<String, String> map : uploaded) {
                        JSONObject item = new JSONObject();
                        item.put("url", map.get("oss_url"));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes only the bounds, so outWidth and outHeight are filled without
                        // loading the pixels into memory.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(map.get("local_path"), options);

                        item.put("width", String.valueOf(options.outWidth));
                        item.put("height", String.valueOf(options.outHeight));
                        item.put("size", String.valueOf(new File(map.get("local_path")).length()));

                        item.put("format", "jpg");

                        res.put(item);
                    }

                    // The answer's existing option JSON keeps its other keys and only "list" is
                    // replaced; if the option is not valid JSON, the error is printed and the
                    // answer is neither saved nor advanced.
                    JSONObject json = new JSONObject(answer.getOption());
                    json.put("list", res);

                    answer.setOption(json.toString());

                    WKDataBase.A.saveAnswer(answer);

                    iQuestionView.nextQuestion();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                iQuestionView.dismissProgressDialog();
                showWarningMsg(msg);
            }

            @Override
            public void onProgress(long progress, long total) {
                iQuestionView.showProgressDialog((int) progress / 1000, (int) total / 1000);
            }
        });
    }

    /**
     * Records one uploaded media file as the answer's list, then saves and advances; it is the
     * success path of uploadFile, so the progress dialog is closed first.
     */
    private void saveFileAnswer(final String url, final int duration, final long size, final String format, final Answer answer) {
        iQuestionView.dismissProgressDialog();

        try {
            JSONArray array = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("url", url);
            item.put("duration", String.valueOf(duration));
            item.put("size", String.valueOf(size));
            item.put("format", format);

            array.put(item);

            JSONObject json = new JSONObject(answer.getOption());
            json.put("list", array);

            answer.setOption(json.toString());

            WKDataBase.A.saveAnswer(answer);

            iQuestionView.nextQuestion();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null answer simply advances, which the circulation-queue replies rely on. A saved answer
     * runs the queued after rules, and a JSON error while judging them still advances the flow.
     */
    public void saveAnswer(Answer answer) {
        if (answer != null) {
            WKDataBase.A.saveAnswer(answer);

            try {
                judgeAfterLogic();
            } catch (JSONException e) {
                iQuestionView.nextQuestion();
            }
        } else {
            iQuestionView.nextQuestion();
        }
    }

    /**
     * Entries are evaluated from the head, and the head is removed after each pass. A false or
     * failed result recurses to the next entry. When the list is empty, the flow advances.
     * "quota_exit" resumes through the quota response, or goes on with the remaining entries when
     * quota checking is disabled.
     */
    private void judgeAfterLogic() throws JSONException {
        if (afterLogicList.size() > 0) {//如果有相关逻辑
            Log.d("QuestionPresenter", "judge after logic");
            // LogicManager receives the whole remaining list, but the head is removed afterwards
            // whatever the outcome, so each pass shrinks the list by one and the recursion ends.
            afterLogicResult = LogicManager.getInstance().getResult(afterLogicList);
            String action = afterLogicResult.getAction();

            afterLogicList.remove(0);//每轮判断过一条逻辑就立即移除
            if (afterLogicResult.isSuccess() && afterLogicResult.isResult()) {
                switch (action) {
                    case "exit":
                        // Content "1" empties the queue, so the next lookup finds no question and
                        // the view receives "sorry"; other content just advances.
                        if (afterLogicResult.getActionContent().equals("1")) {
                            defaultQT = "sorry";
                            questionModel.clearQNQueue();
                        }
                        iQuestionView.nextQuestion();
                        break;
                    case "jump":
                        defaultQT = "finish";
                        // Moves the model's queue to the target question; defaultQT is reset so
                        // running off the end still shows the finish view.
                        questionModel.findSpecialQN(afterLogicResult.getActionContent());
                        iQuestionView.nextQuestion();
                        break;
                    case "valid_exit":
                        if (afterLogicResult.getActionContent().equals("1")) {
                            defaultQT = "valid_exit";
                            questionModel.clearQNQueue();
                        }
                        iQuestionView.nextQuestion();
                        break;
                    case "quota_exit":
                        if (TextUtils.isEmpty(isVerifyQuota) || isVerifyQuota.equals("1")) {//为空或为1时校验配额
                            // The check continues in resultSuccess when the quota reply arrives,
                            // so this branch does not advance the view itself.
                            questionModel.checkQuota(afterLogicResult.getUrl(), afterLogicResult.getParameter(), QuestionPresenter.this);
                        } else {
                            judgeAfterLogic();
                        }

                        break;
                    case "assign"://会在load数据之前判断是否需要将题目展示
                        iQuestionView.nextQuestion();
                        break;
                }
            } else {
                judgeAfterLogic();
            }
        } else {//如果afterLogicList为空
            iQuestionView.nextQuestion();//进入下一题
        }
    }

    public void getOptionList() {
        questionModel.getOptionList(this);
    }

    public void getAddressInfo(String keyword, int pageNum, int pageSize, EditLiveAddressPresenter.AddressListener listener) {
        configModel.getAddressList(keyword, pageNum, pageSize, listener, this);
    }

    /**
     * A JSONException while building the request is printed, and no reply reaches the view.
     */
    public void checkFilterWord(ArrayList<String> values) {
        try {
            questionModel.checkFilterWords(values, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same permission-and-location pattern as the start of the session, but records the end
     * location before uploading; official is passed through to the model unchanged.
     */
    public void uploadQuestionAnswer(final String official) {
        if (Permission.getInstance().checkLocationPermission(WK.getInstance())) {
            BDLocationManager.getInstance().startLocation(new LocationListener() {
                @Override
                public void onReceiver(BDLocationModel data) {
                    BDLocationManager.getInstance().stopLocation();

                    questionModel.setEndLocation(data);

                    questionModel.uploadQuestionAnswer(official, QuestionPresenter.this);
                }
            });
        } else {
            questionModel.setEndLocation(null);

            questionModel.uploadQuestionAnswer(official, QuestionPresenter.this);
        }
    }

    /**
     * Both permission sets include external storage read and write along with camera or
     * microphone; the result comes from the view's own check.
     */
    public boolean checkCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        return iQuestionView.checkPermission(permissions);
    }

    public boolean checkRecordAudioPermission() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        return iQuestionView.checkPermission(permissions);
    }

    /**
     * Dispatches on the request URL. After the question list is stored, a resume point moves the
     * queue to savedQN before the view advances.
     */
    @Override
    public void resultSuccess(String url, String result) {
        if (url.equals(WKUrl.getInstance().REPLY_ALL) || url.equals(WKUrl.getInstance().REPLY_ALL_UNFINISHED)) {//上传问卷答题--成功
            iQuestionView.uploadAnswerSuccess();
        } else if (url.equals(WKUrl.getInstance().QUESTION_LIST)) {
            questionModel.saveQuestion2DB(result);

            if (!TextUtils.isEmpty(savedQN)) {
                questionModel.findSpecialQN(savedQN);
            }

            iQuestionView.nextQuestion();
        } else if (url.equals(WKUrl.getInstance().OPTION_LIST)) {
            iQuestionView.setOptionList(result);
        } else if (url.equals(WKUrl.getInstance().CIRCULATION_COMBINATION_TOPIC) || url.equals(WKUrl.getInstance().CIRCULATION_COMBINATION_GROUP)) {
            // The finally block makes the flow go on even when the reply cannot be parsed:
            // isChangeFragment is set false and saveAnswer(null) advances.
            ArrayList<String> result2List = null;
            try {
                JSONObject json = new JSONObject(result);
                result2List = WKGson.fromJson(json.getString("list"), new TypeToken<ArrayList<String>>() {
                }.getType());

                QuestionPresenter.getInstance().changeQnQueue(result2List);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                QuestionPresenter.getInstance().setChangeFragment(false);
                QuestionPresenter.getInstance().saveAnswer(null);
            }
        } else if (url.equals(WKUrl.getInstance().FILTER_WORDS)) {
            iQuestionView.setFilterWords(result);
        } else if (url.equals(WKUrl.BASE_URl + afterLogicResult.getUrl())) {
            try {
                JSONObject json = new JSONObject(result);
                boolean isQuotaFull = json.getBoolean("quotaState");

                if (isQuotaFull && afterLogicResult.getActionContent().equals("1")) {
                    defaultQT = "quota";
                    questionModel.clearQNQueue();
                    iQuestionView.nextQuestion();
                } else {
                    judgeAfterLogic();
                }
            } catch (JSONException e) {
                // An unparsable quota reply advances instead of stopping the flow.
                iQuestionView.nextQuestion();
            }
        }
    }

    @Override
    public void resultError(String url) {
        if (url.equals(WKUrl.getInstance().REPLY_ALL) || url.equals(WKUrl.getInstance().REPLY_ALL_UNFINISHED)) {//上传问卷答题--失败
            iQuestionView.uploadAnswerFail();
        } else if (url.equals(WKUrl.getInstance().OPTION_LIST)) {
            iQuestionView.setOptionList(null);
        } else if (url.equals(WKUrl.getInstance().FILTER_WORDS)) {
            iQuestionView.setFilterWords(null);
        } else if (url.equals(WKUrl.getInstance().CIRCULATION_COMBINATION_TOPIC) || url.equals(WKUrl.getInstance().CIRCULATION_COMBINATION_GROUP)) {
            // A failed queue request continues the flow just like a successful one, without
            // changing the queue.
            QuestionPresenter.getInstance().setChangeFragment(false);
            QuestionPresenter.getInstance().saveAnswer(null);
        }
    }

    public int getQNTotalCount() {
        return questionModel.getQNTotalCount();
    }

    public int getQNCurrentCount() {
        return questionModel.getQNCurrentCount();
    }

    /**
     * Replaces the model's question-number queue with the numbers returned by the circulation
     * endpoints.
     */
    public void changeQnQueue(ArrayList<String> qns) {
        questionModel.changeQnQueue(qns);
    }

    public void setChangeFragment(boolean isChangeFragment) {
        this.isChangeFragment = isChangeFragment;
    }

    public boolean isChangeFragment() {
        return this.isChangeFragment;
    }

    /**
     * Ignores the tap unless the next button's alpha is exactly 1.0f; an expired answering time
     * shows the overtime dialog instead of saving.
     */
    @Override
    public void answerNext() {
        if (iQuestionView.getNextButtonAlpha() == 1.0f) {
            if (this.isAnswerTimeOut()) {
                iQuestionView.showOverTimeDialog();
            } else {
                iQuestionView.saveAnswer();
            }
        }
    }

    /**
     * Elapsed time since the view's start time must exceed the timeout; for example, with a 60000
     * ms timeout, 60000 ms elapsed is still in time and 60001 ms is over.
     */
    @Override
    public boolean isAnswerTimeOut() {
        long timeOutTime = iQuestionView.getTimeOutTime();
        long answerStartTime = iQuestionView.getAnswerStartTime();

        long realAnswerTime = System.currentTimeMillis() - answerStartTime;

        return realAnswerTime > timeOutTime;
    }

    /**
     * Same rule as isAnswerTimeOut but measured from the model's stored session start, which is
     * what lets startAnswer decide whether an earlier session can still be continued.
     */
    private boolean isLocalAnswerTimeOut() {
        long timeOutTime = iQuestionView.getTimeOutTime();
        long answerStartTime = questionModel.getStartTime();

        long realAnswerTime = System.currentTimeMillis() - answerStartTime;

        return realAnswerTime > timeOutTime;
    }

    /**
     * Only the exact extra "1" counts; null or empty gives false.
     */
    public boolean isUnlimitedAnswer() {
        String unlimitedAnswer = bundle.getString("is_unlimited_answer");

        if (TextUtils.isEmpty(unlimitedAnswer)) {
            return false;
        } else {
            return unlimitedAnswer.equals("1");
        }
    }


    /**
     * Resumes at the question number stored for this project; a non-empty savedQN keeps the stored
     * answers during the reload, and resultSuccess moves the queue to it.
     */
    @Override
    public void continueAnswer() {
        savedQN = WKExtraData.getCurrentQN(bundle.getString("project_id"));

        loadQuestionFromNetwork();
    }

    /**
     * Restarts the timer and the queue; savedQN is not reset here, so stored answers are cleared
     * only if it is already empty.
     */
    @Override
    public void againAnswer() {
        questionModel.setStartTime(pid);
        questionModel.clearQNQueue();

        loadQuestionFromNetwork();
    }


}
