/*
 * Backs the survey-answering screen: it fetches question lists and options over HTTP, stores
 * downloaded questions, keeps the order in which questions are asked, and uploads the collected
 * answers. Request parameters come from the current user, project and questionnaire held in
 * WKExtraData. Requests go through the inherited get and post, with the caller's listener. After
 * loadDataFromNetwork, saveQuestion2DB takes the response and fills the question queue; getNextQN,
 * findSpecialQN and changeQnQueue then consume or reorder that queue. uploadQuestionAnswer sends
 * empty location fields unless setStartLocation and setEndLocation were called first.
 */
package com.beldanor.wookong.ui.question.model;

import android.os.Build;
import android.text.TextUtils;

import cn.zy.utils.ZYDate;

import com.galvivia.location.BDLocationModel;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.Question;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionModel extends WKBaseModel implements IQuestionModel {
    /**
     * Length of the last saved "sequence" array. Unlike qnQueue, it does not shrink as questions
     * are taken.
     */
    private int qnTotalCount;
    /**
     * Question numbers still to be asked, head first; changeQnQueue replaces this instance rather
     * than changing it in place.
     */
    private LinkedBlockingQueue<String> qnQueue = new LinkedBlockingQueue<>();
    private BDLocationModel startBDLocation;
    private BDLocationModel endBDLocation;

    @Override
    public void setStartTime(String startTime) {
        // Saved in WKExtraData and read back by getStartTime and uploadQuestionAnswer.
        WKExtraData.saveQuestionStartTime(startTime);
    }

    /**
     * Topic numbers are joined with "_": "Q1_Q3" sends data {"Q1": {...}, "Q3": {...}}, each value
     * being that topic's stored answer option string parsed as JSON. A single number without "_"
     * takes the else branch and gives one entry.
     */
    public void checkQuota(String url, String topicNumbers, WKResultListener listener) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questNumber", WKExtraData.getCurrentQNN());
        jsonObject.put("project_id", WKExtraData.getCurrentPID());
        jsonObject.put("topicNumbers", topicNumbers);

        JSONObject dataObject = new JSONObject();
        if (topicNumbers.contains("_")) {
            String[] topicNumberStrs = topicNumbers.split("_");
            for (String topicNumber : topicNumberStrs) {
                Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), topicNumber);
                dataObject.put(topicNumber, new JSONObject(answer.getOption()));
            }
        } else {
            Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), topicNumbers);
            dataObject.put(topicNumbers, new JSONObject(answer.getOption()));
        }

        jsonObject.put("data", dataObject);
        post(WKUrl.BASE_URl + url, jsonObject.toString(), listener);
    }

    @Override
    public boolean isNoAnswerQuestion(String questionNumber) {
        // True when the store returns null or an empty list for that number.
        List<Answer> answerList = WKDataBase.A.getAllAnswer(WKExtraData.getCurrentUid(), questionNumber);
        return answerList == null || answerList.size() <= 0;
    }

    public void getOptionList(WKResultListener listener) {
        getOptionList(listener, null);
    }

    /**
     * The topic sent is the current question of the current project; optionNumber is sent only
     * when non-empty.
     */
    public void getOptionList(WKResultListener listener, String optionNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("questNumber", WKExtraData.getCurrentQNN());
        params.put("project_id", WKExtraData.getCurrentPID());
        params.put("topicNumber", WKExtraData.getCurrentQN(WKExtraData.getCurrentPID()));
        if (!TextUtils.isEmpty(optionNumber)) {
            params.put("optionNumber", optionNumber);
        }
        get(WKUrl.getInstance().OPTION_LIST, params, listener);
    }

    /**
     * The questNumber argument is sent as groupNumber, and only when non-empty; the questionnaire
     * itself comes from WKExtraData.
     */
    public void getQnQueue(String url, String questNumber, WKResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("questNumber", WKExtraData.getCurrentQNN());
        params.put("project_id", WKExtraData.getCurrentPID());
        if (!TextUtils.isEmpty(questNumber)) {
            params.put("groupNumber", questNumber);
        }
        get(WKUrl.BASE_URl + url, params, listener);
    }

    /**
     * 敏感词验证
     */
    public void checkFilterWords(ArrayList<String> wordsList, WKResultListener listener) throws JSONException {
        // Words are keyed words0, words1 and so on, in list order; an empty list posts {}.
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < wordsList.size(); i++) {
            jsonObject.put("words" + i, wordsList.get(i));
        }
        post(WKUrl.getInstance().FILTER_WORDS, jsonObject.toString(), listener);
    }

    /**
     * 获取当前问卷全部填写答案并上传到服务器
     */
    public void uploadQuestionAnswer(String state, WKResultListener resultListener) {
        try {
            String url = WKUrl.getInstance().REPLY_ALL;
            // Abandoned or timed-out runs go to the unfinished-reply endpoint; any other state
            // uses the normal one.
            if (state.equals("abandon") || state.equals("overtime")) {
                url = WKUrl.getInstance().REPLY_ALL_UNFINISHED;
            }
            JSONObject answerJO;
            List<Answer> answerList = WKDataBase.A.getAllAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN());
            // With no stored answers the "answer" key is left out of the body rather than sent
            // empty.
            if (answerList.size() > 0) {
                answerJO = new JSONObject();
                for (Answer answer : answerList) {
                    // Keyed by each answer's question number, with its option string parsed as a
                    // JSON object.
                    answerJO.put(answer.getQN(), new JSONObject(answer.getOption()));
                }
            } else {
                answerJO = null;
            }

            JSONObject addressJO = new JSONObject();
            addressJO.put("AddrOrigin", "BaiDuMap");
            // An unset location yields empty strings for all of its fields.
            addressJO.put("startLatitude", startBDLocation != null ? String.valueOf(startBDLocation.getLatitude()) : "");
            addressJO.put("startLongitude", startBDLocation != null ? String.valueOf(startBDLocation.getLongitude()) : "");
            addressJO.put("startAddress", startBDLocation != null ? startBDLocation.getAddStr() : "");
            // Unlike the other location fields, this one is a nested object built by
            // getDetailAddress.
            addressJO.put("startMAddr", startBDLocation != null ? getDetailAddress(startBDLocation) : "");
            addressJO.put("startAdCode", startBDLocation != null ? startBDLocation.getAdCode() : "");

            addressJO.put("endLatitude", endBDLocation != null ? String.valueOf(endBDLocation.getLatitude()) : "");
            addressJO.put("endLongitude", endBDLocation != null ? String.valueOf(endBDLocation.getLongitude()) : "");
            addressJO.put("endAddress", endBDLocation != null ? endBDLocation.getAddStr() : "");
            addressJO.put("endMAddr", endBDLocation != null ? getDetailAddress(endBDLocation) : "");
            addressJO.put("endAdCode", endBDLocation != null ? endBDLocation.getAdCode() : "");

            JSONObject facilityData = new JSONObject();
            facilityData.put("system", "Android");
            facilityData.put("systemVersions", String.valueOf(Build.VERSION.SDK_INT));

            JSONObject paramsJO = new JSONObject();
            paramsJO.put("locationData", addressJO);
            paramsJO.put("facilityData", facilityData);
            if (answerJO != null) {
                paramsJO.put("answer", answerJO);
            }
            paramsJO.put("state", state);
            paramsJO.put("questNumber", WKExtraData.getCurrentQNN());
            paramsJO.put("project_id", WKExtraData.getCurrentPID());
            paramsJO.put("uid", WKExtraData.getCurrentUid());
            // Both times use the yyyy-MM-dd HH:mm:ss format; the start time is the value stored by
            // setStartTime.
            paramsJO.put("startTime", ZYDate.getInstance().getDate(WKExtraData.getQuestionStartTime(), "yyyy-MM-dd HH:mm:ss"));
            paramsJO.put("completeTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            post(null, url, paramsJO.toString(), resultListener, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the location's address parts into one object, used as startMAddr and endMAddr.
     */
    private JSONObject getDetailAddress(BDLocationModel bdLocation) throws JSONException {
        JSONObject addressDetail = new JSONObject();
        addressDetail.put("address", bdLocation.getAddStr());
        addressDetail.put("city", bdLocation.getCity());
        addressDetail.put("cityCode", bdLocation.getCityCode());
        addressDetail.put("country", bdLocation.getCountry());
        addressDetail.put("countryCode", bdLocation.getCountryCode());
        addressDetail.put("district", bdLocation.getDistrict());
        addressDetail.put("province", bdLocation.getProvince());
        addressDetail.put("street", bdLocation.getStreet());
        addressDetail.put("streetNumber", bdLocation.getStreetNumber());
        return addressDetail;
    }

    public void setStartLocation(BDLocationModel bdLocation) {
        this.startBDLocation = bdLocation;
    }

    public void setEndLocation(BDLocationModel bdLocation) {
        this.endBDLocation = bdLocation;
    }

    public void loadDataFromNetwork(WKResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", WKExtraData.getCurrentUid());
        params.put("project_id", WKExtraData.getCurrentPID());
        params.put("questNumber", WKExtraData.getCurrentQNN());
        get(WKUrl.getInstance().QUESTION_LIST, params, resultListener);
    }

    /**
     * Expects a response body with "list", "aid" and "sequence".
     */
    public void saveQuestion2DB(String result) {
        try {
            JSONObject respondJO = new JSONObject(result);
            JSONObject listJO = respondJO.getJSONObject("list");
            int categoryId = respondJO.getInt("aid");
            WKExtraData.saveQuestionAid(categoryId);
            JSONArray topicArray = respondJO.getJSONArray("sequence");
            // The sequence is appended to whatever qnQueue already holds; the queue is not cleared
            // first.
            qnTotalCount = topicArray.length();
            for (int i = 0; i < qnTotalCount; i++) {
                qnQueue.add(topicArray.getString(i));
            }
            Iterator<String> sKeys = listJO.keys();
            while (sKeys.hasNext()) {
                String sKey = sKeys.next();
                JSONObject qItem = listJO.getJSONObject(sKey);

                // The type is lowercased before it is stored with the question, so later type
                // checks see lowercase.
                String type = qItem.getString("type").toLowerCase();

                // Each key of "list" becomes one saved Question holding its raw JSON.
                Question question = new Question(sKey, type);
                question.setJson(qItem.toString());
                question.save();
            }
        } catch (JSONException e) {
            // Steps already done are not undone: a bad entry in "list" leaves aid saved, the queue
            // filled and earlier questions saved.
            e.printStackTrace();
        }
    }

    public int getQNTotalCount() {
        return qnTotalCount;
    }

    /**
     * Counts the questions not yet taken by getNextQN or findSpecialQN.
     */
    public int getQNCurrentCount() {
        return qnQueue.size();
    }

    /**
     * 根据队列调整问题
     */
    public void changeQnQueue(ArrayList<String> questionOrders) {
        // A null or empty order list leaves the queue untouched.
        if (questionOrders == null) return;
        LinkedBlockingQueue<String> linkedBlockingQueue = qnQueue;
        if (questionOrders.size() <= 0) return;
        List<String> list = new ArrayList<>();
        // Drains the queue into a list so that positions can be overwritten: queue [Q3, Q4, Q5]
        // with orders [Q7] becomes [Q7, Q4, Q5].
        while (!linkedBlockingQueue.isEmpty()) {
            list.add(linkedBlockingQueue.poll());
        }
        for (int i = 0; i < questionOrders.size(); i++) {
            // Entries beyond the queued questions are appended after them.
            if (i < list.size()) {
                list.set(i, questionOrders.get(i));
            } else {
                list.add(questionOrders.get(i));
            }
        }

        try {
            // Builds a fresh unbounded queue, so put does not block here; the field is swapped
            // only after every element has been added.
            LinkedBlockingQueue<String> blockingQueue = new LinkedBlockingQueue<>();

            for (int j = 0; j < list.size(); j++) {
                blockingQueue.put(list.get(j));
            }

            qnQueue = blockingQueue;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public String getNextQN() {
        // Returns null once the queue is empty.
        return qnQueue.size() > 0 ? qnQueue.poll() : null;
    }

    public void findSpecialQN(String questionNumber) {
        // Discards head entries until the given number is at the head, so the next getNextQN
        // returns it; if the number is absent, the queue ends empty.
        while (qnQueue.size() > 0 && !qnQueue.peek().equals(questionNumber)) {
            qnQueue.remove();
        }
    }

    public void clearQNQueue() {
        // qnTotalCount is left unchanged.
        qnQueue.clear();
    }

    @Override
    public long getStartTime() {
        return WKExtraData.getQuestionStartTime();
    }
}
