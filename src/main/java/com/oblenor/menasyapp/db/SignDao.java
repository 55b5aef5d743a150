/*
 * Maps Sign objects onto the nine-column SIGN table for greenDAO. It also holds the bind helper
 * that CategoryDao and FavoriteDao use. A statement is filled in Property order at bind indices
 * shifted by one, and entities are read back from consecutive cursor columns from a given offset.
 * An insert without an id takes the SQLite row id as _id.
 */
package com.oblenor.menasyapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SIGN".
 */
public class SignDao extends AbstractDao<Sign, Long> {

    public static final String TABLENAME = "SIGN";

    public static class Properties {
        /**
         * Ordinals 0 to 8 fix the column order that createTable, bindValues and readEntity all
         * rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(2, String.class, "name_en", false, "NAME_EN");
        public final static Property Name_fr = new Property(3, String.class, "name_fr", false, "NAME_FR");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Description_en = new Property(5, String.class, "description_en", false, "DESCRIPTION_EN");
        public final static Property Description_fr = new Property(6, String.class, "description_fr", false, "DESCRIPTION_FR");
        public final static Property Pic = new Property(7, String.class, "pic", false, "PIC");
        public final static Property Cat_id = new Property(8, Long.class, "cat_id", false, "CAT_ID");
    }

    public SignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // CAT_ID is a plain INTEGER column with no foreign-key constraint, so the table accepts
        // any value or NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIGN\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"NAME\" TEXT,\"NAME_EN\" TEXT,\"NAME_FR\" TEXT,\"DESCRIPTION\" TEXT,"
                + "\"DESCRIPTION_EN\" TEXT,\"DESCRIPTION_FR\" TEXT,\"PIC\" TEXT,\"CAT_ID\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGN\"");
    }

    /**
     * Binds a column value; a null value stays unbound, which SQLite stores as NULL.
     */
    static void bind(SQLiteStatement stmt, int index, Object value) {
        // Long values are bound as integers, and any other non-null value as its toString text.
        // For example, bind(stmt, 9, 5L) binds integer 5, and bind(stmt, 2, "Stop") binds the text
        // Stop.
        if (value instanceof Long) {
            stmt.bindLong(index, (Long) value);
        } else if (value != null) {
            stmt.bindString(index, value.toString());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Sign entity) {
        // Needed because bind skips nulls. A reused statement would otherwise keep the previous
        // entity's value at that index.
        stmt.clearBindings();
        bind(stmt, 1, entity.id);
        bind(stmt, 2, entity.name);
        bind(stmt, 3, entity.name_en);
        bind(stmt, 4, entity.name_fr);
        bind(stmt, 5, entity.description);
        bind(stmt, 6, entity.description_en);
        bind(stmt, 7, entity.description_fr);
        bind(stmt, 8, entity.pic);
        bind(stmt, 9, entity.cat_id);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Sign readEntity(Cursor cursor, int offset) {
        // The id is at offset, the seven strings at offset+1 to offset+7, and cat_id at offset+8.
        // cat_id goes through readKey so a NULL stays null. With offset 0, pic is column 7 and
        // cat_id column 8.
        return new Sign(readKey(cursor, offset), cursor.getString(offset + 1),
                cursor.getString(offset + 2), cursor.getString(offset + 3),
                cursor.getString(offset + 4), cursor.getString(offset + 5),
                cursor.getString(offset + 6), cursor.getString(offset + 7),
                readKey(cursor, offset + 8));
    }

    @Override
    protected void readEntity(Cursor cursor, Sign entity, int offset) {
        // Reads into a fresh Sign and copies all nine fields into the caller's instance.
        Sign read = readEntity(cursor, offset);
        entity.id = read.id;
        entity.name = read.name;
        entity.name_en = read.name_en;
        entity.name_fr = read.name_fr;
        entity.description = read.description;
        entity.description_en = read.description_en;
        entity.description_fr = read.description_fr;
        entity.pic = read.pic;
        entity.cat_id = read.cat_id;
    }

    @Override
    protected Long updateKeyAfterInsert(Sign entity, long rowId) {
        // The row id SQLite returns equals _id because _id is an INTEGER PRIMARY KEY.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(Sign entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
