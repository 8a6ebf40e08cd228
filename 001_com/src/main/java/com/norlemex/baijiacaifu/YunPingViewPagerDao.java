/*
 * Maps YunPingViewPager objects to rows of the YUN_PING_VIEW_PAGER SQLite table for greenDAO's
 * AbstractDao, which calls these methods while inserting, loading and updating. createTable and
 * dropTable manage the table. bindValues copies an entity into a prepared statement, and readKey
 * and both readEntity methods copy a cursor row back. The Properties ordinals, the createTable
 * column order, the statement indexes and the cursor offsets must all agree. Every column but the
 * key is nullable TEXT, so each field is null-checked on write and on read.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "YUN_PING_VIEW_PAGER".
*/
public class YunPingViewPagerDao extends AbstractDao<YunPingViewPager, Long> {

    public static final String TABLENAME = "YUN_PING_VIEW_PAGER";

    /**
     * Properties of entity YunPingViewPager.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the key, and the
         * column name. The ordinal is the cursor offset used by readEntity, so Id stays at 0 and
         * Comment_url at 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstLetter = new Property(1, String.class, "FirstLetter", false, "FIRST_LETTER");
        public final static Property AfterFirstLetter = new Property(2, String.class, "AfterFirstLetter", false, "AFTER_FIRST_LETTER");
        public final static Property Recommend_name = new Property(3, String.class, "recommend_name", false, "RECOMMEND_NAME");
        public final static Property Addtime = new Property(4, String.class, "addtime", false, "ADDTIME");
        public final static Property Wap_url = new Property(5, String.class, "wap_url", false, "WAP_URL");
        public final static Property Wap_detail_url = new Property(6, String.class, "wap_detail_url", false, "WAP_DETAIL_URL");
        public final static Property Comment_url = new Property(7, String.class, "comment_url", false, "COMMENT_URL");
    }


    public YunPingViewPagerDao(DaoConfig config) {
        super(config);
    }
    
    public YunPingViewPagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone. With false, execSQL throws an
        // SQLException if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it when the id is left
        // unbound. The column names here must match the Properties entries.
        db.execSQL("CREATE TABLE " + constraint + "\"YUN_PING_VIEW_PAGER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FIRST_LETTER\" TEXT," + // 1: FirstLetter
                "\"AFTER_FIRST_LETTER\" TEXT," + // 2: AfterFirstLetter
                "\"RECOMMEND_NAME\" TEXT," + // 3: recommend_name
                "\"ADDTIME\" TEXT," + // 4: addtime
                "\"WAP_URL\" TEXT," + // 5: wap_url
                "\"WAP_DETAIL_URL\" TEXT," + // 6: wap_detail_url
                "\"COMMENT_URL\" TEXT);"); // 7: comment_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YUN_PING_VIEW_PAGER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, YunPingViewPager entity) {
        // A null field is skipped below rather than bound. Clearing first keeps a value left from
        // an earlier use of this statement from being written in place of NULL.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so id binds at 1 while readEntity reads it at offset +
        // 0. A null id stays unbound, so an insert gets a new key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String FirstLetter = entity.getFirstLetter();
        if (FirstLetter != null) {
            stmt.bindString(2, FirstLetter);
        }
 
        String AfterFirstLetter = entity.getAfterFirstLetter();
        if (AfterFirstLetter != null) {
            stmt.bindString(3, AfterFirstLetter);
        }
 
        String recommend_name = entity.getRecommend_name();
        if (recommend_name != null) {
            stmt.bindString(4, recommend_name);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(5, addtime);
        }
 
        String wap_url = entity.getWap_url();
        if (wap_url != null) {
            stmt.bindString(6, wap_url);
        }
 
        String wap_detail_url = entity.getWap_detail_url();
        if (wap_detail_url != null) {
            stmt.bindString(7, wap_detail_url);
        }
 
        String comment_url = entity.getComment_url();
        if (comment_url != null) {
            stmt.bindString(8, comment_url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(YunPingViewPager entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
    public YunPingViewPager readEntity(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor, 0 for a plain query on this table.
        // With offset 3, id comes from column 3 and comment_url from column 10. Each SQL NULL
        // becomes a Java null.
        YunPingViewPager entity = new YunPingViewPager(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FirstLetter
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // AfterFirstLetter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recommend_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // addtime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // wap_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // wap_detail_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // comment_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YunPingViewPager entity, int offset) {
        // Refills an existing object in place with the same offsets, overwriting every field
        // including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstLetter(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAfterFirstLetter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecommend_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWap_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWap_detail_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComment_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(YunPingViewPager entity, long rowId) {
        // rowId is the row id SQLite gave the inserted row, which is _id because INTEGER PRIMARY
        // KEY aliases it. For example, if the largest id ever used is 41, the insert gives 42,
        // which is stored in the entity and returned.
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
