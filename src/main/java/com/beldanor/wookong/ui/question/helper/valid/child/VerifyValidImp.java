/*
 * Checks one validation rule of a survey question against an answer value and returns null when
 * the value passes or a Chinese prompt when it fails. getValidResult maps the rule name to an
 * index and runs one branch. The numeric branches read both sides through String.valueOf and
 * Double.parseDouble, so numbers and numeric strings are both accepted. getPointCount counts
 * decimal places for the decimal rule, and timeChangeValue packs date and time limits into digits
 * for the min and max rules. The question type given at construction only changes the limitItems
 * wording.
 */
package com.beldanor.wookong.ui.question.helper.valid.child;

import android.text.TextUtils;

import java.math.BigDecimal;

public class VerifyValidImp implements IVerifyValid {

    /**
     * Only compared against "image" in the limitItems branch; a null or empty type falls back to
     * the choose-N-items message.
     */
    private String questionType;

    public VerifyValidImp(String questionType) {
        this.questionType = questionType;
    }

    @Override
    public String getValidResult(String ruleName, Object limitValue, Object value) throws Exception {
        // Stays -1 for any rule name not listed, so the second switch matches nothing and the
        // method returns null, treating an unknown rule as passed.
        int ruleType = -1;
        switch (ruleName) {
            case "minItems":
                ruleType = 0;
                break;
            case "maxItems":
                ruleType = 1;
                break;
            case "limitItems":
                ruleType = 2;
                break;
            case "decimal":
                ruleType = 3;
                break;
            case "min":
                ruleType = 4;
                break;
            case "max":
                ruleType = 5;
                break;
            case "maxDate":
                ruleType = 6;
                break;
            case "minDate":
                ruleType = 7;
                break;
            case "minLen":
                ruleType = 8;
                break;
            case "maxLen":
                ruleType = 9;
                break;
            case "exclusion":
                ruleType = 10;
                break;
        }

        // Each branch wraps its parsing in a try that logs the cause and rethrows a new Exception
        // naming the rule. A caller therefore sees null for a pass, a message for a failure, and
        // an exception only for malformed limit or value data.
        switch (ruleType) {
            case 0:
                try {
                    // Parsing as a double and then casting truncates, so limits of "2.0" and "2.9"
                    // both become 2; a value of "1" against a limit of 2 returns the at-least-2
                    // message.
                    int limitNum = (int) Double.parseDouble(String.valueOf(limitValue));
                    int valueNum = (int) Double.parseDouble(String.valueOf(value));
                    // A limit of 0 turns the count check off.
                    if (limitNum != 0) {
                        if (valueNum < limitNum) {
                            return String.format("本题最少选%s项", limitNum);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("minItems有效性数据格式错误");
                }
                break;
            case 1:
                try {
                    int limitNum = (int) Double.parseDouble(String.valueOf(limitValue));
                    int valueNum = (int) Double.parseDouble(String.valueOf(value));
                    if (limitNum != 0) {
                        if (valueNum > limitNum) {
                            return String.format("本题最多选%s项", limitNum);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("maxItems有效性数据格式错误");
                }
                break;
            case 2:
                try {
                    int limitNum = (int) Double.parseDouble(String.valueOf(limitValue));
                    int valueNum = (int) Double.parseDouble(String.valueOf(value));
                    // Exact-count rule: any count other than the limit fails, e.g. 3 against a
                    // limit of 2.
                    if (limitNum != 0) {
                        if (valueNum != limitNum) {
                            // For image questions the count is of uploaded pictures, so the
                            // message asks for N images instead of N chosen items.
                            if (!TextUtils.isEmpty(questionType) && questionType.equals("image")) {
                                return String.format("本题必须上传%s张图片", limitNum);
                            } else {
                                return String.format("本题只能选%s项", limitNum);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("limitItems有效性数据格式错误");
                }
                break;
            case 3:
                try {
                    // The value goes through a double first, so "1.50" becomes 1.5 and counts as
                    // one decimal place; trailing zeros are not counted.
                    double valueNum = Double.parseDouble(String.valueOf(value));
                    int limitValid = (int) Double.parseDouble(String.valueOf(limitValue));
                    if (getPointCount(valueNum) > limitValid) {
                        return String.format("本题最多只能填写%s位小数", limitValid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("decimal有效性数据格式错误");
                }
                break;
            case 4:
                try {
                    String limitStr = String.valueOf(limitValue);
                    // An empty limit string skips the check and passes.
                    if (!TextUtils.isEmpty(limitStr)) {
                        // A date limit such as "2016-01-23 16:03" becomes 201601231603, so the
                        // value must already be in the same packed digit form for the numeric
                        // comparison to mean earlier or later. Plain numeric limits pass through
                        // unchanged.
                        String limitFailStr = timeChangeValue(limitStr);
                        if (Double.parseDouble(String.valueOf(value)) < Double.parseDouble(limitFailStr)) {
                            // The message shows the original limit text, not the packed digits.
                            return String.format("不能小于%s", limitValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("min有效性数据格式错误");
                }
                break;
            case 5:
                try {
                    String limitStr = String.valueOf(limitValue);
                    if (!TextUtils.isEmpty(limitStr)) {
                        String limitFailStr = timeChangeValue(limitStr);
                        if (Double.parseDouble(String.valueOf(value)) > Double.parseDouble(limitFailStr)) {
                            return String.format("不能大于%s", limitValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("max有效性数据格式错误");
                }

                break;
            case 6:
                try {
                    String limitStr = String.valueOf(limitValue);
                    if (!TextUtils.isEmpty(limitStr)) {
                        String limitFailStr = timeChangeValue(limitStr);
                        // Same comparison as the max rule: a value above the packed limit fails.
                        if (Double.parseDouble(String.valueOf(value)) > Double.parseDouble(limitFailStr)) {
                            return String.format("不能大于%s", limitValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("max有效性数据格式错误");
                }
                break;
            case 7:
                try {
                    String limitStr = String.valueOf(limitValue);
                    if (!TextUtils.isEmpty(limitStr)) {
                        String limitFailStr = timeChangeValue(limitStr);
                        // Same comparison as the min rule: a value below the packed limit fails.
                        if (Double.parseDouble(String.valueOf(value)) < Double.parseDouble(limitFailStr)) {
                            return String.format("不能小于%s", limitValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("min有效性数据格式错误");
                }
                break;
            case 8:
                try {
                    // Length is the char count of the string form; a null value counts as length
                    // 0, so it fails any positive minimum.
                    int valueLen = value == null ? 0 : String.valueOf(value).length();
                    double limitValid = Double.parseDouble(String.valueOf(limitValue));
                    // Formats the limit for display: 5.0 becomes "5" and 2.50 becomes "2.5", so
                    // the message shows no trailing .0.
                    String minlenRegularJudge = BigDecimal.valueOf(limitValid).stripTrailingZeros().toPlainString();
                    // The comparison uses the unformatted double, e.g. length 3 against a limit of
                    // 5.0 returns the at-least-5-characters message.
                    if (valueLen < limitValid) {
                        return String.format("最少%s个字", minlenRegularJudge);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("minLen有效性数据格式错误");
                }
                break;
            case 9:
                try {
                    int valueLen = value == null ? 0 : String.valueOf(value).length();
                    double limitValid = Double.parseDouble(String.valueOf(limitValue));
                    String maxlenRegularJudge = BigDecimal.valueOf(limitValid).stripTrailingZeros().toPlainString();
                    // A value of length 12 against a limit of 10 fails; an equal length passes.
                    if (valueLen > limitValid) {
                        return String.format("最多%s个字", maxlenRegularJudge);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception("maxLen有效性数据格式错误");
                }
                break;
            case 10:
                break;
        }
        return null;
    }

    /**
     * 计算小数点位数
     */
    private int getPointCount(double num) {
        // String.valueOf gives forms like "3.14" or "5.0", and the digits after the point are the
        // decimal places.
        String numString = String.valueOf(num);
        if (numString.contains(".")) {
            double integerIndex = (int) num;
            int pointIndex = numString.indexOf(".");
            int length = numString.length();

            // Whole numbers print as "5.0", so this check returns 0 instead of counting that
            // trailing zero.
            if (num - integerIndex == 0) {
                return 0;
            } else {
                // For "3.14", pointIndex is 1 and length is 4, giving 4 - 2 = 2 places.
                return length - (pointIndex + 1);
            }
        }
        // Reached for strings without a point, such as "NaN" or "Infinity".
        return 0;
    }

    /**
     * 将2016-01-23 16:03 转换为对应数字
     */
    private String timeChangeValue(String limitValueString) {
        // Strips only hyphens, spaces and colons. Any other separator stays, and the caller's
        // parseDouble then throws, which the caller rethrows as that rule's format exception.
        if (limitValueString.contains("-")) {
            limitValueString = limitValueString.replace("-", "");
        }
        if (limitValueString.contains(" ")) {
            limitValueString = limitValueString.replace(" ", "");
        }
        if (limitValueString.contains(":")) {
            limitValueString = limitValueString.replace(":", "");
        }
        return limitValueString;
    }


}
