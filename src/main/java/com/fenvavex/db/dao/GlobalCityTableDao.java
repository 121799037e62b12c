/*
 * Maps GlobalCityTable objects to rows of a four-column SQLite table and back, for greenDAO's
 * generic insert, query and update code. Column positions are fixed by the Properties ordinals and
 * by the CREATE TABLE order. The bind and read methods depend on that same order: id, cityId,
 * cityName, shortPY. A column that is added or reordered must be changed in all of these together,
 * along with the schema version in DaoMaster.
 */
package com.fenvavex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenvavex.db.entity.GlobalCityTable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GLOBAL_CITY_TABLE" (greenDAO 2.1.0 layout: DaoConfig reads TABLENAME and
 * Properties by reflection).
 */
public class GlobalCityTableDao extends AbstractDao<GlobalCityTable, Long> {

    public static final String TABLENAME = "GLOBAL_CITY_TABLE";

    /**
     * Properties of entity GlobalCityTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index, and the boolean marks the primary key, which is stored
         * in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityId = new Property(1, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "CITY_NAME");
        public final static Property ShortPY = new Property(3, String.class, "shortPY", false, "SHORT_PY");
    }

    public GlobalCityTableDao(DaoConfig config) {
        super(config);
    }

    public GlobalCityTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists lets the call be repeated on an existing database without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GLOBAL_CITY_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY_ID\" TEXT," + // 1: cityId
                "\"CITY_NAME\" TEXT," + // 2: cityName
                "\"SHORT_PY\" TEXT);"); // 3: shortPY
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_CITY_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GlobalCityTable entity) {
        // Clearing first matters because the statement is reused. A null field is skipped below,
        // so without clearing it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite's AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }
        String shortPY = entity.getShortPY();
        if (shortPY != null) {
            stmt.bindString(4, shortPY);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same reader works
        // when they follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected GlobalCityTable readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before it is read, so a NULL cell becomes null in the
        // entity rather than whatever value the cursor getter would produce.
        return new GlobalCityTable(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, GlobalCityTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortPY(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(GlobalCityTable entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity. For example, inserting an
        // entity with a null id into an empty table sets its id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GlobalCityTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
