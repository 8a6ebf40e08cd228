/*
 * Maps RTInformation objects to the RTINFORMATION SQLite table through greenDAO's AbstractDao,
 * keyed by a Long row id. The Properties ordinals, the column order in createTable, the 1-based
 * bind indexes in bindValues and the cursor offsets in both readEntity overloads all follow one
 * sequence: id first, then eight TEXT columns. A column that is added or moved must therefore
 * change in all four places together. On insert the base class binds the entity with bindValues,
 * then passes SQLite's new row id to updateKeyAfterInsert, which writes it back into the entity.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table RTINFORMATION.
 */
public class RTInformationDao extends AbstractDao<RTInformation, Long> {

    /**
     * Table name written here without quotes; the SQL below uses the same name in double quotes.
     */
    public static final String TABLENAME = "RTINFORMATION";

    /**
     * Properties of entity RTInformation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's position in createTable and the cursor offset used by
         * readEntity. Only Id is marked as the primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property News_id = new Property(1, String.class, "news_id", false, "NEWS_ID");
        public final static Property Message_title = new Property(2, String.class, "message_title", false, "MESSAGE_TITLE");
        public final static Property Message_content = new Property(3, String.class, "message_content", false, "MESSAGE_CONTENT");
        public final static Property Runtime = new Property(4, String.class, "runtime", false, "RUNTIME");
        public final static Property Addtime = new Property(5, String.class, "addtime", false, "ADDTIME");
        public final static Property Wap_detail_url = new Property(6, String.class, "wap_detail_url", false, "WAP_DETAIL_URL");
        public final static Property Wap_share = new Property(7, String.class, "wap_share", false, "WAP_SHARE");
        public final static Property Comment_url = new Property(8, String.class, "comment_url", false, "COMMENT_URL");
    };


    public RTInformationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor passes daoSession on to AbstractDao; the single-argument one
     * builds the DAO from config alone.
     */
    public RTInformationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a new id
        // from SQLite; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"RTINFORMATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWS_ID\" TEXT," + // 1: news_id
                "\"MESSAGE_TITLE\" TEXT," + // 2: message_title
                "\"MESSAGE_CONTENT\" TEXT," + // 3: message_content
                "\"RUNTIME\" TEXT," + // 4: runtime
                "\"ADDTIME\" TEXT," + // 5: addtime
                "\"WAP_DETAIL_URL\" TEXT," + // 6: wap_detail_url
                "\"WAP_SHARE\" TEXT," + // 7: wap_share
                "\"COMMENT_URL\" TEXT);"); // 8: comment_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping an absent table is not an error; without it execSQL
        // throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RTINFORMATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RTInformation entity) {
        // Clearing first resets every parameter to NULL. A field that is null in this entity is
        // then stored as NULL rather than keeping the value bound for the previous entity on the
        // same reused statement.
        stmt.clearBindings();
 
        // The bind index is the Property ordinal plus one, since SQLite parameters start at 1. A
        // null id leaves parameter 1 NULL so AUTOINCREMENT assigns the key; for example, if the
        // largest id ever used is 7, the new row gets 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each remaining String is bound only when non-null; skipping the bind keeps the NULL left
        // by clearBindings.
        String news_id = entity.getNews_id();
        if (news_id != null) {
            stmt.bindString(2, news_id);
        }
 
        String message_title = entity.getMessage_title();
        if (message_title != null) {
            stmt.bindString(3, message_title);
        }
 
        String message_content = entity.getMessage_content();
        if (message_content != null) {
            stmt.bindString(4, message_content);
        }
 
        String runtime = entity.getRuntime();
        if (runtime != null) {
            stmt.bindString(5, runtime);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(6, addtime);
        }
 
        String wap_detail_url = entity.getWap_detail_url();
        if (wap_detail_url != null) {
            stmt.bindString(7, wap_detail_url);
        }
 
        String wap_share = entity.getWap_share();
        if (wap_share != null) {
            stmt.bindString(8, wap_share);
        }
 
        String comment_url = entity.getComment_url();
        if (comment_url != null) {
            stmt.bindString(9, comment_url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RTInformation entity) {
        // A null entity and an entity not yet inserted both yield null, since id stays null until
        // updateKeyAfterInsert or a read sets it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column at offset, returned as null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class this entity has setters, so it may write the
        // inserted key and reloaded values into an existing instance.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public RTInformation readEntity(Cursor cursor, int offset) {
        // Builds a new instance from columns offset through offset+8, and each NULL column becomes
        // a null field. The offset lets the entity's columns start later in a wider cursor row:
        // with offset 3, _id is read from column 3 and COMMENT_URL from column 11.
        RTInformation entity = new RTInformation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // news_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message_content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // runtime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // addtime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // wap_detail_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // wap_share
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // comment_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RTInformation entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout, so fields
        // are replaced, not merged; a NULL column sets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNews_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage_content(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRuntime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddtime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWap_detail_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWap_share(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setComment_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RTInformation entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Storing it makes getKey return the new key
        // and lets later update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
}
