package com.ellavel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellavel.app.ShareApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: part_list (the tabs of each part), listinfo (cached list pages), listitemfa
 * (favourites) and readitem (read articles), created from the appconfig_sql array.
 */
public class DBHelper extends SQLiteOpenHelper {
	private final Context mContext;

	private DBHelper(Context context) {
		super(context, "sjbl.db", null, 1);
		mContext = context;
	}

	public static DBHelper getDBHelper() {
		ShareApplication app = ShareApplication.mApp;
		if (app.mDBHelper == null) {
			app.mDBHelper = new DBHelper(app);
		}
		return app.mDBHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : mContext.getResources().getStringArray(R.array.appconfig_sql)) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String sql : mContext.getResources().getStringArray(R.array.app_sql_delete)) {
			db.execSQL(sql);
		}
		onCreate(db);
	}

	public <T> List<T> select(String table, Class<T> cls, String where, int offset, int count) throws Exception {
		return select(table, cls, where, null, offset, count);
	}

	/** Maps each row to a new cls, copying every column into the public field of the same name. */
	public <T> List<T> select(String table, Class<T> cls, String where, String[] args, int offset, int count)
			throws Exception {
		List<T> list = new ArrayList<T>();
		Cursor c = getReadableDatabase().query(table, null, where, args, null, null, null, offset + "," + count);
		try {
			while (c.moveToNext()) {
				T o = cls.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					Field f;
					try {
						f = cls.getField(c.getColumnName(i));
					} catch (NoSuchFieldException e) {
						continue;
					}
					if (f.getType() == int.class) {
						f.setInt(o, c.getInt(i));
					} else if (f.getType() == String.class) {
						f.set(o, c.isNull(i) ? "" : c.getString(i));
					}
				}
				list.add(o);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Caches one page of a list's json under key, in the group type. */
	public void insert(String key, String json, String type) {
		ContentValues cv = new ContentValues();
		cv.put("listkey", key);
		cv.put("json", json);
		cv.put("listtype", type);
		getWritableDatabase().insertWithOnConflict("listinfo", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public int delete(String table, String where, String[] args) {
		return getWritableDatabase().delete(table, where, args);
	}

	public long counts(String table, String where, String... args) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, where, args);
	}
}
