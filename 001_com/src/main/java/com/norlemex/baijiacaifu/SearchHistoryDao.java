/*
 * Maps SearchHistory objects to the SEARCH_HISTORY table through greenDAO's AbstractDao, keyed by
 * a Long row id. Properties, createTable, bindValues and readEntity share one column sequence: id,
 * then SecurityID, Symbol and allCell. SecurityID is the only required field: it is declared NOT
 * NULL, bound without a check and read without an isNull test.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_HISTORY.
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 3 are the column positions used as cursor offsets; the bind
         * indexes are these values plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SecurityID = new Property(1, String.class, "SecurityID", false, "SECURITY_ID");
        public final static Property Symbol = new Property(2, String.class, "Symbol", false, "SYMBOL");
        public final static Property AllCell = new Property(3, String.class, "allCell", false, "ALL_CELL");
    };


    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SECURITY_ID NOT NULL makes SQLite reject a row without it, while SYMBOL and ALL_CELL may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECURITY_ID\" TEXT NOT NULL ," + // 1: SecurityID
                "\"SYMBOL\" TEXT," + // 2: Symbol
                "\"ALL_CELL\" TEXT);"); // 3: allCell
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Resets all parameters to NULL, so an optional field that is null here is not filled from
        // the previous entity bound to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the column is NOT NULL. A null SecurityID makes Android's
        // bindString throw IllegalArgumentException before the statement runs, so the entity must
        // carry a value.
        stmt.bindString(2, entity.getSecurityID());
 
        // Optional fields are bound only when non-null; clearBindings has already left their
        // parameters NULL.
        String Symbol = entity.getSymbol();
        if (Symbol != null) {
            stmt.bindString(3, Symbol);
        }
 
        String allCell = entity.getAllCell();
        if (allCell != null) {
            stmt.bindString(4, allCell);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistory entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // SecurityID is read without an isNull test because the NOT NULL column always holds a
        // value; the other columns map NULL to null. With offset 2, _id is column 2 and ALL_CELL
        // is column 5.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // SecurityID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Symbol
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // allCell
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Replaces all four fields of the given instance from the row, setting Symbol or allCell
        // to null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecurityID(cursor.getString(offset + 1));
        entity.setSymbol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAllCell(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Writes SQLite's assigned row id back into the entity, so getKey returns it after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }
}
