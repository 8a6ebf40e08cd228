/*
 * Maps ChatRoomUserCome objects to the CHAT_ROOM_USER_COME SQLite table through greenDAO's
 * AbstractDao. The schema in createTable, the Properties ordinals, the bind positions in
 * bindValues and the cursor offsets in both readEntity methods all follow one nine-column order,
 * so a column that is added or moved must be changed in every one of them together. The base class
 * drives these hooks: bindValues fills insert and update statements, readEntity and readKey build
 * objects from query rows, and updateKeyAfterInsert copies the generated row id back into the
 * entity.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_ROOM_USER_COME".
*/
public class ChatRoomUserComeDao extends AbstractDao<ChatRoomUserCome, Long> {

    public static final String TABLENAME = "CHAT_ROOM_USER_COME";

    /**
     * Properties of entity ChatRoomUserCome.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this as the primary key, which is stored in the column
         * named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Wyim_roomid = new Property(1, String.class, "wyim_roomid", false, "WYIM_ROOMID");
        public final static Property Memberid = new Property(2, String.class, "memberid", false, "MEMBERID");
        public final static Property Yxid = new Property(3, String.class, "yxid", false, "YXID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Isvip = new Property(5, String.class, "isvip", false, "ISVIP");
        public final static Property Vipname = new Property(6, String.class, "vipname", false, "VIPNAME");
        public final static Property Viplevel = new Property(7, String.class, "viplevel", false, "VIPLEVEL");
        public final static Property Msgtimestamp = new Property(8, String.class, "msgtimestamp", false, "MSGTIMESTAMP");
    };


    public ChatRoomUserComeDao(DaoConfig config) {
        super(config);
    }
    
    public ChatRoomUserComeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM_USER_COME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WYIM_ROOMID\" TEXT," + // 1: wyim_roomid
                "\"MEMBERID\" TEXT," + // 2: memberid
                "\"YXID\" TEXT," + // 3: yxid
                "\"NAME\" TEXT," + // 4: name
                "\"ISVIP\" TEXT," + // 5: isvip
                "\"VIPNAME\" TEXT," + // 6: vipname
                "\"VIPLEVEL\" TEXT," + // 7: viplevel
                "\"MSGTIMESTAMP\" TEXT);"); // 8: msgtimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM_USER_COME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatRoomUserCome entity) {
        // The statement is reused across entities, so clearing it first makes every null field
        // below go in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // SQLite bind positions start at 1, so each field's position is its Properties ordinal
        // plus one. A null id is left unbound so the AUTOINCREMENT key picks the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String wyim_roomid = entity.getWyim_roomid();
        if (wyim_roomid != null) {
            stmt.bindString(2, wyim_roomid);
        }
 
        String memberid = entity.getMemberid();
        if (memberid != null) {
            stmt.bindString(3, memberid);
        }
 
        String yxid = entity.getYxid();
        if (yxid != null) {
            stmt.bindString(4, yxid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String isvip = entity.getIsvip();
        if (isvip != null) {
            stmt.bindString(6, isvip);
        }
 
        String vipname = entity.getVipname();
        if (vipname != null) {
            stmt.bindString(7, vipname);
        }
 
        String viplevel = entity.getViplevel();
        if (viplevel != null) {
            stmt.bindString(8, viplevel);
        }
 
        String msgtimestamp = entity.getMsgtimestamp();
        if (msgtimestamp != null) {
            stmt.bindString(9, msgtimestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatRoomUserCome entity) {
        // Returns null for a null entity and also for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets the same code
        // read rows whose columns do not begin at index 0; offset + 0 is the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatRoomUserCome readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so an SQL NULL becomes a Java null
        // rather than whatever getLong or getString would return for it.
        ChatRoomUserCome entity = new ChatRoomUserCome( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // wyim_roomid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // yxid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isvip
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vipname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // viplevel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // msgtimestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatRoomUserCome entity, int offset) {
        // Fills an existing object in place instead of allocating a new one. It overwrites every
        // field, setting a field to null wherever the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWyim_roomid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYxid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsvip(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVipname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setViplevel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgtimestamp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatRoomUserCome entity, long rowId) {
        // After an insert the base class passes in the new row id. Writing it into the entity
        // means a later update or delete of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class use the in-place readEntity overload to refresh
        // existing objects.
        return true;
    }
    
}
