/*
 * Sets up the whole greenDAO schema at version 41. Static helpers create or drop every table, an
 * OpenHelper subclass hooks them into SQLiteOpenHelper's create and upgrade callbacks, and each
 * DaoMaster instance registers every DAO class so DaoSession objects can be opened on one
 * database. The same nineteen DAOs appear in createAllTables, dropAllTables and the constructor,
 * so adding a table means adding it to all three lists.
 */
package com.norlemex.baijiacaifu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 41): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version. Raising it sends an existing database
     * through onUpgrade, which in DevOpenHelper erases all stored data.
     */
    public static final int SCHEMA_VERSION = 41;

    /**
     * Calls each DAO's createTable in turn. With ifNotExists false, the first table that already
     * exists throws, and the tables after it in the list are not created.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ZiXuanDao.createTable(db, ifNotExists);
        PushClassDao.createTable(db, ifNotExists);
        PushSortClassDao.createTable(db, ifNotExists);
        YunPingDao.createTable(db, ifNotExists);
        bazhentuDao.createTable(db, ifNotExists);
        StockDetailDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        F10InfoAnnDao.createTable(db, ifNotExists);
        F10InfoOthersDao.createTable(db, ifNotExists);
        F10InfoDao.createTable(db, ifNotExists);
        LocalDataDao.createTable(db, ifNotExists);
        FutureKLineSearchHistoryDao.createTable(db, ifNotExists);
        YunPingViewPagerDao.createTable(db, ifNotExists);
        RTInformationDao.createTable(db, ifNotExists);
        Pop_showDao.createTable(db, ifNotExists);
        ChatRoomUserComeDao.createTable(db, ifNotExists);
        StockGroupDao.createTable(db, ifNotExists);
        MusicDataDao.createTable(db, ifNotExists);
        ModuleByMemberModelDao.createTable(db, ifNotExists);
    }
    
    /**
     * ifExists true lets this run on a database where some tables are missing, which onUpgrade
     * relies on.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ZiXuanDao.dropTable(db, ifExists);
        PushClassDao.dropTable(db, ifExists);
        PushSortClassDao.dropTable(db, ifExists);
        YunPingDao.dropTable(db, ifExists);
        bazhentuDao.dropTable(db, ifExists);
        StockDetailDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        F10InfoAnnDao.dropTable(db, ifExists);
        F10InfoOthersDao.dropTable(db, ifExists);
        F10InfoDao.dropTable(db, ifExists);
        LocalDataDao.dropTable(db, ifExists);
        FutureKLineSearchHistoryDao.dropTable(db, ifExists);
        YunPingViewPagerDao.dropTable(db, ifExists);
        RTInformationDao.dropTable(db, ifExists);
        Pop_showDao.dropTable(db, ifExists);
        ChatRoomUserComeDao.dropTable(db, ifExists);
        StockGroupDao.dropTable(db, ifExists);
        MusicDataDao.dropTable(db, ifExists);
        ModuleByMemberModelDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it implements only onCreate; subclasses must supply onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only for a newly created database that
            // has no tables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
    	/**
    	 * Shared instance returned by getInstance, created on the first call.
    	 */
    	private static DevOpenHelper mInstance = null;
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }
        
        /**
         * Only the first call's context, name and factory are used; later calls return that same
         * helper and ignore their arguments. For example, a second call with another database name
         * still opens the first database.
         */
        public static DevOpenHelper getInstance(Context context, String name, CursorFactory factory){
        	if(mInstance == null){
        		mInstance = new DevOpenHelper(context, name, factory);
        	}        	
        	return mInstance;     	
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping before onCreate matters, because onCreate creates tables without IF NOT
            // EXISTS and would fail on tables left from the old version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registering builds the DaoConfig for each DAO class in daoConfigMap, and every new session
     * is given that map.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ZiXuanDao.class);
        registerDaoClass(PushClassDao.class);
        registerDaoClass(PushSortClassDao.class);
        registerDaoClass(YunPingDao.class);
        registerDaoClass(bazhentuDao.class);
        registerDaoClass(StockDetailDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(F10InfoAnnDao.class);
        registerDaoClass(F10InfoOthersDao.class);
        registerDaoClass(F10InfoDao.class);
        registerDaoClass(LocalDataDao.class);
        registerDaoClass(FutureKLineSearchHistoryDao.class);
        registerDaoClass(YunPingViewPagerDao.class);
        registerDaoClass(RTInformationDao.class);
        registerDaoClass(Pop_showDao.class);
        registerDaoClass(ChatRoomUserComeDao.class);
        registerDaoClass(StockGroupDao.class);
        registerDaoClass(MusicDataDao.class);
        registerDaoClass(ModuleByMemberModelDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session identity scope makes a session hand back the same cached object for the same key
        // within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
