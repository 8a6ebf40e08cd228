package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;

public class KminuteFragment extends BaseFragment implements View.OnClickListener {

    private TextView priceText;
    private SQLiteDatabase database5;
    private DaoMaster daoMaster5;
    private DaoSession daoSession5;

    // Opens the writable "notes-db" database and creates the DAO session on it.
    private void initDatabase() {
        database5 = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null).getWritableDatabase();
        // The master must be built on the database opened above, and the session below is created
        // from this master.
        daoMaster5 = new DaoMaster(database5);
        daoSession5 = daoMaster5.newSession();

    }
}
