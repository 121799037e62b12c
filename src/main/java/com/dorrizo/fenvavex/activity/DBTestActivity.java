/*
 * Opens the app's SQLite database through the custom open helper, builds a greenDAO session over
 * it, inserts ten sample city rows and then logs every row of the city table. The database handle
 * is opened in initDB and closed in onDestroy.
 */
package com.dorrizo.fenvavex.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.database.SqliteOpenHelper;
import com.fenvavex.db.dao.DaoMaster;
import com.fenvavex.db.dao.DaoSession;
import com.fenvavex.db.dao.GlobalCityTableDao;
import com.fenvavex.db.entity.GlobalCityTable;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DBTestActivity extends BaseActivity {
	private SQLiteDatabase db;
    private Cursor cursor;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private GlobalCityTableDao dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dbtest);
		// Must run before the query below, since it assigns dao.
		initDB();
		
		List<GlobalCityTable> cityList = dao.queryBuilder().list();
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;
		for(int i=0;i<cityList.size();i++){
			Log.e("query", cityList.get(i).toString());
		}
		
		
	}
	@Override
	protected void onDestroy() {
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}
	private void initDB() {
		SqliteOpenHelper helper = new SqliteOpenHelper(mContext, null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        dao = daoSession.getGlobalCityTableDao();
        
        // Each row takes its values from the loop index, e.g. i=3 gives cityId "3", cityName
        // "city3" and shortPY "c3".
        for (int i = 0; i < 10; i++) {
        	GlobalCityTable table = new GlobalCityTable();
        	table.setCityId(i+"");
        	table.setCityName("city"+i);
        	table.setShortPY("c"+i);
        	dao.insert(table);
		}
		
	}

}
