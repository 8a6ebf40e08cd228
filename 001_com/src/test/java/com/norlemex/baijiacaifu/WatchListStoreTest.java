/*
 * Exercises two greenDAO tables through the generated DAOs against a Robolectric database. One
 * test covers stock groups filtered by member and sorted; the other covers watch-list stocks
 * updated in place and deleted by primary key. openDatabase runs before each test and gives it a
 * new session, and both tests reach their DAOs through that session.
 */
package com.norlemex.baijiacaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The watch-list tables (job M2) as the app's sync code writes and its screens query them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchListStoreTest {

    private DaoSession session;

    @Before
    public void openDatabase() {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "notes-db", null)
                .getWritableDatabase();
        session = new DaoMaster(db).newSession();
    }

    @Test
    public void groupsOfAMemberComeBackInSortOrder() {
        StockGroupDao groups = session.getStockGroupDao();
        // The groups are inserted out of order (sort 2 before sort 1), together with one group of
        // member m2, so the query has to both filter and sort. Null ids let the database assign
        // the keys.
        groups.insert(new StockGroup(null, "g2", "Banks", 2, "m1", "0", true));
        groups.insert(new StockGroup(null, "g1", "Tech", 1, "m1", "0", true));
        groups.insert(new StockGroup(null, "g9", "Other member", 0, "m2", "0", true));

        // For m1 in ascending sort order this gives g1 (Tech, sort 1) and then g2 (Banks, sort 2);
        // g9 belongs to m2 and is left out.
        List<StockGroup> mine = groups.queryBuilder().where(StockGroupDao.Properties.Member_id.eq("m1"))
                .orderAsc(StockGroupDao.Properties.StockGroup_sort).build().list();

        assertEquals(2, mine.size());
        assertEquals("g1", mine.get(0).getStockGroup_id());
        assertEquals("Tech", mine.get(0).getStockGroup_name());
        assertEquals("Banks", mine.get(1).getStockGroup_name());
        assertTrue(mine.get(1).getIS_CHOOSE());
    }

    @Test
    public void syncUpdatesTheRowItFindsAndPrunesOnlyByKey() {
        ZiXuanDao stocks = session.getZiXuanDao();
        stocks.insert(new ZiXuan(null, "600000", "0", "m1", "g1", "ms1"));
        stocks.insert(new ZiXuan(null, "000001", "0", "m1", "g1", "ms2"));

        List<ZiXuan> found = stocks.queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq("600000"),
                ZiXuanDao.Properties.Member_id.eq("m1")).build().list();
        assertEquals(1, found.size());
        // The new object carries the found row's id, so update rewrites that row, changing ms1 to
        // ms9, instead of adding a row.
        stocks.update(new ZiXuan(found.get(0).getId(), "600000", "0", "m1", "g1", "ms9"));
        // unique() returns the single match, so exactly one 000001 row is expected; its id then
        // deletes only that row.
        stocks.deleteByKey(stocks.queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq("000001")).build()
                .unique().getId());

        // Both stocks were in group g1 of m1, so after the delete one row remains, and it must
        // hold the updated memberStock value.
        List<ZiXuan> group = stocks.queryBuilder().where(ZiXuanDao.Properties.StockGroup_id.eq("g1"),
                ZiXuanDao.Properties.Member_id.eq("m1")).build().list();
        assertEquals(1, group.size());
        assertEquals("ms9", group.get(0).getMemberStock_id());
        assertEquals("600000", group.get(0).getSecurityID());
    }
}
