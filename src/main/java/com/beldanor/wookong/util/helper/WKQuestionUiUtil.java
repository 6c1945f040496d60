/*
 * Converts server rich text to plain strings with Android's Html parser before question screens
 * show it.
 */
package com.beldanor.wookong.util.helper;

import android.text.Html;

/**
 * UI helpers for question texts.
 */
public class WKQuestionUiUtil {

    /**
     * Turns the HTML rich text of stems, options and end texts into plain display text, e.g.
     * "<p>A&amp;B</p>" gives "A&B".
     */
    public static String overwriteRichText(String richText) {
        // trim drops the blank lines and spaces that block tags such as <p> leave at either end.
        return Html.fromHtml(richText).toString().trim();
    }
}
