/*
 * A Robolectric test that starts DBTestActivity and checks its database work. The test then
 * reopens the database through a fresh helper and a greenDAO session, which proves the rows were
 * stored and not only logged.
 */
package com.dorrizo.fenvavex.activity;

import android.database.sqlite.SQLiteDatabase;

import com.dorrizo.fenvavex.database.SqliteOpenHelper;
import com.fenvavex.db.dao.DaoMaster;
import com.fenvavex.db.dao.GlobalCityTableDao;
import com.fenvavex.db.entity.GlobalCityTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBTestActivityTest {

    @Test
    public void writesTenCitiesAndReadsThemBackThroughTheDao() {
        // setup drives the activity through its start lifecycle, and the writes and read-back
        // happen during that startup.
        Robolectric.buildActivity(DBTestActivity.class).setup();

        // the screen logs each row it read back
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("query");
        // One log entry per row read back, so exactly ten rows.
        assertEquals(10, logged.size());
        assertTrue(logged.get(0).msg, logged.get(0).msg.contains("cityName=city0"));

        // the rows are in the database file, read through a new session
        SQLiteDatabase db = new SqliteOpenHelper(RuntimeEnvironment.getApplication(), null).getReadableDatabase();
        GlobalCityTableDao dao = new DaoMaster(db).newSession().getGlobalCityTableDao();
        List<GlobalCityTable> rows = dao.queryBuilder()
                .where(GlobalCityTableDao.Properties.ShortPY.eq("c9")).list();
        assertEquals(1, rows.size());
        assertEquals("city9", rows.get(0).getCityName());
        assertEquals("9", rows.get(0).getCityId());
        // The total confirms no extra or duplicate rows beyond the ten.
        assertEquals(10, dao.count());
    }
}
