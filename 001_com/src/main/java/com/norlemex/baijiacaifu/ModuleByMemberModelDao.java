/*
 * Maps ModuleByMemberModel entities to MODULE_BY_MEMBER_MODEL through greenDAO's AbstractDao, with
 * a Long row id key and three nullable text columns. The Properties ordinals fix the column order
 * that createTable, bindValues (index is ordinal plus one) and both readEntity methods (offset
 * plus ordinal) must keep in step. No column but _id has a constraint, so any other field may be
 * left null.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MODULE_BY_MEMBER_MODEL".
*/
public class ModuleByMemberModelDao extends AbstractDao<ModuleByMemberModel, Long> {

    public static final String TABLENAME = "MODULE_BY_MEMBER_MODEL";

    /**
     * Properties of entity ModuleByMemberModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Requests = new Property(1, String.class, "requests", false, "REQUESTS");
        public final static Property Result = new Property(2, String.class, "result", false, "RESULT");
        /**
         * Member_id has ordinal 3, so it binds at index 4 and is read at offset plus 3 from column
         * MEMBER_ID.
         */
        public final static Property Member_id = new Property(3, String.class, "member_id", false, "MEMBER_ID");
    };


    public ModuleByMemberModelDao(DaoConfig config) {
        super(config);
    }
    
    public ModuleByMemberModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order because bindValues and readEntity address them by
        // position; with ifNotExists set, an existing table is kept without error.
        db.execSQL("CREATE TABLE " + constraint + "\"MODULE_BY_MEMBER_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REQUESTS\" TEXT," + // 1: requests
                "\"RESULT\" TEXT," + // 2: result
                "\"MEMBER_ID\" TEXT);"); // 3: member_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULE_BY_MEMBER_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModuleByMemberModel entity) {
        // Clearing resets all four parameters to NULL, so each null field skipped below stores
        // NULL rather than a value left over in this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String requests = entity.getRequests();
        if (requests != null) {
            stmt.bindString(2, requests);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(3, result);
        }
 
        String member_id = entity.getMember_id();
        if (member_id != null) {
            stmt.bindString(4, member_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModuleByMemberModel readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset; with offset 1, requests comes from column 2 and
        // member_id from column 4, and each NULL becomes null.
        ModuleByMemberModel entity = new ModuleByMemberModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // requests
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // result
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // member_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModuleByMemberModel entity, int offset) {
        // Overwrites all four fields of an existing instance from the same layout, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequests(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMember_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ModuleByMemberModel entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the insert's rowId is the key and is copied into
        // the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ModuleByMemberModel entity) {
        // A null entity gives a null key rather than an exception.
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
