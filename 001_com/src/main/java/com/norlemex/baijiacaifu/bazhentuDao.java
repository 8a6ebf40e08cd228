/*
 * Maps bazhentu objects to the BAZHENTU SQLite table for greenDAO's AbstractDao, which calls
 * bindValues on writes and readKey and readEntity on loads. Nullability varies by column.
 * AREA_NAME, GOIN_TIME and MEMBER_ID are nullable and are null-checked on both write and read.
 * SECURITY_ID, SYMBOL, DATA_TIME, TYPE_ID and IS_NEW are NOT NULL and are used directly. The
 * Properties ordinals, the createTable order, the statement indexes and the cursor offsets must
 * all agree.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table BAZHENTU.
*/
public class bazhentuDao extends AbstractDao<bazhentu, Long> {

    public static final String TABLENAME = "BAZHENTU";

    /**
     * Properties of entity bazhentu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 8 are the cursor offsets used by readEntity, in createTable column
         * order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SecurityID = new Property(1, String.class, "SecurityID", false, "SECURITY_ID");
        public final static Property Symbol = new Property(2, String.class, "Symbol", false, "SYMBOL");
        public final static Property AreaName = new Property(3, String.class, "areaName", false, "AREA_NAME");
        public final static Property Goin_time = new Property(4, String.class, "goin_time", false, "GOIN_TIME");
        public final static Property Data_time = new Property(5, String.class, "data_time", false, "DATA_TIME");
        public final static Property TypeID = new Property(6, String.class, "typeID", false, "TYPE_ID");
        public final static Property Is_new = new Property(7, String.class, "is_new", false, "IS_NEW");
        public final static Property Member_id = new Property(8, String.class, "member_id", false, "MEMBER_ID");
    };


    public bazhentuDao(DaoConfig config) {
        super(config);
    }
    
    public bazhentuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the columns marked NOT NULL reject missing values. ifNotExists true makes a repeat
        // call a no-op rather than an SQLException.
        db.execSQL("CREATE TABLE " + constraint + "\"BAZHENTU\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECURITY_ID\" TEXT NOT NULL ," + // 1: SecurityID
                "\"SYMBOL\" TEXT NOT NULL ," + // 2: Symbol
                "\"AREA_NAME\" TEXT," + // 3: areaName
                "\"GOIN_TIME\" TEXT," + // 4: goin_time
                "\"DATA_TIME\" TEXT NOT NULL ," + // 5: data_time
                "\"TYPE_ID\" TEXT NOT NULL ," + // 6: typeID
                "\"IS_NEW\" TEXT NOT NULL ," + // 7: is_new
                "\"MEMBER_ID\" TEXT);"); // 8: member_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BAZHENTU\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, bazhentu entity) {
        // Nullable fields are skipped when null. Clearing first makes them NULL instead of a value
        // left on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Required fields are bound without checks: Android's bindString throws
        // IllegalArgumentException on null. So SecurityID, Symbol, data_time, typeID and is_new
        // must be set before insert.
        stmt.bindString(2, entity.getSecurityID());
        stmt.bindString(3, entity.getSymbol());
 
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(4, areaName);
        }
 
        String goin_time = entity.getGoin_time();
        if (goin_time != null) {
            stmt.bindString(5, goin_time);
        }
        stmt.bindString(6, entity.getData_time());
        stmt.bindString(7, entity.getTypeID());
        stmt.bindString(8, entity.getIs_new());
 
        String member_id = entity.getMember_id();
        if (member_id != null) {
            stmt.bindString(9, member_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(bazhentu entity) {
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
    public bazhentu readEntity(Cursor cursor, int offset) {
        // The pattern of isNull checks mirrors the schema: nullable columns 3, 4 and 8 are
        // checked, and the NOT NULL ones are read directly. With offset 0, member_id comes from
        // column 8.
        bazhentu entity = new bazhentu(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // SecurityID
            cursor.getString(offset + 2), // Symbol
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // areaName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goin_time
            cursor.getString(offset + 5), // data_time
            cursor.getString(offset + 6), // typeID
            cursor.getString(offset + 7), // is_new
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // member_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, bazhentu entity, int offset) {
        // Overwrites every field of an existing object from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecurityID(cursor.getString(offset + 1));
        entity.setSymbol(cursor.getString(offset + 2));
        entity.setAreaName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoin_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData_time(cursor.getString(offset + 5));
        entity.setTypeID(cursor.getString(offset + 6));
        entity.setIs_new(cursor.getString(offset + 7));
        entity.setMember_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(bazhentu entity, long rowId) {
        // Stores the row id SQLite assigned, which is _id because INTEGER PRIMARY KEY aliases it,
        // back into the entity as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that objects of this type can be updated.
        return true;
    }
    
}
