/*
 * Contract for objects that render themselves as an SQL string through toSql.
 */
package cn.zy.db.query;

public interface Sqlable {

	public String toSql();
}
