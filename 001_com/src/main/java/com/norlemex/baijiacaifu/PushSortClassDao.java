/*
 * Stores PushSortClass objects in a four-column SQLite table through greenDAO's AbstractDao, keyed
 * by the Long _id. Schema setup and removal go through the static createTable and dropTable. On
 * writes the base class calls bindValues and then updateKeyAfterInsert. On reads it uses readKey
 * and one of the two readEntity methods. The Properties ordinals 0 to 3 must stay in the CREATE
 * TABLE order, _id, PUSH_CLASS_ID, MEMBER_PUSH_CLASS_ID, PUSH_CLASS_NAME, because every method
 * addresses columns by that position.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUSH_SORT_CLASS".
*/
public class PushSortClassDao extends AbstractDao<PushSortClass, Long> {

    public static final String TABLENAME = "PUSH_SORT_CLASS";

    /**
     * Properties of entity PushSortClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PushClassId = new Property(1, String.class, "PushClassId", false, "PUSH_CLASS_ID");
        /**
         * Ordinal 2 means cursor column offset + 2 and bind index 3 for MemberPushClassId.
         */
        public final static Property MemberPushClassId = new Property(2, String.class, "MemberPushClassId", false, "MEMBER_PUSH_CLASS_ID");
        public final static Property PushClassName = new Property(3, String.class, "PushClassName", false, "PUSH_CLASS_NAME");
    };


    public PushSortClassDao(DaoConfig config) {
        super(config);
    }
    
    public PushSortClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this on an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_SORT_CLASS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PUSH_CLASS_ID\" TEXT," + // 1: PushClassId
                "\"MEMBER_PUSH_CLASS_ID\" TEXT," + // 2: MemberPushClassId
                "\"PUSH_CLASS_NAME\" TEXT);"); // 3: PushClassName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping discards all stored rows. Only the ifExists form is harmless when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_SORT_CLASS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushSortClass entity) {
        // clearBindings sets all four parameters to NULL, so any field skipped below is written as
        // NULL, not as a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id NULL lets the AUTOINCREMENT key choose the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PushClassId = entity.getPushClassId();
        if (PushClassId != null) {
            stmt.bindString(2, PushClassId);
        }
 
        String MemberPushClassId = entity.getMemberPushClassId();
        if (MemberPushClassId != null) {
            stmt.bindString(3, MemberPushClassId);
        }
 
        String PushClassName = entity.getPushClassName();
        if (PushClassName != null) {
            stmt.bindString(4, PushClassName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read. A NULL key becomes null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushSortClass readEntity(Cursor cursor, int offset) {
        // offset lets this row start after other columns, e.g. with offset 4 id comes from column
        // 4 and PushClassName from column 7.
        PushSortClass entity = new PushSortClass( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PushClassId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MemberPushClassId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // PushClassName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushSortClass entity, int offset) {
        // Reuses the given object, replacing all four fields with the row's values, nulls
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPushClassId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberPushClassId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPushClassName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PushSortClass entity, long rowId) {
        // rowId is the value SQLite assigned, so after insert getId no longer returns null.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PushSortClass entity) {
        // Returns null for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows in-place updates of a loaded entity, as every field has a setter.
        return true;
    }
    
}
