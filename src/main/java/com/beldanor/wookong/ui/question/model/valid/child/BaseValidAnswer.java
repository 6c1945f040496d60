/*
 * Parses a question's rule JSON into a ValidDimension when constructed and checks one answer
 * against a map of named rules. A subclass's validAnswer picks its own rule map from
 * validDimension and calls getValidResult with the answer's selected-item list, one answer value
 * and that rule map. getValidResult returns the first rule's error text, the literal "exclusion"
 * for a mutual-exclusion hit, or null when every rule passes. A malformed rule value is rethrown
 * as an Exception that names the rule. The private helpers convert date bounds and count decimal
 * digits for those comparisons.
 */
package com.beldanor.wookong.ui.question.model.valid.child;

import android.text.TextUtils;

import cn.zy.utils.ZYLog;

import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.bean.valid.ValidDimension;
import com.beldanor.wookong.util.helper.WKGson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 验证类
 * 1.会对用户答案进行验证,
 * 2.如果进行了验证失败的提示,则返回类型为Map类型
 * 3.msg的key为提示信息,index为数组下标
 */

public abstract class BaseValidAnswer {

    protected static final String TAG = "BaseValidAnswer";
    public static final String MSG_KEY = "msg";
    public static final String MSG_INDEX_KEY = "index";

    //各子类Map<String,String>
    Map<String, String> mapMsg;
    //当前本地验证实体类
    protected ValidDimension validDimension = null;
    //用户答案
    protected ValidAnswer validAnswer;
    //保留上一个题号
    private String preNumber = "";

    /**
     * @param validString 验证的json数据
     * @param validAnswer 用户答案
     */
    public BaseValidAnswer(String validString, ValidAnswer validAnswer) {
        // validAnswer must be assigned before parsing, because parseValidData reads its question
        // number.
        this.validAnswer = validAnswer;
        parseValidData(validString);
    }

    /**
     * 抽象方法,验证的执行流程
     */
    public abstract Map<String, String> validAnswer() throws Exception;

    /**
     * 解析本地验证json数据转化为实体类
     */
    private void parseValidData(String validString) {
        // preNumber starts empty on every new instance, so a non-empty question number always
        // triggers a parse. A null or empty question number leaves validDimension null.
        if (validAnswer != null && validAnswer.getQn() != null) {
            if (!preNumber.equals(validAnswer.getQn())) {
                validDimension = WKGson.fromJson(validString, ValidDimension.class);
                preNumber = validAnswer.getQn();
            }
        }
    }

    /**
     * 获取验证结果
     *
     * @return 错误提示信息,验证通过则为null
     */
    protected String getValidResult(ArrayList<String> in, Object object, Map<String, ?> dimension) throws Exception {

        // Rules run in the map's iteration order, and the first failing rule's message is
        // returned, so that order decides which error the user sees. Entries whose key is not one
        // of the cases are ignored through the default branch.
        for (Map.Entry<?, ?> entry : dimension.entrySet()) {
            double num;
            String errorHint = null;
            boolean isDateType = false;

            switch (entry.getKey().toString()) {
                //最小通过选中的数
                case "minItems":
                    try {
                        // Parsing through String and double accepts both "2" and "2.0". The value
                        // is truncated to int, and 0 turns the rule off. Example: minItems 2 with
                        // one selected item gives "本题最少选2项".
                        num = Double.parseDouble(String.valueOf(entry.getValue()));
                        if ((int) num != 0) {
                            if (in.size() < (int) num) {
                                errorHint = String.format("本题最少选%s项", (int) num);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("minItems有效性数据格式错误");
                    }
                    break;

                //最大只能选中得数
                case "maxItems":
                    try {
                        num = Double.parseDouble(String.valueOf(entry.getValue()));
                        if ((int) num != 0) {
                            if (in.size() > (int) num) {
                                errorHint = String.format("本题最多选%s项", (int) num);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("maxItems有效性数据格式错误");
                    }
                    break;

                //只能留有多少个选中的数
                case "limitItems":
                    try {
                        num = Double.parseDouble(String.valueOf(entry.getValue()));
                        if ((int) num != 0) {
                            if (in.size() != (int) num) {
                                // Image questions get an upload-count wording instead of a
                                // selection-count wording. Example: limitItems 3 on an image
                                // question with two uploads gives "本题必须上传3张图片".
                                if (!TextUtils.isEmpty(validAnswer.getQt()) && validAnswer.getQt().equals("image")) {
                                    errorHint = String.format("本题必须上传%s张图片", (int) num);
                                } else {
                                    errorHint = String.format("本题只能选%s项", (int) num);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("limitItems有效性数据格式错误");
                    }
                    break;

                //小数的位数不能超过多少
                case "decimal":
                    try {
                        // The answer value must parse as a number, so a null or non-numeric answer
                        // throws and is reported as a decimal format error. Example: answer 3.14
                        // with decimal 1 counts 2 digits, which is more than 1, so the check
                        // fails.
                        int valueDecimalDigits = getPointCount(Double.parseDouble(String.valueOf(object)));

                        num = Double.parseDouble(String.valueOf(entry.getValue()));
                        if (valueDecimalDigits > (int) num) {
                            errorHint = String.format("本题最多只能填写%s位小数", (int) num);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("decimal有效性数据格式错误");
                    }
                    break;

                //最小多少
                case "min":
                    try {
                        String numStr = String.valueOf(entry.getValue());

                        if (TextUtils.isEmpty(numStr)) {
                            // An empty bound skips straight to the next rule and never reaches the
                            // error check below.
                            continue;
                        }

                        // A non-numeric bound containing "-" or ":" is treated as a date or time,
                        // and both sides are compared as digits after stripping separators, e.g.
                        // "2020-01-05" becomes 20200105, so the answer must use the same layout
                        // and width.
                        boolean isDate = checkIsDate(numStr);
                        if (isDate) {
                            isDateType = true;
                            numStr = timeChangeValue(numStr);
                        }

                        // Only the bound has its separators stripped. The answer itself is parsed
                        // as-is, so it must already be plain digits such as 20200105, or parsing
                        // throws and is reported as a min format error.
                        if (Double.parseDouble(String.valueOf(object)) < Double.parseDouble(numStr)) {
                            if (isDateType) {
                                errorHint = String.format("时段只能为：%1$s ~ %2$s", dimension.get("min"), dimension.get("max"));
                            } else {
                                errorHint = String.format("不能小于%s", entry.getValue());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("min有效性数据格式错误");
                    }
                    break;

                //最大多少
                case "max":
                    try {
                        String numStr = String.valueOf(entry.getValue());

                        if (TextUtils.isEmpty(numStr)) {
                            continue;
                        }

                        boolean isDate = checkIsDate(numStr);
                        if (isDate) {
                            isDateType = true;
                            numStr = timeChangeValue(numStr);
                        }

                        if (Double.parseDouble(String.valueOf(object)) > Double.parseDouble(numStr)) {
                            if (isDateType) {
                                // For a date bound, the message shows the raw min and max rule
                                // values together as a range, whichever side failed.
                                errorHint = String.format("时段只能为：%1$s ~ %2$s", dimension.get("min"), dimension.get("max"));
                            } else {
                                errorHint = String.format("不能大于%s", entry.getValue());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("max有效性数据格式错误");
                    }
                    break;

                case "maxDate":
                    try {
                        String numStr = String.valueOf(entry.getValue());

                        if (TextUtils.isEmpty(numStr)) {
                            continue;
                        }

                        // maxDate and minDate always strip separators from the bound and do not
                        // call checkIsDate, and their messages show the unstripped bound.
                        numStr = timeChangeValue(numStr);

                        if (Double.parseDouble(String.valueOf(object)) > Double.parseDouble(numStr)) {
                            errorHint = String.format("不能大于%s", entry.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("max有效性数据格式错误");
                    }
                    break;

                case "minDate":
                    try {
                        String numStr = String.valueOf(entry.getValue());

                        if (TextUtils.isEmpty(numStr)) {
                            continue;
                        }

                        numStr = timeChangeValue(numStr);

                        if (Double.parseDouble(String.valueOf(object)) < Double.parseDouble(numStr)) {
                            errorHint = String.format("不能小于%s", entry.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("min有效性数据格式错误");
                    }
                    break;

                //最少输入字数
                case "minLen":
                    try {
                        // Length is the character count of the answer's string form, and a null
                        // answer counts as 0. The bound is printed without trailing zeros, so
                        // maxLen 10.0 shows as "最多10个字" when an 11-character answer exceeds it.
                        int valueLength = 0;
                        if (object != null) {
                            valueLength = String.valueOf(object).length();
                        }
                        double dimensionLength = Double.parseDouble(String.valueOf(entry.getValue()));
                        String dimensionLengthStr = BigDecimal.valueOf(dimensionLength).stripTrailingZeros().toPlainString();
                        if (valueLength < dimensionLength) {
                            errorHint = String.format("最少%s个字", dimensionLengthStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("minLen有效性数据格式错误");
                    }
                    break;

                //最多输入字数
                case "maxLen":
                    try {
                        int valueLength = 0;
                        if (object != null) {
                            valueLength = String.valueOf(object).length();
                        }
                        double dimensionLength = Double.parseDouble(String.valueOf(entry.getValue()));
                        String dimensionLengthStr = BigDecimal.valueOf(dimensionLength).stripTrailingZeros().toPlainString();
                        if (valueLength > dimensionLength) {
                            errorHint = String.format("最多%s个字", dimensionLengthStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("maxLen有效性数据格式错误");
                    }
                    break;

                //互斥属性
                case "exclusion":
                    Map<?, ?> mapValue;
                    try {
                        // The rule value maps an item key to a JSON array of items that may not be
                        // chosen with it. Example: {"A":["B","C"]} with selections [A, C] returns
                        // "exclusion" at once. That is the literal key, not a readable hint, and
                        // it skips any remaining rules.
                        mapValue = (Map<?, ?>) entry.getValue();
                        for (Map.Entry<?, ?> mapEntry : mapValue.entrySet()) {
                            String key = mapEntry.getKey().toString();
                            JSONArray value;
                            if (in.contains(key)) {
                                value = new JSONArray(mapEntry.getValue().toString());
                                for (int i = 0; i < value.length(); i++) {
                                    String mutexOption = value.getString(i);
                                    if (in.contains(mutexOption)) {
                                        return "exclusion";
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        throw new Exception("exclusion有效性数据格式错误");
                    }
                    break;

                default:
                    continue;
            }

            //验证错误直接返回
            if (!TextUtils.isEmpty(errorHint)) {
                return errorHint;
            }
        }

        return null;
    }

    /**
     * Looks for separators; a value that parses as a number, such as "-5", is not taken as a date.
     */
    private boolean checkIsDate(String maxStr) {

        // Example: "09:30" is not a number and contains ":", so it counts as a date or time, while
        // "2020/01/05" contains neither separator and returns false.
        try {
            Double.parseDouble(maxStr);
            return false;
        } catch (NumberFormatException e) {
            // not a plain number
        }

        if (maxStr.contains("-") || maxStr.contains(":")) {
            return true;
        }
        return false;
    }

    private Map<String, Object> checkCondition(Map<String, ?> dimension) {

        Map<String, Object> map = new HashMap<>();

        boolean checkSuccess = true;
        String errorHint = null;

        Object maxItemsObj = dimension.get("maxItems");
        ZYLog.d(TAG, "maxitems==" + maxItemsObj);

        Object minItemsObj = dimension.get("minItems");
        ZYLog.d(TAG, "minitems==" + minItemsObj);

        Object minObj = dimension.get("min");
        ZYLog.d(TAG, "min==" + minObj);

        Object maxObj = dimension.get("max");
        ZYLog.d(TAG, "max==" + maxObj);

        Object limitItemsObj = dimension.get("limitItems");
        ZYLog.d(TAG, "limitItems==" + limitItemsObj);

        Object decimalObj = dimension.get("decimal");
        ZYLog.d(TAG, "decimal==" + decimalObj);

        Object minLenObj = dimension.get("minLen");
        ZYLog.d(TAG, "minLen==" + minLenObj);

        Object maxLenObj = dimension.get("maxLen");
        ZYLog.d(TAG, "maxLen==" + maxLenObj);

        Object minDateObj = dimension.get("minDate");
        ZYLog.d(TAG, "minDate==" + minDateObj);

        Object maxDateObj = dimension.get("maxDate");
        ZYLog.d(TAG, "maxDate==" + maxDateObj);


        //条件一
        if ((maxItemsObj != null && minItemsObj == null) || (minItemsObj != null && maxItemsObj == null)) {
            checkSuccess = false;
            errorHint = "最大项参数为空并且最小项参数为空 或者 最小项参数为空并且最大项参数为空";
        }

        if (maxItemsObj != null && isNumber(maxItemsObj)) {
            isNumber(minItemsObj);
        }


        map.put("checkSuccess", checkSuccess);
        map.put("errorHint", errorHint);

        return map;
    }

    /**
     * 是否是数字
     */
    private boolean isNumber(Object numberObject) {

        if (numberObject == null) {
            return false;
        }

        String numberStr = numberObject.toString();
        return numberStr.matches("[0-9]+.[0-9]+|[0-9]+|.[0-9]+|[0-9]+.");
    }

    /**
     * 将字符串中的减号，空格，冒号除去
     */
    private String timeChangeValue(String numStr) {
        // Example: "2020-01-05 09:30" becomes "202001050930", ready for Double.parseDouble.
        if (numStr.contains("-")) {
            numStr = numStr.replace("-", "");
        }
        if (numStr.contains(" ")) {
            numStr = numStr.replace(" ", "");
        }
        if (numStr.contains(":")) {
            numStr = numStr.replace(":", "");
        }
        return numStr;
    }

    /**
     * 根据double型，小数点后的位数个数
     */
    private int getPointCount(double doubleValue) {

        int valueDecimalDigits = 0;
        // Counts the characters after the point in Java's text form of the double, unless the
        // fractional part is zero. Example: 3.14 gives "3.14", point at index 1, length 4, so 2
        // digits; 5.0 has a zero fraction, so it gives 0.
        String doubleStr = String.valueOf(doubleValue);

        if (doubleStr.contains(".")) {
            double increase = doubleValue - (double) ((Double) doubleValue).intValue();//得到小数部分
            int index = doubleStr.indexOf(".");
            int length = doubleStr.length();
            if (increase != 0.0d) {
                valueDecimalDigits = length - index - 1;
            }
        }

        return valueDecimalDigits;
    }
}
