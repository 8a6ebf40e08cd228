/*
 * Maps YunPing objects to and from the YUN_PING SQLite table for the greenDAO AbstractDao base
 * class. The base class calls bindValues to fill insert and update statements, readEntity or
 * readKey to turn cursor rows into objects or keys, and updateKeyAfterInsert to store the new row
 * id on the object. All fifteen columns keep one order across createTable, the Properties
 * ordinals, the bind indexes and the cursor offsets, with id first and Comment_Url last, so a
 * change to one field must be made in all four places.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "YUN_PING".
*/
public class YunPingDao extends AbstractDao<YunPing, Long> {

    public static final String TABLENAME = "YUN_PING";

    /**
     * Properties of entity YunPing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's cursor offset from the id column, and only Id
         * carries the key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PushId = new Property(1, String.class, "PushId", false, "PUSH_ID");
        public final static Property PushClassId = new Property(2, String.class, "PushClassId", false, "PUSH_CLASS_ID");
        public final static Property PushTitle = new Property(3, String.class, "PushTitle", false, "PUSH_TITLE");
        public final static Property PushDes = new Property(4, String.class, "PushDes", false, "PUSH_DES");
        public final static Property PushIsImg = new Property(5, String.class, "PushIsImg", false, "PUSH_IS_IMG");
        public final static Property PushIsImgS = new Property(6, String.class, "PushIsImgS", false, "PUSH_IS_IMG_S");
        public final static Property AddTime = new Property(7, String.class, "AddTime", false, "ADD_TIME");
        public final static Property WapUrl = new Property(8, String.class, "WapUrl", false, "WAP_URL");
        public final static Property PushType = new Property(9, String.class, "PushType", false, "PUSH_TYPE");
        public final static Property PushGroupType = new Property(10, String.class, "PushGroupType", false, "PUSH_GROUP_TYPE");
        public final static Property WapDetailUrl = new Property(11, String.class, "WapDetailUrl", false, "WAP_DETAIL_URL");
        public final static Property PushItemClassId = new Property(12, String.class, "PushItemClassId", false, "PUSH_ITEM_CLASS_ID");
        public final static Property PushClass = new Property(13, String.class, "PushClass", false, "PUSH_CLASS");
        /**
         * COMMENT__URL is the column name createTable declares, so queries built from this
         * Property reach the right column.
         */
        public final static Property Comment_Url = new Property(14, String.class, "Comment_Url", false, "COMMENT__URL");
    };


    public YunPingDao(DaoConfig config) {
        super(config);
    }
    
    public YunPingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a new row id,
        // never reused, when an insert leaves it NULL. The other fourteen columns are TEXT NOT
        // NULL, so SQLite rejects a row missing any of them.
        db.execSQL("CREATE TABLE " + constraint + "\"YUN_PING\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PUSH_ID\" TEXT NOT NULL ," + // 1: PushId
                "\"PUSH_CLASS_ID\" TEXT NOT NULL ," + // 2: PushClassId
                "\"PUSH_TITLE\" TEXT NOT NULL ," + // 3: PushTitle
                "\"PUSH_DES\" TEXT NOT NULL ," + // 4: PushDes
                "\"PUSH_IS_IMG\" TEXT NOT NULL ," + // 5: PushIsImg
                "\"PUSH_IS_IMG_S\" TEXT NOT NULL ," + // 6: PushIsImgS
                "\"ADD_TIME\" TEXT NOT NULL ," + // 7: AddTime
                "\"WAP_URL\" TEXT NOT NULL ," + // 8: WapUrl
                "\"PUSH_TYPE\" TEXT NOT NULL ," + // 9: PushType
                "\"PUSH_GROUP_TYPE\" TEXT NOT NULL ," + // 10: PushGroupType
                "\"WAP_DETAIL_URL\" TEXT NOT NULL ," + // 11: WapDetailUrl
                "\"PUSH_ITEM_CLASS_ID\" TEXT NOT NULL ," + // 12: PushItemClassId
                "\"PUSH_CLASS\" TEXT NOT NULL ," + // 13: PushClass
                "\"COMMENT__URL\" TEXT NOT NULL );"); // 14: Comment_Url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YUN_PING\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, YunPing entity) {
        // Clears bindings left by the previous entity on this reused statement; otherwise an
        // entity with a null id would be written with the last entity's id instead of getting a
        // new one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions are the Property ordinal plus one, because SQLite parameters count from
        // 1: PushId, ordinal 1, goes to parameter 2, and Comment_Url, ordinal 14, goes to
        // parameter 15. Any null string makes bindString throw, so callers must fill every field
        // first.
        stmt.bindString(2, entity.getPushId());
        stmt.bindString(3, entity.getPushClassId());
        stmt.bindString(4, entity.getPushTitle());
        stmt.bindString(5, entity.getPushDes());
        stmt.bindString(6, entity.getPushIsImg());
        stmt.bindString(7, entity.getPushIsImgS());
        stmt.bindString(8, entity.getAddTime());
        stmt.bindString(9, entity.getWapUrl());
        stmt.bindString(10, entity.getPushType());
        stmt.bindString(11, entity.getPushGroupType());
        stmt.bindString(12, entity.getWapDetailUrl());
        stmt.bindString(13, entity.getPushItemClassId());
        stmt.bindString(14, entity.getPushClass());
        stmt.bindString(15, entity.getComment_Url());
    }

    @Override
    public Long getKey(YunPing entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class these objects may be changed in place, which it
        // relies on to write the generated key back through updateKeyAfterInsert.
        return true;
    }
    
    @Override
    public YunPing readEntity(Cursor cursor, int offset) {
        // offset points at the id column inside the cursor row, so with offset 3 the id is read
        // from column 3 and Comment_Url from column 17. A NULL id becomes null, not 0.
        YunPing entity = new YunPing(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // PushId
            cursor.getString(offset + 2), // PushClassId
            cursor.getString(offset + 3), // PushTitle
            cursor.getString(offset + 4), // PushDes
            cursor.getString(offset + 5), // PushIsImg
            cursor.getString(offset + 6), // PushIsImgS
            cursor.getString(offset + 7), // AddTime
            cursor.getString(offset + 8), // WapUrl
            cursor.getString(offset + 9), // PushType
            cursor.getString(offset + 10), // PushGroupType
            cursor.getString(offset + 11), // WapDetailUrl
            cursor.getString(offset + 12), // PushItemClassId
            cursor.getString(offset + 13), // PushClass
            cursor.getString(offset + 14) // Comment_Url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YunPing entity, int offset) {
        // Overwrites every field of an existing object from the row, to refresh an instance the
        // caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPushId(cursor.getString(offset + 1));
        entity.setPushClassId(cursor.getString(offset + 2));
        entity.setPushTitle(cursor.getString(offset + 3));
        entity.setPushDes(cursor.getString(offset + 4));
        entity.setPushIsImg(cursor.getString(offset + 5));
        entity.setPushIsImgS(cursor.getString(offset + 6));
        entity.setAddTime(cursor.getString(offset + 7));
        entity.setWapUrl(cursor.getString(offset + 8));
        entity.setPushType(cursor.getString(offset + 9));
        entity.setPushGroupType(cursor.getString(offset + 10));
        entity.setWapDetailUrl(cursor.getString(offset + 11));
        entity.setPushItemClassId(cursor.getString(offset + 12));
        entity.setPushClass(cursor.getString(offset + 13));
        entity.setComment_Url(cursor.getString(offset + 14));
     }
    
    @Override
    protected Long updateKeyAfterInsert(YunPing entity, long rowId) {
        // Sets the SQLite row id on the object and returns it as the key, so an insert that
        // produced row 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, so the base class can get a key without building a whole
        // object.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
