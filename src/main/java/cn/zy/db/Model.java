/*
 * Maps a subclass's @Column fields to one table row by reflection, using the TableInfo cached in
 * ActiveAndroid. save() copies each column field into ContentValues and either inserts,
 * remembering the generated row id, or updates the row with that id. loadFromCursor() does the
 * reverse for one cursor row, which is how From.execute builds query results. Booleans are stored
 * as 0/1 integers and read back as non-zero.
 */
package cn.zy.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base class of the table beans: save() inserts the row the first time and updates it by id after.
 */
public abstract class Model {

	/**
	 * Null until the first insert or load; this field is not among the TableInfo columns, so save
	 * never writes it as a column.
	 */
	private Long mId;

	public final Long save() {
		TableInfo info = ActiveAndroid.getTableInfo(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Map.Entry<String, Field> entry : info.getColumns().entrySet()) {
				// Field.get boxes primitives, so putValue sees Integer, Boolean and so on, never
				// int.
				putValue(values, entry.getKey(), entry.getValue().get(this));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if (mId == null) {
			// Stores the generated AUTOINCREMENT key, so the next save() on this object takes the
			// update branch.
			mId = ActiveAndroid.getDatabase().insert(info.getTableName(), null, values);
		} else {
			// The id goes in as a string bind argument; for example id 7 gives "<idName>=?" with
			// {"7"}.
			ActiveAndroid.getDatabase().update(info.getTableName(), values, info.getIdName() + "=?",
					new String[]{String.valueOf(mId)});
		}
		return mId;
	}

	/**
	 * Fills the id and every column field from the cursor's current row.
	 */
	public final void loadFromCursor(Cursor cursor) {
		TableInfo info = ActiveAndroid.getTableInfo(getClass());
		// The id column must be in the cursor, because getColumnIndexOrThrow throws otherwise;
		// missing data columns are skipped below.
		mId = cursor.getLong(cursor.getColumnIndexOrThrow(info.getIdName()));
		try {
			for (Map.Entry<String, Field> entry : info.getColumns().entrySet()) {
				int index = cursor.getColumnIndex(entry.getKey());
				// Lets partial projections load; a field whose column is absent keeps its current
				// value.
				if (index != -1) {
					setValue(entry.getValue(), cursor, index);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void putValue(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			// SQLite has no boolean type, so true becomes 1 and false 0, matching the INTEGER
			// column that TableInfo declares.
			values.put(key, (Boolean) value ? 1 : 0);
		} else if (value instanceof Integer || value instanceof Short) {
			// Short is widened to int; both go into an INTEGER column.
			values.put(key, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(key, (Long) value);
		} else if (value instanceof Float) {
			values.put(key, (Float) value);
		} else if (value instanceof Double) {
			values.put(key, (Double) value);
		} else {
			// Among the types TableInfo maps, only String reaches this branch, and toString
			// returns it unchanged.
			values.put(key, value.toString());
		}
	}

	private void setValue(Field field, Cursor cursor, int index) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			// A SQL NULL leaves a primitive field at its current value, since a primitive cannot
			// hold null.
			if (!type.isPrimitive()) {
				field.set(this, null);
			}
		} else if (type == String.class) {
			field.set(this, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(this, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(this, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(this, cursor.getShort(index));
		} else if (type == float.class || type == Float.class) {
			field.set(this, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(this, cursor.getDouble(index));
		} else if (type == boolean.class || type == Boolean.class) {
			// Any non-zero integer reads as true, the inverse of putValue's 1/0.
			field.set(this, cursor.getInt(index) != 0);
		}
	}
}
