/*
 * Abstract SQLiteOpenHelper whose subclasses supply table definitions through createSQLiteTables.
 * onCreate turns each table into CREATE SQL when the database file is first made, which is why the
 * tables array is filled in the constructor.
 */
package com.fenrilio.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public abstract class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * Filled once per constructor call and read by onCreate, so it must not be null when the
     * database is first opened.
     */
    private SQLiteTable[] tables;

    protected SQLiteHelper() {
        // A null name gives an in-memory database at version 1; unlike the other constructor, this
        // one does not open it.
        super((Context) null, (String) null, (SQLiteDatabase.CursorFactory) null, 1);
        tables = createSQLiteTables();
    }

    /**
     * Takes the tables from createSQLiteTables and opens the database, so a new one gets them now.
     */
    protected SQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
        tables = createSQLiteTables();
        getWritableDatabase();
    }

    protected abstract SQLiteTable[] createSQLiteTables();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is bound to this helper before it is asked for its CREATE statement; with an
        // empty array, no tables are created.
        for (int i = 0; i < tables.length; i++)
            db.execSQL(tables[i].bind(SQLiteHelper.this).toCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
