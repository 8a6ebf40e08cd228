/*
 * Reads and writes PushClass objects in a four-column SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id. The static createTable and dropTable methods build and remove the schema.
 * The overrides move values between entity and database: bindValues fills a statement, the
 * readEntity pair and readKey turn cursor columns back into fields, and updateKeyAfterInsert
 * stores the new rowid. All of them rely on one column order, _id, PUSH_CLASS_ID, PUSH_CLASS_NAME,
 * IS_PUSH, matching the Properties ordinals 0 to 3.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUSH_CLASS".
*/
public class PushClassDao extends AbstractDao<PushClass, Long> {

    public static final String TABLENAME = "PUSH_CLASS";

    /**
     * Properties of entity PushClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal is both a cursor offset and one less than a bind index: PushClassName,
         * ordinal 2, is read at offset + 2 and bound at index 3. Reordering columns without
         * changing all of these shifts values into the wrong fields.
         */
        public final static Property PushClassId = new Property(1, String.class, "PushClassId", false, "PUSH_CLASS_ID");
        public final static Property PushClassName = new Property(2, String.class, "PushClassName", false, "PUSH_CLASS_NAME");
        public final static Property IsPush = new Property(3, String.class, "IsPush", false, "IS_PUSH");
    };


    public PushClassDao(DaoConfig config) {
        super(config);
    }
    
    public PushClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The empty string yields a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_CLASS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PUSH_CLASS_ID\" TEXT," + // 1: PushClassId
                "\"PUSH_CLASS_NAME\" TEXT," + // 2: PushClassName
                "\"IS_PUSH\" TEXT);"); // 3: IsPush
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_CLASS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushClass entity) {
        // Without this, a null field would keep whatever an earlier bind left at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PushClassId = entity.getPushClassId();
        if (PushClassId != null) {
            // SQLite bind indexes start at 1 while cursor columns start at 0, so PushClassId is
            // bound at 2 but read at offset + 1.
            stmt.bindString(2, PushClassId);
        }
 
        String PushClassName = entity.getPushClassName();
        if (PushClassName != null) {
            stmt.bindString(3, PushClassName);
        }
 
        String IsPush = entity.getIsPush();
        if (IsPush != null) {
            stmt.bindString(4, IsPush);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushClass readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field, never an empty string or zero.
        PushClass entity = new PushClass( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PushClassId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PushClassName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // IsPush
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushClass entity, int offset) {
        // Fills an existing entity in place and overwrites every field, id included, so nothing
        // from its previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPushClassId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPushClassName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsPush(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PushClass entity, long rowId) {
        // The rowid from the insert becomes the entity's id, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PushClass entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells the base class that entities can be updated in place, which works because
        // every field has a setter.
        return true;
    }
    
}
