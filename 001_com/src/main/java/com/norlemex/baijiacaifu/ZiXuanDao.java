/*
 * Maps ZiXuan objects to the ZI_XUAN SQLite table for greenDAO's AbstractDao, which calls
 * bindValues on writes and readKey and readEntity on loads. Only the id may be null: the five text
 * columns are NOT NULL, so they are bound and read without null checks. The Properties ordinals,
 * the createTable column order, the statement indexes and the cursor offsets must all line up.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ZI_XUAN.
*/
public class ZiXuanDao extends AbstractDao<ZiXuan, Long> {

    public static final String TABLENAME = "ZI_XUAN";

    /**
     * Properties of entity ZiXuan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 5 are the cursor offsets readEntity uses and follow the createTable
         * column order. Keep all three in step when adding a column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SecurityID = new Property(1, String.class, "SecurityID", false, "SECURITY_ID");
        public final static Property Symbol = new Property(2, String.class, "Symbol", false, "SYMBOL");
        public final static Property Member_id = new Property(3, String.class, "Member_id", false, "MEMBER_ID");
        public final static Property StockGroup_id = new Property(4, String.class, "StockGroup_id", false, "STOCK_GROUP_ID");
        public final static Property MemberStock_id = new Property(5, String.class, "MemberStock_id", false, "MEMBER_STOCK_ID");
    };


    public ZiXuanDao(DaoConfig config) {
        super(config);
    }
    
    public ZiXuanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Passing ifNotExists true makes repeat creation a no-op. The NOT NULL constraints make
        // SQLite reject a row missing any of the five strings.
        db.execSQL("CREATE TABLE " + constraint + "\"ZI_XUAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECURITY_ID\" TEXT NOT NULL ," + // 1: SecurityID
                "\"SYMBOL\" TEXT NOT NULL ," + // 2: Symbol
                "\"MEMBER_ID\" TEXT NOT NULL ," + // 3: Member_id
                "\"STOCK_GROUP_ID\" TEXT NOT NULL ," + // 4: StockGroup_id
                "\"MEMBER_STOCK_ID\" TEXT NOT NULL );"); // 5: MemberStock_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZI_XUAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ZiXuan entity) {
        // Clearing prevents a leftover binding when a null id is skipped on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null checks here: Android's bindString throws IllegalArgumentException for a null
        // value. Any ZiXuan whose string fields are unset fails before reaching SQLite.
        stmt.bindString(2, entity.getSecurityID());
        stmt.bindString(3, entity.getSymbol());
        stmt.bindString(4, entity.getMember_id());
        stmt.bindString(5, entity.getStockGroup_id());
        stmt.bindString(6, entity.getMemberStock_id());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ZiXuan entity) {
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
    public ZiXuan readEntity(Cursor cursor, int offset) {
        // The string columns are read without isNull because the table forbids NULL in them.
        // offset is where this entity's columns start, so offset 2 reads SecurityID from column 3.
        ZiXuan entity = new ZiXuan(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // SecurityID
            cursor.getString(offset + 2), // Symbol
            cursor.getString(offset + 3), // Member_id
            cursor.getString(offset + 4), // StockGroup_id
            cursor.getString(offset + 5) // MemberStock_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZiXuan entity, int offset) {
        // Refreshes an existing object from the same offsets instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecurityID(cursor.getString(offset + 1));
        entity.setSymbol(cursor.getString(offset + 2));
        entity.setMember_id(cursor.getString(offset + 3));
        entity.setStockGroup_id(cursor.getString(offset + 4));
        entity.setMemberStock_id(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ZiXuan entity, long rowId) {
        // After an insert with a null id, the row id SQLite assigned becomes the entity's id and
        // the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
