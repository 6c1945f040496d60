/*
 * Built once per class by ActiveAndroid.getTableInfo. Model reads it to save and load, From reads
 * it for the table name, and initialize reads it for the CREATE statement. The class must carry
 * @Table, because the constructor reads table.name() right away. Column order is the LinkedHashMap
 * insertion order: the class's own fields first, then each superclass's fields, each in
 * getDeclaredFields order.
 */
package cn.zy.db;

import android.text.TextUtils;

import cn.zy.db.annotation.Column;
import cn.zy.db.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table name, id column and the @Column fields (column name to field) of one model class,
 * including fields declared on its superclasses below Model. Fields of a type with no SQL
 * mapping (anything but String, numbers and booleans) get no column.
 */
public class TableInfo {

	private final String tableName;
	private final String idName;
	/**
	 * Keeps the CREATE order and the save order stable. A superclass field with a name already
	 * used replaces the subclass field under that key and keeps the key's original position.
	 */
	private final Map<String, Field> columns = new LinkedHashMap<>();

	public TableInfo(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		tableName = table.name();
		idName = table.id();
		// Stops at Model, whose id is handled separately, or at Object if the class does not
		// extend Model.
		for (Class<?> c = type; c != Model.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column != null && getSqlType(field.getType()) != null) {
					// Lets Model read and write private fields.
					field.setAccessible(true);
					// For example, @Column String title gives the key "title", and @Column(name =
					// "q_title") gives "q_title".
					columns.put(TextUtils.isEmpty(column.name()) ? field.getName() : column.name(), field);
				}
			}
		}
	}

	public String getTableName() {
		return tableName;
	}

	public String getIdName() {
		return idName;
	}

	public Map<String, Field> getColumns() {
		return columns;
	}

	/**
	 * CREATE TABLE IF NOT EXISTS with an autoincrement id and one typed column per field.
	 */
	public String getCreateSql() {
		// Example: table "question" with id "_id" and fields title (String) and count (int) gives
		// CREATE TABLE IF NOT EXISTS question (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,
		// count INTEGER).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Map.Entry<String, Field> entry : columns.entrySet()) {
			sql.append(", ").append(entry.getKey()).append(' ').append(getSqlType(entry.getValue().getType()));
		}
		return sql.append(")").toString();
	}

	private static String getSqlType(Class<?> type) {
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		// Null marks an unsupported type, and the constructor leaves such fields out.
		return type == String.class ? "TEXT" : null;
	}
}
