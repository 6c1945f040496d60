/*
 * Starts a DELETE statement; from() hands the table to From, which adds FROM and WHERE and runs
 * the statement.
 */
package cn.zy.db.query;

import cn.zy.db.Model;

public final class Delete implements Sqlable {

	public From from(Class<? extends Model> table) {
		return new From(table, this);
	}

	@Override
	public String toSql() {
		// The trailing space lets From append "FROM" directly after it.
		return "DELETE ";
	}
}
