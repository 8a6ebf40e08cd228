/*
 * Maps MusicData entities to MUSIC_DATA through greenDAO's AbstractDao, keyed by a Long row id.
 * Twelve Properties ordinals fix one column order shared by createTable, by bindValues (bind index
 * is ordinal plus one, 1 to 12) and by both readEntity methods (offset plus ordinal, 0 to 11).
 * Adding or moving a column means editing all four in step. The two int fields are NOT NULL and
 * always bound; the nine text fields are optional and are stored as NULL when unset.
 */
package com.norlemex.baijiacaifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MUSIC_DATA".
*/
public class MusicDataDao extends AbstractDao<MusicData, Long> {

    public static final String TABLENAME = "MUSIC_DATA";

    /**
     * Properties of entity MusicData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Music_id and Position are the only int properties; their int.class type matches the
         * primitive fields and the NOT NULL INTEGER columns.
         */
        public final static Property Music_id = new Property(1, int.class, "music_id", false, "MUSIC_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Audio = new Property(3, String.class, "audio", false, "AUDIO");
        public final static Property Is_can_play = new Property(4, String.class, "is_can_play", false, "IS_CAN_PLAY");
        public final static Property Duration = new Property(5, String.class, "duration", false, "DURATION");
        public final static Property Is_vip = new Property(6, String.class, "is_vip", false, "IS_VIP");
        public final static Property Send_time = new Property(7, String.class, "send_time", false, "SEND_TIME");
        public final static Property Position = new Property(8, int.class, "position", false, "POSITION");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Member_id = new Property(10, String.class, "member_id", false, "MEMBER_ID");
        public final static Property Is_played = new Property(11, String.class, "is_played", false, "IS_PLAYED");
    };


    public MusicDataDao(DaoConfig config) {
        super(config);
    }
    
    public MusicDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, since bindValues and readEntity
        // address columns by position, not by name; ifNotExists makes creating an existing table a
        // no-op.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MUSIC_ID\" INTEGER NOT NULL ," + // 1: music_id
                "\"TITLE\" TEXT," + // 2: title
                "\"AUDIO\" TEXT," + // 3: audio
                "\"IS_CAN_PLAY\" TEXT," + // 4: is_can_play
                "\"DURATION\" TEXT," + // 5: duration
                "\"IS_VIP\" TEXT," + // 6: is_vip
                "\"SEND_TIME\" TEXT," + // 7: send_time
                "\"POSITION\" INTEGER NOT NULL ," + // 8: position
                "\"TYPE\" TEXT," + // 9: type
                "\"MEMBER_ID\" TEXT," + // 10: member_id
                "\"IS_PLAYED\" TEXT);"); // 11: is_played
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MusicData entity) {
        // The same compiled statement serves many inserts, so clearing resets all twelve
        // parameters to NULL. Each optional string skipped below then stores NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Ints are bound without a check; an entity whose music_id was never set stores 0.
        stmt.bindLong(2, entity.getMusic_id());
 
        String title = entity.getTitle();
        // Optional text is bound only when non-null, because bindString does not accept null.
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(4, audio);
        }
 
        String is_can_play = entity.getIs_can_play();
        if (is_can_play != null) {
            stmt.bindString(5, is_can_play);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(6, duration);
        }
 
        String is_vip = entity.getIs_vip();
        if (is_vip != null) {
            stmt.bindString(7, is_vip);
        }
 
        String send_time = entity.getSend_time();
        if (send_time != null) {
            stmt.bindString(8, send_time);
        }
        // Position goes to index 9 because its ordinal is 8; it sits between the optional
        // send_time and type.
        stmt.bindLong(9, entity.getPosition());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        String member_id = entity.getMember_id();
        if (member_id != null) {
            stmt.bindString(11, member_id);
        }
 
        String is_played = entity.getIs_played();
        if (is_played != null) {
            stmt.bindString(12, is_played);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicData readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 11 fill the constructor in ordinal order; with offset 4,
        // music_id comes from column 5 and is_played from column 15. The int columns skip the null
        // check because the schema makes them NOT NULL.
        MusicData entity = new MusicData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // music_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audio
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // is_can_play
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // is_vip
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // send_time
            cursor.getInt(offset + 8), // position
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // member_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // is_played
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicData entity, int offset) {
        // Refreshes a given instance from the same layout, overwriting every field, including the
        // key and the play position.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusic_id(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudio(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_can_play(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_vip(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSend_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The saved play position comes back as an int; a row written without one reads back 0.
        entity.setPosition(cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMember_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_played(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MusicData entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so rowId is the new key; storing it in the entity lets
        // later update or delete calls find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MusicData entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat MusicData rows as updatable by their key.
        return true;
    }
    
}
