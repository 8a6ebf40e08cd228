/*
 * Maps F10InfoOthers entities to the F10_INFO_OTHERS table through greenDAO's AbstractDao, keyed
 * by a Long row id. The Properties ordinals fix one column order that four places share:
 * createTable, bindValues (bind index is ordinal plus one) and both readEntity methods (offset
 * plus ordinal). A column that is added or moved must change in all four. Every text column is NOT
 * NULL.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "F10_INFO_OTHERS".
*/
public class F10InfoOthersDao extends AbstractDao<F10InfoOthers, Long> {

    public static final String TABLENAME = "F10_INFO_OTHERS";

    /**
     * Properties of entity F10InfoOthers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only key and is stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SecurityID = new Property(1, String.class, "SecurityID", false, "SECURITY_ID");
        public final static Property Data2 = new Property(2, String.class, "Data2", false, "DATA2");
        public final static Property Data3 = new Property(3, String.class, "Data3", false, "DATA3");
        public final static Property Data4 = new Property(4, String.class, "Data4", false, "DATA4");
        public final static Property Data5 = new Property(5, String.class, "Data5", false, "DATA5");
    };


    public F10InfoOthersDao(DaoConfig config) {
        super(config);
    }
    
    public F10InfoOthersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is instead of making the CREATE
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"F10_INFO_OTHERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECURITY_ID\" TEXT NOT NULL ," + // 1: SecurityID
                "\"DATA2\" TEXT NOT NULL ," + // 2: Data2
                "\"DATA3\" TEXT NOT NULL ," + // 3: Data3
                "\"DATA4\" TEXT NOT NULL ," + // 4: Data4
                "\"DATA5\" TEXT NOT NULL );"); // 5: Data5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"F10_INFO_OTHERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, F10InfoOthers entity) {
        // The statement is reused between inserts, so clearing first keeps an earlier entity's
        // values out, and any parameter left unbound, such as a null id, goes in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are one-based, so SecurityID, ordinal 1, goes to index 2. These five fields
        // must be non-null, since bindString rejects null and the columns are NOT NULL.
        stmt.bindString(2, entity.getSecurityID());
        stmt.bindString(3, entity.getData2());
        stmt.bindString(4, entity.getData3());
        stmt.bindString(5, entity.getData4());
        stmt.bindString(6, entity.getData5());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public F10InfoOthers readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns from offset; with offset 3, id comes from column 3 and
        // Data5 from column 8. Text columns skip the null check because the schema forbids NULL
        // there.
        F10InfoOthers entity = new F10InfoOthers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // SecurityID
            cursor.getString(offset + 2), // Data2
            cursor.getString(offset + 3), // Data3
            cursor.getString(offset + 4), // Data4
            cursor.getString(offset + 5) // Data5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, F10InfoOthers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecurityID(cursor.getString(offset + 1));
        entity.setData2(cursor.getString(offset + 2));
        entity.setData3(cursor.getString(offset + 3));
        entity.setData4(cursor.getString(offset + 4));
        entity.setData5(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(F10InfoOthers entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the insert's rowId is the new key and is copied into
        // the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(F10InfoOthers entity) {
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
