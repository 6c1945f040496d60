/*
 * Starts a SELECT * statement; From adds the table, WHERE and LIMIT, and maps the rows to models.
 */
package cn.zy.db.query;

import cn.zy.db.Model;

public final class Select implements Sqlable {

	public From from(Class<? extends Model> table) {
		return new From(table, this);
	}

	@Override
	public String toSql() {
		return "SELECT * ";
	}
}
