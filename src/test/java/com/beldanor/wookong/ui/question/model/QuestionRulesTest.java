/*
 * Robolectric tests that save one set of answers for user 10001 in questionnaire QN9 and then run
 * the condition judge, the logic actions, answer validation and answerVerify against that same
 * data. The setUp order matters: the current user and questionnaire are saved first, then the
 * answers for R, C, N, T and D, and then a bare question Q that serves as a jump and assign
 * target. Small helpers turn compact JSON strings into the input each manager takes. They reduce
 * the returned Result to a boolean, an action or a message, so each assertion reads as one rule
 * and its outcome.
 */
package com.beldanor.wookong.ui.question.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.Question;
import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.bean.question.AnswerVerify;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.ui.question.model.condition.ConditionManager;
import com.beldanor.wookong.ui.question.model.logic.LogicManager;
import com.beldanor.wookong.ui.question.model.valid.ValidManager;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules answering rests on: conditions, logic actions, answer validation and answerVerify, over stored answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRulesTest {

    /**
     * Saves an answer whose option is {"list": v}, where v is list parsed as JSON, and saves a
     * Question with the same number and type. For example, "[\"1\",\"3\"]" is stored as
     * {"list":["1","3"]}.
     */
    private static void answer(String qn, String type, String list) throws Exception {
        Answer a = new Answer("10001", "QN9", qn, type);
        // Wrapping the value as {"v":...} lets JSONObject parse any JSON value, including a bare
        // quoted string, which a plain new JSONObject(list) would reject.
        a.setOption(new JSONObject().put("list", new JSONObject("{\"v\":" + list + "}").get("v")).toString());
        WKDataBase.A.saveAnswer(a);
        new Question(qn, type).save();
    }

    @Before
    public void setUp() throws Exception {
        // These are the same uid and questionnaire number that every Answer below carries.
        WKExtraData.saveCurrentUID("10001");
        WKExtraData.saveCurrentQNN("QN9");
        // The answers the tests compare against: R chose 2, C chose 1 and 3, N item 1 is 30 and
        // item 2 is a date, T item 1 is a text, and D is a province and city by code.
        answer("R", "radio", "\"2\"");
        answer("C", "checkbox", "[\"1\",\"3\"]");
        answer("N", "number", "{\"1\":\"30\",\"2\":\"2020-05-01\"}");
        answer("T", "textbox", "{\"1\":\"多开分店\"}");
        answer("D", "address", "{\"province\":{\"330000\":\"浙江省\"},\"city\":{\"330100\":\"杭州市\"}}");
        // Q has a question but no answer, so assign can create its answer.
        new Question("Q", "radio").save();
    }

    /**
     * Hands a whole condition tree to the judge. For R_API leaves, the Result also carries the url
     * and parameter.
     */
    private static Result judge(String condition) throws Exception {
        return ConditionManager.getInstance().doJudge(new JSONObject(condition));
    }

    /**
     * Wraps one key/value pair as the only leaf of a group with an empty combinator. The key joins
     * the question number, an optional item number and the operator, so N_1_GT compares item 1 of
     * N.
     */
    private static boolean leaf(String key, String value) throws Exception {
        return judge("{\"t\":\"\",\"c0\":{\"" + key + "\":" + value + "}}").isResult();
    }

    @Test
    public void everyConditionOperatorHoldsAndFails() throws Exception {
        assertTrue(leaf("R_EQ", "\"2\""));
        assertFalse(leaf("N_1_EQ", "\"31\""));
        // N item 1 is 30, so GT 29 holds, GT 30 fails and GTE 30 holds: GT is strict and GTE is
        // inclusive.
        assertTrue(leaf("N_1_GT", "\"29\""));
        assertFalse(leaf("N_1_GT", "\"30\""));
        assertTrue(leaf("N_1_GTE", "\"30\""));
        assertFalse(leaf("N_1_LT", "\"30\""));
        // Item 2 is compared as a date: 2020-05-01 is LTE itself and GT 2020-04-30.
        assertTrue(leaf("N_2_LTE", "\"2020-05-01\""));
        assertTrue(leaf("N_2_GT", "\"2020-04-30\""));
        // BET includes its bounds: 30 lies in 18..30 but not in 31..40.
        assertTrue(leaf("N_1_BET", "[\"18\",\"30\"]"));
        assertFalse(leaf("N_1_BET", "[\"31\",\"40\"]"));
        // SC holds if any listed option was chosen. C chose 1 and 3, so ["3","4"] holds through 3
        // and ["2"] fails.
        assertTrue(leaf("C_SC", "[\"3\",\"4\"]"));
        assertFalse(leaf("C_SC", "[\"2\"]"));
        assertTrue(leaf("R_SC", "[\"2\"]"));
        // USC holds when none of the listed options was chosen: 2 and 4 were not, but 1 was.
        assertTrue(leaf("C_USC", "[\"2\",\"4\"]"));
        assertFalse(leaf("C_USC", "[\"1\"]"));
        // SM needs the listed set to equal the chosen set in any order, so ["1"] alone fails
        // although 1 was chosen.
        assertTrue(leaf("C_SM", "[\"3\",\"1\"]"));
        assertFalse(leaf("C_SM", "[\"1\"]"));
        // SS is a substring test: "多开分店" contains "分店" but not "总店", and USS is its negation.
        assertTrue(leaf("T_1_SS", "\"分店\""));
        assertFalse(leaf("T_1_USS", "\"分店\""));
        assertTrue(leaf("T_1_USS", "\"总店\""));
        // The ST operators compare the number of chosen options, which is 2 for C: equal to 2, not
        // at least 3, and at most 2.
        assertTrue(leaf("C_STE", "\"2\""));
        assertFalse(leaf("C_STGE", "\"3\""));
        assertTrue(leaf("C_STLE", "\"2\""));
        // An address is given as province code and city code joined by "_". It matches only the
        // stored 330000/330100.
        assertTrue(leaf("D_SI", "[\"330000_330100\"]"));
        assertFalse(leaf("D_SI", "[\"110000_110100\"]"));
        assertTrue(leaf("D_USI", "[\"110000_110100\"]"));
        assertFalse(leaf("D_USI", "[\"330000_330100\"]"));
        // The test expects an API leaf to hold here. It returns the url and parameter so the
        // caller can make the request itself.
        Result api = judge("{\"t\":\"\",\"c0\":{\"R_API\":{\"url\":\"/topic/quota/quota-verify\",\"parameter\":\"R_C\"}}}");
        assertTrue(api.isResult());
        assertEquals("/topic/quota/quota-verify", api.getUrl());
        assertEquals("R_C", api.getParameter());
        // no stored answer: the leaf fails
        Result none = judge("{\"t\":\"\",\"c0\":{\"X_EQ\":\"1\"}}");
        // A question with no stored answer gives false for both isSuccess and isResult.
        assertFalse(none.isSuccess() || none.isResult());
        // "&" needs both, any other combinator either; groups nest
        assertFalse(judge("{\"t\":\"&\",\"c0\":{\"R_EQ\":\"2\"},\"c1\":{\"C_SC\":[\"2\"]}}").isResult());
        assertTrue(judge("{\"t\":\"|\",\"c0\":{\"R_EQ\":\"2\"},\"c1\":{\"C_SC\":[\"2\"]}}").isResult());
        // Worked case: the inner "|" gets C_SC ["2"] false and N_1_GT 18 true (30 > 18), so it
        // holds, and the outer "&" with R_EQ 2 holds too.
        assertTrue(judge("{\"t\":\"&\",\"c0\":{\"R_EQ\":\"2\"},\"c1\":{\"t\":\"|\",\"c0\":{\"C_SC\":[\"2\"]},\"c1\":{\"N_1_GT\":\"18\"}}}").isResult());
    }

    /**
     * Each group becomes a one-entry map keyed by its action name, and the maps are kept in the
     * order given.
     */
    private static Result logic(String... groups) throws Exception {
        ArrayList<LinkedHashMap<String, JSONObject>> list = new ArrayList<>();
        for (String g : groups) {
            JSONObject o = new JSONObject(g);
            LinkedHashMap<String, JSONObject> m = new LinkedHashMap<>();
            // The key is the first key of act, such as "jump" or "assign".
            m.put(o.getJSONObject("act").keys().next(), o);
            list.add(m);
        }
        return LogicManager.getInstance().getResult(list);
    }

    @Test
    public void logicActionsAndAssign() throws Exception {
        // R is 2, so the jump holds; its target Q comes back as the action content.
        Result jump = logic("{\"t\":\"\",\"c0\":{\"R_EQ\":\"2\"},\"act\":{\"jump\":\"Q\"}}");
        assertEquals("jump", jump.getAction());
        assertEquals("Q", jump.getActionContent());
        assertTrue(jump.isResult());
        // R_EQ 3 fails, yet the action is still reported as "exit" with isResult false. Callers
        // must therefore check isResult and not only the action.
        Result exit = logic("{\"t\":\"\",\"c0\":{\"R_EQ\":\"3\"},\"act\":{\"exit\":\"1\"}}");
        assertEquals("exit", exit.getAction());
        assertFalse(exit.isResult());
        assertEquals("valid_exit", logic("{\"t\":\"\",\"c0\":{\"R_EQ\":\"2\"},\"act\":{\"valid_exit\":\"1\"}}").getAction());
        // An API condition also hands its url to the quota_exit result.
        Result quota = logic("{\"t\":\"\",\"c0\":{\"R_API\":{\"url\":\"/q\",\"parameter\":\"R\"}},\"act\":{\"quota_exit\":\"1\"}}");
        assertEquals("quota_exit", quota.getAction());
        assertEquals("/q", quota.getUrl());
        // the last group decides
        assertEquals("exit", logic("{\"t\":\"\",\"c0\":{\"R_EQ\":\"2\"},\"act\":{\"jump\":\"Q\"}}",
                "{\"t\":\"\",\"c0\":{\"R_EQ\":\"2\"},\"act\":{\"exit\":\"1\"}}").getAction());

        // assign runs first: a new answer for Q (hidden with an "0"), merged into N's object
        Result assign = logic("{\"t\":\"\",\"c0\":{\"C_SC\":[\"1\"]},\"act\":{\"assign\":[{\"qn\":\"Q\",\"in\":\"4\",\"an\":\"0\"},"
                + "{\"qn\":\"N\",\"in\":{\"2\":\"2021-01-01\"},\"an\":\"1\"}]}}");
        assertEquals("assign", assign.getAction());
        assertEquals("4", new JSONObject(WKDataBase.A.getAnswer("10001", "QN9", "Q").getOption()).getString("list"));
        assertEquals("0", WKDataBase.Q.isNeedAnswer("Q"));
        // N's stored list was {"1":"30","2":"2020-05-01"}. After the assign, item 2 is
        // "2021-01-01" and item 1 still holds "30".
        JSONObject n = new JSONObject(WKDataBase.A.getAnswer("10001", "QN9", "N").getOption()).getJSONObject("list");
        assertEquals("30", n.getString("1"));
        assertEquals("2021-01-01", n.getString("2"));
        // a false condition writes nothing
        logic("{\"t\":\"\",\"c0\":{\"C_SC\":[\"2\"]},\"act\":{\"assign\":[{\"qn\":\"Q\",\"in\":\"9\",\"an\":\"0\"}]}}");
        assertEquals("4", new JSONObject(WKDataBase.A.getAnswer("10001", "QN9", "Q").getOption()).getString("list"));
    }

    private static String valid(String rules, String type, String[] in, String... values) {
        ValidAnswer a = new ValidAnswer("V", type);
        // The regex keeps only the rule's top-level key: {"op":{"min":"18"}} gives "op".
        a.setType(new ArrayList<>(Arrays.asList(rules.replaceAll("\\{\"(\\w+)\".*", "$1"))));
        // in holds the item or option numbers and value holds the entries, both in the same order.
        a.setIn(new ArrayList<>(Arrays.asList(in)));
        a.setValue(new ArrayList<>(Arrays.asList(values)));
        Result r = ValidManager.getInstance().getResult(rules, a);
        return r.isResult() ? null : r.getMsg() + (r.getMsgIndex() == null ? "" : "@" + r.getMsgIndex());
    }

    /**
     * Item numbers for answers with one or two entries.
     */
    private static final String[] ONE = {"1"};
    private static final String[] TWO = {"1", "2"};

    @Test
    public void validationRules() {
        // One entry against minItems 2 fails, and two entries pass.
        assertEquals("本题最少选2项", valid("{\"li\":{\"minItems\":2}}", null, ONE, "1"));
        assertNull(valid("{\"li\":{\"minItems\":2}}", null, TWO, "1", "2"));
        assertEquals("本题最多选1项", valid("{\"li\":{\"maxItems\":1}}", null, TWO, "1", "2"));
        // limitItems needs exactly that count. Its message depends on the type, so an "image"
        // answer asks for pictures.
        assertEquals("本题只能选2项", valid("{\"li\":{\"limitItems\":2}}", null, ONE, "1"));
        assertEquals("本题必须上传2张图片", valid("{\"li\":{\"limitItems\":2}}", "image", ONE, "1"));
        // Values 20 and 17 against min 18: only 17 fails, so index 1 is reported.
        assertEquals("不能小于18@1", valid("{\"op\":{\"min\":\"18\"}}", null, TWO, "20", "17"));
        // 81 fails max 80 at index 0, and 17 is not reached.
        assertEquals("不能大于80@0", valid("{\"op\":{\"max\":\"80\"}}", null, TWO, "81", "17"));
        // Bounds are inclusive, so 80 passes max 80.
        assertNull(valid("{\"op\":{\"min\":\"18\",\"max\":\"80\"}}", null, ONE, "80"));
        // 1.25 has two decimals and decimal 1 allows one.
        assertEquals("本题最多只能填写1位小数@0", valid("{\"op\":{\"decimal\":1}}", null, ONE, "1.25"));
        // With date bounds, 20210101 falls after 2020-12-31 and the message names the whole
        // period.
        assertEquals("时段只能为：2020-01-01 ~ 2020-12-31@0",
                valid("{\"op\":{\"min\":\"2020-01-01\",\"max\":\"2020-12-31\"}}", null, ONE, "20210101"));
        // Months: 201912 is before 2020-01, and 202002 below is after it.
        assertEquals("不能小于2020-01@0", valid("{\"op\":{\"minDate\":\"2020-01\"}}", null, ONE, "201912"));
        assertEquals("不能大于2020-01@0", valid("{\"op\":{\"maxDate\":\"2020-01\"}}", null, ONE, "202002"));
        assertEquals("最少2个字@0", valid("{\"op\":{\"minLen\":2}}", null, ONE, "好"));
        assertEquals("最多3个字@0", valid("{\"op\":{\"maxLen\":3}}", null, ONE, "多开分店"));
        // Option 4 excludes 1 and 2. With 2 and 4 chosen the rule fails at index 0; with 3 and 4
        // it passes.
        assertEquals("exclusion@0", valid("{\"op\":{\"exclusion\":{\"4\":[\"1\",\"2\"]}}}", null, new String[] {"2", "4"}, "2", "4"));
        assertNull(valid("{\"op\":{\"exclusion\":{\"4\":[\"1\",\"2\"]}}}", null, new String[] {"3", "4"}, "3", "4"));
        // si applies max 5 to item 2 only, so 6 fails and 5 passes while 9 in item 1 is not
        // checked; no index is added.
        assertEquals("不能大于5", valid("{\"si\":{\"2\":{\"max\":\"5\"}}}", null, TWO, "9", "6"));
        assertNull(valid("{\"si\":{\"2\":{\"max\":\"5\"}}}", null, TWO, "9", "5"));
        // matrix maxLen 2 fails on "很不错", which has three characters; no index is added.
        assertEquals("最多2个字", valid("{\"matrix\":{\"maxLen\":2}}", null, TWO, "好", "很不错"));
    }

    @Test
    public void answerVerifyComparesWithAnotherAnswer() throws Exception {
        // Each sign compares V item 1 (the answer under test) with stored N item 1 (30). At 30:
        // eq, gte and lte hold. At 31: gt and gte hold.
        String[] signs = {"eq", "gt", "lt", "gte", "lte"};
        boolean[] at30 = {true, false, false, true, true};
        boolean[] at31 = {false, true, false, true, false};
        for (int i = 0; i < signs.length; i++) {
            ArrayList<AnswerVerify> rules = WKGson.fromJson("[{\"sign\":\"" + signs[i] + "\",\"left\":{\"topicNumber\":\"V\",\"data\":\"1\"},"
                    + "\"right\":{\"topicNumber\":\"N\",\"data\":\"1\"}}]", new TypeToken<ArrayList<AnswerVerify>>() {
            }.getType());
            assertEquals(signs[i], at30[i], QuestionPresenter.getInstance().judgeAnswerVerify(rules, new JSONObject("{\"1\":\"30\"}"), null));
            assertEquals(signs[i], at31[i], QuestionPresenter.getInstance().judgeAnswerVerify(rules, new JSONObject("{\"1\":\"31\"}"), null));
        }
    }
}
