/*
 * Base list adapter that records on construction whether a network connection exists and opens the
 * "notes-db" database through the DAO helper. It then gives subclasses the session's ZiXuan and
 * StockGroup DAOs, while subclasses still supply the BaseAdapter methods.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.BaseAdapter;

import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;

/**
 * Directly inherit the BaseAdapter
 * 直接继承的BaseAdapter
 */
public abstract class DVAdapter extends BaseAdapter {

    /**
     * Read once in the constructor and not refreshed here, so it reflects connectivity at the time
     * the adapter was created.
     */
    public Boolean networkAvailable = false;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private Context context;
    public Cursor cursor;
    public ConnectionDetector connectionDetector;

    public DVAdapter(Context context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        networkAvailable = connectionDetector.isConnected();
        // Must run before any DAO getter, because daoSession and database stay null until
        // initDatabase assigns them.
        initDatabase();
        getZiXuanDao();
        cursor = database.query(getZiXuanDao().getTablename(),getZiXuanDao().getAllColumns(),null,null,null,null,null);
        // The cursor is closed before the constructor returns.
        cursor.close();
    }
    private void initDatabase() {
        DaoMaster.DevOpenHelper helper= DaoMaster.DevOpenHelper.getInstance(context,"notes-db",null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }
    public ZiXuanDao getZiXuanDao(){
        return daoSession.getZiXuanDao();
    }
    public StockGroupDao getStockGroupDao(){
        return daoSession.getStockGroupDao();
    }
}
