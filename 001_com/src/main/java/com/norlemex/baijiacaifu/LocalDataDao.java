/*
 * Maps LocalData entities to LOCAL_DATA through greenDAO's AbstractDao, keyed by a Long row id;
 * request and result are both nullable text. The Properties ordinals define the column order
 * shared by createTable, by bindValues (ordinal plus one) and by both readEntity methods (offset
 * plus ordinal), so these must change together.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_DATA".
*/
public class LocalDataDao extends AbstractDao<LocalData, Long> {

    public static final String TABLENAME = "LOCAL_DATA";

    /**
     * Properties of entity LocalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Request has ordinal 1, so it is bound at index 2 and read at offset plus 1.
         */
        public final static Property Request = new Property(1, String.class, "request", false, "REQUEST");
        public final static Property Result = new Property(2, String.class, "result", false, "RESULT");
    };


    public LocalDataDao(DaoConfig config) {
        super(config);
    }
    
    public LocalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides _id has a constraint, so an entity with no fields set still inserts,
        // as a row of NULLs.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REQUEST\" TEXT," + // 1: request
                "\"RESULT\" TEXT);"); // 2: result
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalData entity) {
        // The statement is reused across inserts; clearing makes every unbound parameter NULL, so
        // a null request or result never carries over an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, _id receives NULL and SQLite picks the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String request = entity.getRequest();
        if (request != null) {
            stmt.bindString(2, request);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(3, result);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from three consecutive columns; with offset 0, id, request and
        // result come from columns 0, 1 and 2, and each NULL becomes null.
        LocalData entity = new LocalData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // request
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // result
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalData entity, int offset) {
        // Overwrites every field of the given entity, id included, so a refreshed object matches
        // the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequest(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocalData entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the insert's row id is the key and is stored back
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalData entity) {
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
