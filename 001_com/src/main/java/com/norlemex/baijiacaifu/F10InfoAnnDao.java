/*
 * Maps F10InfoAnn objects to the F10_INFO_ANN table: AbstractDao drives queries and writes and
 * calls back here to bind fields to statement parameters, rebuild entities from cursor rows, and
 * read or set the Long key. The column order id, SecurityID, Data is shared by Properties,
 * createTable, bindValues and both readEntity methods, so a column change must touch all of them.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class F10InfoAnnDao extends AbstractDao<F10InfoAnn, Long> {

    /**
     * Must stay equal to the table name spelled out in createTable and dropTable, which do not use
     * this constant.
     */
    public static final String TABLENAME = "F10_INFO_ANN";

    /**
     * Properties of entity F10InfoAnn.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column position readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SecurityID = new Property(1, String.class, "SecurityID", false, "SECURITY_ID");
        public final static Property Data = new Property(2, String.class, "Data", false, "DATA");
    };


    public F10InfoAnnDao(DaoConfig config) {
        super(config);
    }
    
    public F10InfoAnnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"F10_INFO_ANN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECURITY_ID\" TEXT NOT NULL ," + // 1: SecurityID
                "\"DATA\" TEXT NOT NULL );"); // 2: Data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"F10_INFO_ANN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, F10InfoAnn entity) {
        // Bind positions are one-based, so ordinal n binds at n+1. clearBindings comes first
        // because statements are reused; with a null id, position 1 stays unbound, NULL goes into
        // the INTEGER PRIMARY KEY and SQLite picks the id. SecurityID and Data must be non-null,
        // as bindString rejects null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSecurityID());
        stmt.bindString(3, entity.getData());
    }

    @Override
    public Long getKey(F10InfoAnn entity) {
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public F10InfoAnn readEntity(Cursor cursor, int offset) {
        F10InfoAnn entity = new F10InfoAnn( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // SecurityID
            cursor.getString(offset + 2) // Data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, F10InfoAnn entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecurityID(cursor.getString(offset + 1));
        entity.setData(cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(F10InfoAnn entity, long rowId) {
        // Example: an entity inserted with a null id gets row id 7 from SQLite, and setting it
        // here makes its id 7 so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
}
