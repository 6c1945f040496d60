/*
 * Builds the statement text from the Select or Delete prefix, the table name from TableInfo, an
 * optional WHERE and an optional LIMIT, and runs it through ActiveAndroid. For a select, each row
 * becomes a new instance of the model class, made with its no-argument constructor and filled by
 * loadFromCursor.
 */
package cn.zy.db.query;

import android.database.Cursor;

import cn.zy.db.ActiveAndroid;
import cn.zy.db.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * FROM part of a Select or Delete; the where values are bound as parameters, never put in the SQL.
 */
public final class From implements Sqlable {

	private final Class<? extends Model> type;
	private final Sqlable queryBase;
	private String where;
	/**
	 * Empty by default, so execute works without a where() call.
	 */
	private Object[] arguments = new Object[0];
	private String limit;

	From(Class<? extends Model> type, Sqlable queryBase) {
		this.type = type;
		this.queryBase = queryBase;
	}

	/**
	 * A second call replaces both the clause and its arguments. The number of ? placeholders in
	 * clause must match args.
	 */
	public From where(String clause, Object... args) {
		where = clause;
		arguments = args;
		return this;
	}

	@Override
	public String toSql() {
		StringBuilder sql = new StringBuilder(queryBase.toSql()).append("FROM ")
				.append(ActiveAndroid.getTableInfo(type).getTableName());
		if (where != null) {
			// The clause text goes in verbatim; only the values are bound.
			sql.append(" WHERE ").append(where);
		}
		if (limit != null) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	/**
	 * Select: the matching rows as models. Delete: removes the matching rows and returns null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		// Delete takes this branch; execSQL returns no rows.
		if (!(queryBase instanceof Select)) {
			ActiveAndroid.execSQL(toSql(), arguments);
			return null;
		}
		String[] args = new String[arguments.length];
		for (int i = 0; i < args.length; i++) {
			// rawQuery binds only strings, so each value is converted: 5 becomes "5", and a null
			// becomes "null".
			args[i] = String.valueOf(arguments[i]);
		}
		List<T> list = new ArrayList<>();
		Cursor cursor = ActiveAndroid.rawQuery(toSql(), args);
		try {
			while (cursor.moveToNext()) {
				// The model needs an accessible no-argument constructor; otherwise newInstance
				// throws and the error is rethrown unchecked.
				T item = (T) type.newInstance();
				item.loadFromCursor(cursor);
				list.add(item);
			}
		} catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			// The cursor is closed even when instantiation fails.
			cursor.close();
		}
		return list;
	}

	/**
	 * The first matching row, or null if none.
	 */
	public <T extends Model> T executeSingle() {
		// The limit stays on this From, so any later execute on it also returns at most one row.
		limit = "1";
		List<T> list = execute();
		// A null list comes from the Delete path.
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
