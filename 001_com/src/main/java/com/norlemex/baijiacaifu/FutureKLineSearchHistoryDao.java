/*
 * Maps FutureKLineSearchHistory entities to FUTURE_KLINE_SEARCH_HISTORY through greenDAO's
 * AbstractDao, with a Long row id as key. The Properties ordinals give one column order, used by
 * createTable, by bindValues as ordinal plus one, and by both readEntity methods as offset plus
 * ordinal. Changing a column means changing all four. Only SecurityID is required; the other three
 * strings may be null and are stored as NULL.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FUTURE_KLINE_SEARCH_HISTORY".
*/
public class FutureKLineSearchHistoryDao extends AbstractDao<FutureKLineSearchHistory, Long> {

    public static final String TABLENAME = "FUTURE_KLINE_SEARCH_HISTORY";

    /**
     * Properties of entity FutureKLineSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; each ordinal is also that column's position within a
         * cursor block.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SecurityID = new Property(1, String.class, "SecurityID", false, "SECURITY_ID");
        public final static Property Symbol = new Property(2, String.class, "Symbol", false, "SYMBOL");
        public final static Property AllCell = new Property(3, String.class, "allCell", false, "ALL_CELL");
        public final static Property MemberId = new Property(4, String.class, "memberId", false, "MEMBER_ID");
    };


    public FutureKLineSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public FutureKLineSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists adds IF NOT EXISTS, so an existing table is kept instead of causing an
        // error.
        db.execSQL("CREATE TABLE " + constraint + "\"FUTURE_KLINE_SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECURITY_ID\" TEXT NOT NULL ," + // 1: SecurityID
                "\"SYMBOL\" TEXT," + // 2: Symbol
                "\"ALL_CELL\" TEXT," + // 3: allCell
                "\"MEMBER_ID\" TEXT);"); // 4: memberId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUTURE_KLINE_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FutureKLineSearchHistory entity) {
        // Clearing resets every parameter to NULL, so in this reused statement a skipped optional
        // field does not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds nothing, so _id gets NULL and SQLite assigns the next AUTOINCREMENT row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check: a null SecurityID makes bindString throw, which matches the
        // NOT NULL column.
        stmt.bindString(2, entity.getSecurityID());
 
        String Symbol = entity.getSymbol();
        // Optional fields are bound only when set; an entity with just id and SecurityID stores
        // NULL in SYMBOL, ALL_CELL and MEMBER_ID.
        if (Symbol != null) {
            stmt.bindString(3, Symbol);
        }
 
        String allCell = entity.getAllCell();
        if (allCell != null) {
            stmt.bindString(4, allCell);
        }
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(5, memberId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FutureKLineSearchHistory readEntity(Cursor cursor, int offset) {
        // With offset 2, SecurityID is read from column 3 and memberId from column 6. Nullable
        // columns are tested with isNull first so that NULL maps to null.
        FutureKLineSearchHistory entity = new FutureKLineSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // SecurityID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Symbol
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // allCell
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // memberId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FutureKLineSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecurityID(cursor.getString(offset + 1));
        entity.setSymbol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAllCell(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemberId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FutureKLineSearchHistory entity, long rowId) {
        // The new row id equals _id because _id is the INTEGER PRIMARY KEY; writing it back lets
        // later updates and deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FutureKLineSearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
