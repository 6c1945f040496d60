/*
 * Reads an InputStream one byte at a time with one value of lookahead, and can consume a
 * multi-character sequence when it matches.
 */
package cn.zy.db.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 字符流分隔符
 */
public class Tokenizer {

	private final InputStream mStream;
	private int mCurrent;
	/**
	 * True when hasNext has read mCurrent ahead and next has not yet returned it.
	 */
	private boolean mIsNext;

	public Tokenizer(InputStream stream) {
		mStream = stream;
	}

	public boolean hasNext() throws IOException {
		if (!mIsNext) {
			mIsNext = true;
			mCurrent = mStream.read();
		}
		// A read result of -1 means end of stream.
		return mCurrent != -1;
	}

	public int next() throws IOException {
		if (!mIsNext) {
			mCurrent = mStream.read();
		}
		mIsNext = false;
		return mCurrent;
	}

	public boolean skip(String data) throws IOException {
		if (data == null || data.length() == 0) {
			return false;
		}
		// The first character is compared with mCurrent, the byte already read, so only the rest
		// is read from the stream.
		if (data.charAt(0) != mCurrent) {
			return false;
		}
		final int dataLength = data.length();
		// The read limit covers the dataLength - 1 bytes read below, so on a mismatch reset
		// returns to just after mCurrent; the stream must support mark.
		mStream.mark(dataLength - 1);

		for (int i = 1; i < dataLength; i++) {
			if (mStream.read() != data.charAt(i)) {
				mStream.reset();
				return false;
			}
		}
		return true;
	}

}
