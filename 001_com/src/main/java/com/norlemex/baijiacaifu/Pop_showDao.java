/*
 * Maps Pop_show objects to rows of a two-column SQLite table through greenDAO's AbstractDao, keyed
 * by a Long row id. createTable and dropTable manage the schema. The base class calls bindValues
 * to write an entity, readKey or readEntity to read a cursor row back, and updateKeyAfterInsert to
 * copy the new rowid into the entity. Column positions tie these methods together: Properties
 * ordinal 0 is _id and ordinal 1 is POP_ID, the same order as the CREATE TABLE columns.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "POP_SHOW".
*/
public class Pop_showDao extends AbstractDao<Pop_show, Long> {

    public static final String TABLENAME = "POP_SHOW";

    /**
     * Properties of entity Pop_show.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pop_id = new Property(1, String.class, "pop_id", false, "POP_ID");
    };


    public Pop_showDao(DaoConfig config) {
        super(config);
    }
    
    public Pop_showDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of failing. POP_ID has no UNIQUE constraint, so the
        // table does not stop the same pop_id being stored twice.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"POP_SHOW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POP_ID\" TEXT);"); // 1: pop_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POP_SHOW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Pop_show entity) {
        // Clearing first resets every parameter to NULL, so a null field never keeps a value bound
        // for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, i.e. NULL, so on insert SQLite's AUTOINCREMENT picks the next
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pop_id = entity.getPop_id();
        if (pop_id != null) {
            stmt.bindString(2, pop_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 the key comes
        // from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Pop_show readEntity(Cursor cursor, int offset) {
        Pop_show entity = new Pop_show( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // pop_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Pop_show entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPop_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Pop_show entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Pop_show entity) {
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
