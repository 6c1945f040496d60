/*
 * Static helpers over the app's local ORM database, grouped in three nested classes: U stores the
 * user profile and avatar, Q reads, updates and clears question rows, and A stores answers and
 * reads saved options. Several methods take the current uid and questionnaire number from
 * WKExtraData, so they act on whichever user and questionnaire were recorded there last. The
 * raw-cursor readers expect the matching row to exist.
 */
package com.beldanor.wookong.util.helper;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import cn.zy.db.ActiveAndroid;
import cn.zy.db.query.Delete;
import cn.zy.db.query.Select;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.bean.Question;
import com.beldanor.wookong.bean.UserInfo;
import com.beldanor.wookong.bean.question.choice.ItemChoice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WKDataBase {
    private static final String TAG = "WKDataBase";

    public static class U {

        /**
         * Gson fills the bean, and the "location" object is re-read from the raw JSON and stored
         * as its JSON text. If it is missing, null or not an object, the exception path stores
         * "{}". The parsed bean is returned even when an empty uid keeps it from being saved.
         */
        public static UserInfo saveUserInfo(String jsonStr) {
            UserInfo userInfo = WK.getGson().fromJson(jsonStr, UserInfo.class);
            JsonObject locationJsonObj;
            try {
                locationJsonObj = new JsonParser().parse(jsonStr).getAsJsonObject().get("location").getAsJsonObject();//用户地理坐标
            } catch (Exception e) {
                locationJsonObj = new JsonObject();
            }
            userInfo.setWkLocation(String.valueOf(locationJsonObj));
            saveUserInfo(userInfo);
            return userInfo;
        }

        /**
         * An empty uid skips everything, including the account and token updates.
         */
        private static void saveUserInfo(UserInfo userInfo) {
            if (TextUtils.isEmpty(userInfo.getUid())) {
                return;
            }
            // The uid must be recorded first, because getLocalUserInfo looks up the row by the
            // current uid.
            WKExtraData.saveCurrentUID(userInfo.getUid());
            UserInfo myself = getLocalUserInfo();
            saveUserAvatar(userInfo.getUid(), userInfo.getAvatar());
            // With no row for this uid, the parsed bean is inserted. Otherwise its fields are
            // copied onto the stored row, so that row is updated in place rather than added again.
            if (myself==null) {
                userInfo.save();
            } else {
                myself.setAge(userInfo.getAge());
                myself.setBirthday(userInfo.getBirthday());
                myself.setEducation(userInfo.getEducation());
                myself.setIncome(userInfo.getIncome());
                myself.setWkLocation(userInfo.getWkLocation());
                myself.setMobile(userInfo.getMobile());
                myself.setNick_name(userInfo.getNick_name());
                myself.setParticipate_count(userInfo.getParticipate_count());
                myself.setPerfect_ratio(userInfo.getPerfect_ratio());
                myself.setOccupation(userInfo.getOccupation());
                myself.setAuthentication_state(userInfo.getAuthentication_state());
                myself.setGender(userInfo.getGender());
                myself.setIntegral(userInfo.getIntegral());
                // A response without a token keeps the stored token.
                if (!TextUtils.isEmpty(userInfo.getToken())) {
                    myself.setToken(userInfo.getToken());
                }
                myself.save();
            }
            // The account is set from the mobile value on every save that has a non-empty uid.
            WKExtraData.saveCurrentAccount(userInfo.getMobile());
            // The token reaches WKExtraData only when both the token and its validity value are
            // present.
            if (!TextUtils.isEmpty(userInfo.getToken()) && !TextUtils.isEmpty(userInfo.getValid_at())) {
                WKExtraData.saveCurrentToken(null, userInfo.getToken(), userInfo.getValid_at());
            }

        }

        /**
         * One avatar row is kept per uid. An existing row is overwritten field by field; otherwise
         * the given image is saved with the uid attached. A null avatar or an empty uid changes
         * nothing.
         */
        public static void saveUserAvatar(String uid, ItemImage avatar) {
            if (TextUtils.isEmpty(uid) || avatar == null) {
                return;
            }
            ItemImage userImg = getLocalUserAvatar(uid);
            if (userImg == null) {
                avatar.setUid(uid);
                avatar.save();
            } else {
                userImg.setUid(uid);
                userImg.setUrl(avatar.getUrl());
                userImg.setHeight(avatar.getHeight());
                userImg.setWidth(avatar.getWidth());
                userImg.save();
            }
        }

        /**
         * Returns null for an empty uid; otherwise returns whatever executeSingle gives for the
         * first row with that uid.
         */
        public static ItemImage getLocalUserAvatar(String uid) {
            if (TextUtils.isEmpty(uid)) {
                return null;
            }
            return new Select().from(ItemImage.class).where("uid = ? ", uid).executeSingle();
        }

        /**
         * The avatar lives in its own ItemImage table, so it is joined back onto the user here.
         * Returns null when there is no current uid or no matching row.
         */
        public static UserInfo getLocalUserInfo() {
            String uid = WKExtraData.getCurrentUid();
            if (TextUtils.isEmpty(uid)) {
                return null;
            }
            UserInfo userInfo = new Select().from(UserInfo.class).where("uid = ? ", uid).executeSingle();
            if (userInfo != null) {
                ItemImage itemImage = getLocalUserAvatar(uid);
                userInfo.setAvatar(itemImage);
            } else {
                return null;
            }
            return userInfo;
        }

        /**
         * Returns null when there is no current uid, no avatar row, or no URL.
         */
        public static String getUserAvatar() {
            String uid = WKExtraData.getCurrentUid();
            ItemImage i = getLocalUserAvatar(uid);
            if (i != null && i.getUrl() != null) {
                return i.getUrl();
            }
            return null;
        }
    }

    public static class Q {


        /**
         * The row must exist, because getString reads the first row without checking the result of
         * moveToFirst.
         */
        public static String getTypeByQN(String qn){
            Cursor cursor = ActiveAndroid.rawQuery("SELECT question_type FROM question WHERE question_number = ?", new String[]{qn});
            cursor.moveToFirst();
            String questionType = cursor.getString(0);
            cursor.close();
            return questionType;
        }

        /**
         * On a hit, this also records the question number as current in WKExtraData, so later code
         * that relies on the current question sees this one.
         */
        public static Question getQuestionByQN(String qn) {
            if (TextUtils.isEmpty(qn)) return null;
            Question question = new Select().from(Question.class).where("question_number = ?", qn).executeSingle();
            if (question != null) {
                WKExtraData.saveCurrentQN(question.getQN());
                Log.d(TAG, "setQuestion2View: pid === " + WKExtraData.getCurrentPID());
                Log.d(TAG, "setQuestion2View: qn === " + question.getQN());
                Log.d(TAG, "setQuestion2View: qt === " + question.getQT());
                Log.d(TAG, "setQuestion2View: json === " + question.getJson());
                Log.d(TAG, "setQuestion2View: is_answered === " + question.getIsAnswered());
                Log.d(TAG, "setQuestion2View: is_need_answer === " + question.getIsNeedAnswer());
            }
            return question;
        }

        /**
         * Returns the raw column text as written by updateNeedAnswerByQN. As with getTypeByQN, the
         * row must exist.
         */
        public static String isNeedAnswer(String qn){
            Cursor cursor = ActiveAndroid.rawQuery("SELECT is_need_answer FROM question WHERE question_number = ?", new String[]{qn});
            cursor.moveToFirst();
            String s = cursor.getString(0);
            cursor.close();
            return s;
        }

        public static void updateNeedAnswerByQN(String needAnswer,String qn){
            // Arguments bind in order: needAnswer to the SET value and qn to the WHERE clause. An
            // unknown qn updates nothing.
            ActiveAndroid.execSQL("UPDATE question SET is_need_answer = ? WHERE question_number = ?",new String[]{needAnswer,qn});
        }

        /**
         * Deletes every question row, whatever its questionnaire.
         */
        public static void clearDB(){
            new Delete().from(Question.class)
                    .execute();
        }

    }

    public static class A {
        /**
         * The answer is saved as given; the log lines only trace its fields.
         */
        public static void saveAnswer(Answer answer) {
            Log.d(TAG, "saveAnswer: uid === " + answer.getUid());
            Log.d(TAG, "saveAnswer: qnn === " + answer.getQNN());
            Log.d(TAG, "saveAnswer: qn === " + answer.getQN());
            Log.d(TAG, "saveAnswer: type === " + answer.getType());
            Log.d(TAG, "saveAnswer: option === " + answer.getOption());
            answer.save();
        }

        /**
         * Any query error is printed and turned into null, the same result as no matching row.
         */
        public static Answer getAnswer(String uid, String qnn, String qn) {
            try {
                return new Select().from(Answer.class).where("uid = ? AND questionnaire_number = ? AND question_number = ?", uid, qnn, qn).executeSingle();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public static List<Answer> getAllAnswer(String uid, String qnn) {
            return new Select().from(Answer.class).where("uid = ? AND questionnaire_number = ?", uid, qnn).execute();
        }

        /**
         * These convenience overloads fill the uid and questionnaire number from the current
         * values in WKExtraData.
         */
        public static ArrayList<ItemChoice> getSelectedOption(String qn) {
            return getSelectedOption(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(),qn);
        }

        public static ArrayList<ItemChoice> getUnselectedOption(String qn) {
            return getUnselectedOption(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(),qn);
        }

        /**
         * Reads the choice_option column as JSON text and parses it with WKGson. The TypeToken
         * keeps ArrayList<ItemChoice> as the target type, since a plain class literal loses the
         * element type. The row must exist.
         */
        public static ArrayList<ItemChoice> getSelectedOption(String uid,String qnn,String qn){
            Cursor cursor = ActiveAndroid.rawQuery("SELECT choice_option FROM option WHERE uid = ? AND questionnaire_number = ? AND question_number = ?", new String[]{uid,qnn,qn});
            cursor.moveToFirst();
            Type type = new TypeToken<ArrayList<ItemChoice>>() {}.getType();
            ArrayList<ItemChoice> list = WKGson.fromJson(cursor.getString(0), type);
            cursor.close();
            return list;
        }

        /**
         * Works like getSelectedOption but reads the unselected_option column.
         */
        public static ArrayList<ItemChoice> getUnselectedOption(String uid,String qnn,String qn){
            Cursor cursor = ActiveAndroid.rawQuery("SELECT unselected_option FROM option WHERE uid = ? AND questionnaire_number = ? AND question_number = ?", new String[]{uid,qnn,qn});
            cursor.moveToFirst();
            Type type = new TypeToken<ArrayList<ItemChoice>>() {}.getType();
            ArrayList<ItemChoice> list = WKGson.fromJson(cursor.getString(0), type);
            cursor.close();
            return list;
        }

        /**
         * Removes only the current user's answers for the given questionnaire.
         */
        public static void clearDB(String qnn){
            new Delete().from(Answer.class)
                    .where("uid = ? AND questionnaire_number = ?", WKExtraData.getCurrentUid(), qnn)
                    .execute();
        }
    }
}
