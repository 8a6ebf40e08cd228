/*
 * Checks the upsert pattern that the screens use on the greenDAO LocalData table. Answers are
 * keyed by the exact request JSON string, so a second answer to the same request overwrites the
 * stored row while other requests keep their own rows. The test opens the Robolectric database
 * directly and writes through a local copy of that save logic.
 */
package com.norlemex.baijiacaifu;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The request cache (LocalData) that the screens fill with each answer and read while offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestCacheStoreTest {

    @Test
    public void anAnswerIsStoredUnderItsRequestAndReplacedByTheNextOne() {
        LocalDataDao cache = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                "notes-db", null).getWritableDatabase()).newSession().getLocalDataDao();
        String request = "{\"action\":\"LoongTigerList\",\"date\":\"2026-12-15\"}";

        save(cache, request, "{\"result\":\"1\",\"data\":[1]}");
        save(cache, "{\"action\":\"other\"}", "{}");
        // Saving the first request again must update rather than insert. That leaves one row for
        // it, holding the data [2] answer, plus the other request's row: 2 rows in all. The count
        // of 2 assumes the table starts empty.
        save(cache, request, "{\"result\":\"1\",\"data\":[2]}");

        List<LocalData> rows = cache.queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        assertEquals(1, rows.size());
        assertEquals("{\"result\":\"1\",\"data\":[2]}", rows.get(0).getResult());
        assertEquals(2, cache.loadAll().size());
    }

    /** The screens' saveLocalData: update the first row of the request, else insert one. */
    private static void save(LocalDataDao cache, String request, String result) {
        List<LocalData> rows = cache.queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (rows.size() > 0) {
            // Reusing the found row's id makes update rewrite that row. If several rows share the
            // request, only the first one is rewritten.
            cache.update(new LocalData(rows.get(0).getId(), rows.get(0).getRequest(), result));
        } else {
            // A null id lets the database assign the key.
            cache.insert(new LocalData(null, request, result));
        }
    }
}
