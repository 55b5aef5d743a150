/*
 * Maps Favorite objects onto the single-column FAVORITE table for greenDAO. The only data in a row
 * is its _id key. Reading an entity therefore means reading that key, and an insert without an id
 * takes the row id SQLite assigns, which updateKeyAfterInsert copies back.
 */
package com.oblenor.menasyapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE".
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // One INTEGER PRIMARY KEY column, so an insert that leaves it unbound gets a new row id
        // from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Clearing matters because a null id leaves index 1 unbound, and it must not keep an
        // earlier value.
        stmt.clearBindings();
        SignDao.bind(stmt, 1, entity.id);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL column is returned as null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Favorite readEntity(Cursor cursor, int offset) {
        return new Favorite(readKey(cursor, offset));
    }

    @Override
    protected void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Updates the given instance in place instead of creating a new one.
        entity.id = readKey(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(Favorite entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
