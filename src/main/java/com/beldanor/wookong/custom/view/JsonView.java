/*
 * Shows a question's JSON as indented text split into labelled sections. setJsonText pulls the
 * "valid_list" value from inside "data" and the "before_list" and "after_list" values from inside
 * "logic", then the whole "data" value. Each one that exists is formatted and appended under its
 * own header. Formatting works character by character: a line break follows "{", "[" and ",", and
 * comes before "}" and "]". Indentation grows by one full-width pair at each opener and shrinks by
 * one before each closer. If nothing is written, the view is hidden.
 */
package com.beldanor.wookong.custom.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:
 * 缩进格式：
 * 1. 当遇到{ [ , 换行；
 * 2. 当遇到} ] 前的字符没有{[,换行。
 * 遇到{,[时增加一组空白，将要遇到},]时删除一组空白
 */

public class JsonView extends AppCompatTextView {
    // 特殊符号
    private final String SPECIAL_CHAR_BRACE = "{}",
            SPECIAL_CHAR_BRACKET = "[]";
    /**
     * Characters that decide where parseJsonText breaks lines and changes indentation.
     */
    private final char SPECIAL_CHAR_LEFT_BRACE = '{',
            SPECIAL_CHAR_RIGHT_BRACE = '}',
            SPECIAL_CHAR_LEFT_BRACKET = '[',
            SPECIAL_CHAR_RIGHT_BRACKET = ']',
            SPECIAL_CHAR_COMMA = ',';
    // 空白字符
    private final String SPECIAL_EMPTY = "　　";

    public JsonView(Context context) {
        this(context, null);
    }

    public JsonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JsonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJsonText(String rawJsonText) {
        // 组装数据
        StringBuilder parsedJsonText = new StringBuilder();
        // Each lookup feeds the next, so a missing "data" or "logic", or raw text that is not an
        // object, makes the nested lookups null too.
        String dataObjectJson = getDataJsonObject(rawJsonText, "data");
        String dataJson = getDataJsonObject(dataObjectJson, "valid_list"),
                logicJson = getDataJsonObject(rawJsonText, "logic"),
                beforeLogicJson = getDataJsonObject(logicJson, "before_list"),
                afterLogicJson = getDataJsonObject(logicJson, "after_list");


        // Sections whose text is exactly "{}" or "[]" are skipped as empty.
        if (dataJson != null && (!dataJson.equals("{}")) && (!dataJson.equals("[]"))) {
            parsedJsonText.append("========== 有效性数据 ==========\n");
            parsedJsonText.append(parseJsonText(dataJson));
        }

        if (beforeLogicJson != null && (!beforeLogicJson.equals("{}")) && (!beforeLogicJson.equals("[]"))) {
            // When a section is already written, this adds a second newline so a blank line
            // separates the headers.
            if (parsedJsonText.length() > 0) {
                parsedJsonText.append("\n");
            }

            parsedJsonText.append("\n");
            parsedJsonText.append("========== 前置逻辑 ==========\n");
            parsedJsonText.append(parseJsonText(beforeLogicJson));
        }

        if (afterLogicJson != null && (!afterLogicJson.equals("{}")) && (!afterLogicJson.equals("[]"))) {
            if (parsedJsonText.length() > 0) {
                parsedJsonText.append("\n");
            }

            parsedJsonText.append("\n");
            parsedJsonText.append("========== 后置逻辑 ==========\n");
            parsedJsonText.append(parseJsonText(afterLogicJson));
        }

        if (dataObjectJson != null) {
            parsedJsonText.append("\n");
            parsedJsonText.append("========== 题目数据 ==========\n");
            // Added whenever "data" is present; skipped when it is missing.
            parsedJsonText.append(parseJsonText(dataObjectJson));
        }

        // 展示数据
        if (parsedJsonText.length() > 0) {
            // Gets the formatted text; the view's visibility is not touched on this path, so a
            // view hidden by an earlier call stays hidden.
            setText(parsedJsonText);
        } else {
            // Reached when no section was written above.
            setVisibility(GONE);
        }
    }

    /**
     * 获取子data json字符串
     *
     * @param rawJson 原始json字符串
     * @return 子json字符串
     */
    private String getDataJsonObject(String rawJson, String childJsonName) {
        // Passing null through lets chained lookups on a missing parent return null without an
        // exception.
        if (null == rawJson) return null;

        try {
            JSONObject jsonObject = new JSONObject(rawJson);
            // JSONObject.get throws JSONException for a missing key, so a missing key returns null
            // through the catch below, not through the null check.
            Object data = jsonObject.get(childJsonName);

            return data != null ? data.toString() : null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析json
     *
     * @param text json字符串
     * @return 排版后的字符串
     */
    private String parseJsonText(String text) {
        StringBuilder tempText = new StringBuilder();
        char currentChar,
                nextChar;
        String emptyBlank = "";

        for (int i = 0; i < text.length(); i++) {
            // load current char and next char;
            nextChar = getNextChar(text, i);
            currentChar = text.charAt(i);

            // append current char to temp text;
            tempText.append(currentChar);

            // if is need line feed,append line feed char and empty blank char to temp text.
            if (isNeedLineFeed(currentChar, nextChar)) {
                tempText.append("\n");

                emptyBlank = getEmptyBlank(emptyBlank, currentChar, nextChar);
                tempText.append(emptyBlank);
            }
        }

        return tempText.toString();
    }

    /**
     * 获取空白符号(用于缩进)
     *
     * @param currentText 附上空白符号的字符串
     * @param current     当前遍历的字符
     * @param next        下一个字符
     * @return 经过特殊处理的空白符号
     */
    private String getEmptyBlank(String currentText, char current, char next) {
        // An opener adds one two-character indent; an upcoming closer removes one.
        StringBuilder stringBuilder = new StringBuilder(currentText);

        if (current == SPECIAL_CHAR_LEFT_BRACE || current == SPECIAL_CHAR_LEFT_BRACKET) {// 出现"{"，"["
            stringBuilder.append(SPECIAL_EMPTY);
        } else if (next == SPECIAL_CHAR_RIGHT_BRACE || next == SPECIAL_CHAR_RIGHT_BRACKET) {// 将要出现"}", "]"
            // delete(first, last) removes the two characters before the last index, one
            // SPECIAL_EMPTY pair; with four characters it removes indexes 1 and 2 and leaves two.
            int lastEmptyCharIndex = stringBuilder.length() - 1,
                    firstEmptyCharIndex = lastEmptyCharIndex - 2;
            if (firstEmptyCharIndex >= 0 && lastEmptyCharIndex >= 0) {
                stringBuilder.delete(firstEmptyCharIndex, lastEmptyCharIndex);
            } else {
                // With fewer than three characters the indent drops to nothing, so one pair plus a
                // closer returns to column zero.
                stringBuilder = new StringBuilder();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 获取下个循环的char
     *
     * @param text 需要遍历的字符串
     * @param i    当前遍历的下标
     * @return 下一个循环的char
     */
    private char getNextChar(String text, int i) {
        // Returns char 0 at the end, which matches no special character, so the last character
        // never triggers a break before a closer.
        return i < text.length() - 1 ? text.charAt(i + 1) : 0;
    }

    /**
     * 判断是否需要此处添加换行符
     *
     * @param current 当前字符
     * @param next    下一个字符
     * @return true:需要，false:不需要
     */
    private boolean isNeedLineFeed(char current, char next) {
        // An opener followed straight by its closer, as in "{}" or "[]", gets no break, so empty
        // objects and arrays stay on one line.
        return (current == SPECIAL_CHAR_LEFT_BRACE && next != SPECIAL_CHAR_RIGHT_BRACE)
                || (current == SPECIAL_CHAR_LEFT_BRACKET && next != SPECIAL_CHAR_RIGHT_BRACKET)
                || current == SPECIAL_CHAR_COMMA
                || (next == SPECIAL_CHAR_RIGHT_BRACE && current != SPECIAL_CHAR_LEFT_BRACE)
                || (next == SPECIAL_CHAR_RIGHT_BRACKET && current != SPECIAL_CHAR_LEFT_BRACKET);
    }
}
