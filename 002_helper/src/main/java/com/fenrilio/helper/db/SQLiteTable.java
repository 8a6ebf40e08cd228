package com.fenrilio.helper.db;

/**
 * 数据表：SQLiteHelper binds each table to itself and runs its CREATE statement in onCreate.
 */
public abstract class SQLiteTable {

	protected SQLiteHelper helper;

	public SQLiteTable bind(SQLiteHelper helper) {
		this.helper = helper;
		return this;
	}

	public abstract String toCreateSql();
}
