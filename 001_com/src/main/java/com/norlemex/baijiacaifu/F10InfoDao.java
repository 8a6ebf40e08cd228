/*
 * Maps F10Info objects to the F10_INFO table, shaped like F10InfoAnnDao but with five text columns
 * DATA to DATA5 after SECURITY_ID. AbstractDao calls bindValues to write an entity, readKey and
 * readEntity to turn cursor rows back into objects, and updateKeyAfterInsert to hand the new row
 * id back. Properties, createTable, bindValues and both readers rely on one seven-column order.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class F10InfoDao extends AbstractDao<F10Info, Long> {

    /**
     * Kept equal by hand to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "F10_INFO";

    /**
     * Properties of entity F10Info.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SecurityID = new Property(1, String.class, "SecurityID", false, "SECURITY_ID");
        public final static Property Data = new Property(2, String.class, "Data", false, "DATA");
        public final static Property Data2 = new Property(3, String.class, "Data2", false, "DATA2");
        public final static Property Data3 = new Property(4, String.class, "Data3", false, "DATA3");
        public final static Property Data4 = new Property(5, String.class, "Data4", false, "DATA4");
        public final static Property Data5 = new Property(6, String.class, "Data5", false, "DATA5");
    };


    public F10InfoDao(DaoConfig config) {
        super(config);
    }
    
    public F10InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this runs without failing on a database that already has the
        // table; every column except _id is NOT NULL, so each insert needs all six strings set.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"F10_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECURITY_ID\" TEXT NOT NULL ," + // 1: SecurityID
                "\"DATA\" TEXT NOT NULL ," + // 2: Data
                "\"DATA2\" TEXT NOT NULL ," + // 3: Data2
                "\"DATA3\" TEXT NOT NULL ," + // 4: Data3
                "\"DATA4\" TEXT NOT NULL ," + // 5: Data4
                "\"DATA5\" TEXT NOT NULL );"); // 6: Data5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"F10_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, F10Info entity) {
        // Example for Data5: its ordinal is 6, so it binds at position 7. Each of the six strings
        // goes through bindString, which refuses null, matching the NOT NULL columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSecurityID());
        stmt.bindString(3, entity.getData());
        stmt.bindString(4, entity.getData2());
        stmt.bindString(5, entity.getData3());
        stmt.bindString(6, entity.getData4());
        stmt.bindString(7, entity.getData5());
    }

    @Override
    public Long getKey(F10Info entity) {
        // Gives null both for a null entity and for one not yet inserted, whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, turning a NULL there into a null
        // Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public F10Info readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: with offset 3, id comes
        // from column 3 and Data5 from column 9; a plain query on this table uses 0.
        F10Info entity = new F10Info( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // SecurityID
            cursor.getString(offset + 2), // Data
            cursor.getString(offset + 3), // Data2
            cursor.getString(offset + 4), // Data3
            cursor.getString(offset + 5), // Data4
            cursor.getString(offset + 6) // Data5
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, F10Info entity, int offset) {
        // Overwrites every field of an existing object in place, so a refreshed entity matches its
        // row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecurityID(cursor.getString(offset + 1));
        entity.setData(cursor.getString(offset + 2));
        entity.setData2(cursor.getString(offset + 3));
        entity.setData3(cursor.getString(offset + 4));
        entity.setData4(cursor.getString(offset + 5));
        entity.setData5(cursor.getString(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(F10Info entity, long rowId) {
        // The row id from the insert becomes the entity's id; as _id is an INTEGER PRIMARY KEY, it
        // holds that same value.
        entity.setId(rowId);
        return rowId;
    }
    
}
