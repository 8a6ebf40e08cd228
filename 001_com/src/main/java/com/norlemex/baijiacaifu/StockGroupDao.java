/*
 * Maps StockGroup objects to and from the STOCK_GROUP SQLite table for the greenDAO AbstractDao
 * base class, which calls the overrides here. bindValues fills insert and update statements, the
 * readEntity methods and readKey turn cursor rows into objects or keys, and updateKeyAfterInsert
 * copies the generated row id back. The createTable column order, the Properties ordinals, the
 * bind indexes (ordinal plus one) and the cursor offsets all follow one seven-column order, so
 * adding or moving a field means changing all four together.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STOCK_GROUP".
*/
public class StockGroupDao extends AbstractDao<StockGroup, Long> {

    public static final String TABLENAME = "STOCK_GROUP";

    /**
     * Properties of entity StockGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; only Id carries the key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StockGroup_id = new Property(1, String.class, "StockGroup_id", false, "STOCK_GROUP_ID");
        public final static Property StockGroup_name = new Property(2, String.class, "StockGroup_name", false, "STOCK_GROUP_NAME");
        public final static Property StockGroup_sort = new Property(3, int.class, "StockGroup_sort", false, "STOCK_GROUP_SORT");
        public final static Property Member_id = new Property(4, String.class, "Member_id", false, "MEMBER_ID");
        public final static Property Stock_count = new Property(5, String.class, "stock_count", false, "STOCK_COUNT");
        public final static Property IS_CHOOSE = new Property(6, boolean.class, "IS_CHOOSE", false, "IS__CHOOSE");
    };


    public StockGroupDao(DaoConfig config) {
        super(config);
    }
    
    public StockGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STOCK_GROUP_ID\" TEXT NOT NULL ," + // 1: StockGroup_id
                "\"STOCK_GROUP_NAME\" TEXT NOT NULL ," + // 2: StockGroup_name
                "\"STOCK_GROUP_SORT\" INTEGER NOT NULL ," + // 3: StockGroup_sort
                "\"MEMBER_ID\" TEXT NOT NULL ," + // 4: Member_id
                "\"STOCK_COUNT\" TEXT NOT NULL ," + // 5: stock_count
                "\"IS__CHOOSE\" INTEGER NOT NULL );"); // 6: IS_CHOOSE
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StockGroup entity) {
        // The statement is reused, so clearing it first keeps the previous entity's id from
        // carrying over when this one has none. An unbound id is NULL, and the AUTOINCREMENT key
        // then supplies a fresh one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString rejects null and every text column is NOT NULL, so all four String fields
        // must be set before an insert or update.
        stmt.bindString(2, entity.getStockGroup_id());
        stmt.bindString(3, entity.getStockGroup_name());
        stmt.bindLong(4, entity.getStockGroup_sort());
        stmt.bindString(5, entity.getMember_id());
        stmt.bindString(6, entity.getStock_count());
        stmt.bindLong(7, entity.getIS_CHOOSE() ? 1L: 0L);
    }

    @Override
    public Long getKey(StockGroup entity) {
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
    public StockGroup readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding id, so the same mapping works when this table's
        // columns start partway into a row. A NULL id stays null rather than becoming 0.
        StockGroup entity = new StockGroup(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // StockGroup_id
            cursor.getString(offset + 2), // StockGroup_name
            cursor.getInt(offset + 3), // StockGroup_sort
            cursor.getString(offset + 4), // Member_id
            cursor.getString(offset + 5), // stock_count
            cursor.getShort(offset + 6) != 0 // IS_CHOOSE
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StockGroup entity, int offset) {
        // Refills an existing instance from the row instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStockGroup_id(cursor.getString(offset + 1));
        entity.setStockGroup_name(cursor.getString(offset + 2));
        entity.setStockGroup_sort(cursor.getInt(offset + 3));
        entity.setMember_id(cursor.getString(offset + 4));
        entity.setStock_count(cursor.getString(offset + 5));
        entity.setIS_CHOOSE(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(StockGroup entity, long rowId) {
        // An insert that returned row id 42 leaves getId() at 42, and later updates and deletes
        // use that value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
