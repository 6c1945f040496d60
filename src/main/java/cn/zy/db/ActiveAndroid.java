/*
 * Keeps one process-wide SQLiteDatabase and a cache of TableInfo per model class. initialize()
 * must run before any save, load or query, because every other static method uses the database
 * field directly. It opens the file and runs each model's CREATE TABLE IF NOT EXISTS, so calling
 * it again on an existing file leaves tables and rows as they are. dispose() closes and clears the
 * handle, and initialize() must then run again before further use.
 */
package cn.zy.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.bean.Question;
import com.beldanor.wookong.bean.UserInfo;
import com.beldanor.wookong.bean.trace.Trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app database and creates the table of every model class; all queries run on it.
 */
public final class ActiveAndroid {

	private static final String DB_NAME = "Application.db";

	/**
	 * The @Table models of the app, whose tables are created on initialize.
	 */
	private static final Class<?>[] MODELS = {Question.class, Answer.class, UserInfo.class, ItemImage.class, Trace.class};

	/**
	 * Filled lazily by getTableInfo under the class lock, so each class is reflected only once.
	 */
	private static final Map<Class<?>, TableInfo> TABLE_INFOS = new HashMap<>();

	private static SQLiteDatabase database;

	private ActiveAndroid() {
	}

	public static synchronized void initialize(Context context) {
		database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		for (Class<?> type : MODELS) {
			// getTableInfo caches, so this loop also warms the cache for later saves and queries.
			database.execSQL(getTableInfo(type).getCreateSql());
		}
	}

	public static synchronized void dispose() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Package-private so Model can reach the raw handle; it is null before initialize and after
	 * dispose.
	 */
	static SQLiteDatabase getDatabase() {
		return database;
	}

	public static void execSQL(String sql, Object[] bindArgs) {
		// Bind arguments go to SQLite as parameters, not into the SQL text.
		database.execSQL(sql, bindArgs);
	}

	public static Cursor rawQuery(String sql, String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}

	public static synchronized TableInfo getTableInfo(Class<?> type) {
		TableInfo info = TABLE_INFOS.get(type);
		if (info == null) {
			info = new TableInfo(type);
			TABLE_INFOS.put(type, info);
		}
		return info;
	}
}
