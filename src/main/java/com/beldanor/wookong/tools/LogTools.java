/*
 * Provides a public logging entry point d whose body does nothing, together with private helpers.
 * printMsg writes a message to Log.d one line at a time, and parseJsonText pretty-prints JSON text
 * by adding line breaks and indentation around braces, brackets and commas.
 */
package com.beldanor.wookong.tools;

import android.util.Log;

public class LogTools {

	private static final char SPECIAL_CHAR_LEFT_BRACE = '{';
	private static final char SPECIAL_CHAR_RIGHT_BRACE = '}';
	private static final char SPECIAL_CHAR_LEFT_BRACKET = '[';
	private static final char SPECIAL_CHAR_RIGHT_BRACKET = ']';
	private static final char SPECIAL_CHAR_COMMA = ',';
	/**
	 * One indent step, two characters long, added for each nesting level.
	 */
	private static final String SPECIAL_EMPTY = "　　";

	// logging is disabled
	public static void d(String tag, String message) {
	}

	/**
	 * Logs the text before the first newline, then recurses on the rest, so a message with N lines
	 * takes N calls deep. If recursion runs out of stack or memory, the remaining text is logged
	 * in one piece instead.
	 */
	private static void printMsg(String tag, String msg) {
		try {
			int index = msg.indexOf("\n");
			if (index > -1) {
				Log.d(tag, msg.substring(0, index));
				printMsg(tag, msg.substring(index + 1, msg.length()));
			} else {
				Log.d(tag, msg);
			}
		} catch (StackOverflowError e) {
			Log.d(tag, msg);
		} catch (OutOfMemoryError e) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Copies the text one character at a time and inserts a newline plus the current indent
	 * wherever isNeedLineFeed fires. For example, {"a":1} becomes {, a newline and one indent
	 * step, then "a":1, a newline with the indent removed, and then }.
	 */
	private static String parseJsonText(String text) {
		StringBuilder builder = new StringBuilder();
		int n = text.length();
		String empty = "";
		for (int i = 0; i < n; i++) {
			char next = getNextChar(text, i);
			char current = text.charAt(i);
			builder.append(current);
			if (isNeedLineFeed(current, next)) {
				builder.append("\n");
				empty = getEmptyBlank(empty, current, next);
				builder.append(empty);
			}
		}
		return builder.toString();
	}

	// 计算下一行的缩进：遇到左括号增加，遇到右括号减少
	private static String getEmptyBlank(String empty, char current, char next) {
		StringBuilder tempEmpty = new StringBuilder(empty);
		if (current == SPECIAL_CHAR_LEFT_BRACE || current == SPECIAL_CHAR_LEFT_BRACKET) {
			tempEmpty.append(SPECIAL_EMPTY);
		} else if (next == SPECIAL_CHAR_RIGHT_BRACE || next == SPECIAL_CHAR_RIGHT_BRACKET) {
			// Removes one indent step. With a 4-character indent, last=3 and start=1, so
			// delete(1,3) leaves 2 characters. With a 2-character indent, start is -1, so the
			// indent resets to empty.
			int last = tempEmpty.length() - 1;
			int start = last - SPECIAL_EMPTY.length();
			if (start < 0 || last < 0) {
				tempEmpty = new StringBuilder();
			} else {
				tempEmpty.delete(start, last);
			}
		}
		return tempEmpty.toString();
	}

	private static char getNextChar(String text, int index) {
		// At the final index this returns char 0, which matches none of the special characters, so
		// the last character never causes a line break.
		char next = 0;
		if (index < text.length() - 1) {
			next = text.charAt(index + 1);
		}
		return next;
	}

	private static boolean isNeedLineFeed(char current, char next) {
		// A break goes after an opening brace or bracket, after every comma, and before a closing
		// one. Empty pairs such as {} or [] are kept on one line.
		return (current == SPECIAL_CHAR_LEFT_BRACE && next != SPECIAL_CHAR_RIGHT_BRACE)
				|| (current == SPECIAL_CHAR_LEFT_BRACKET && next != SPECIAL_CHAR_RIGHT_BRACKET)
				|| (current == SPECIAL_CHAR_COMMA)
				|| (next == SPECIAL_CHAR_RIGHT_BRACE && current != SPECIAL_CHAR_LEFT_BRACE)
				|| (next == SPECIAL_CHAR_RIGHT_BRACKET && current != SPECIAL_CHAR_LEFT_BRACKET);
	}
}
