/*
 * Maps Category objects onto the CATEGORY table for greenDAO. The column order is shared by three
 * things: the Properties ordinals, the CREATE statement, and the cursor offsets used when reading.
 * Writing goes through SignDao's bind helper, and reading builds a fresh Category from consecutive
 * columns. After an insert, the SQLite row id becomes the entity's id, because _id is an INTEGER
 * PRIMARY KEY.
 */
package com.oblenor.menasyapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY".
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "CATEGORY";

    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable and the offsets read in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(2, String.class, "name_en", false, "NAME_EN");
        public final static Property Name_fr = new Property(3, String.class, "name_fr", false, "NAME_FR");
        public final static Property Pic = new Property(4, String.class, "pic", false, "PIC");
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists. Without it,
        // creating an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"NAME\" TEXT,\"NAME_EN\" TEXT,\"NAME_FR\" TEXT,\"PIC\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // Clearing is needed because bind leaves null fields unbound. Without it, a reused
        // statement would keep the previous row's value at that index.
        stmt.clearBindings();
        // Bind indices start at 1, one above the Property ordinals. For example, name has ordinal
        // 1 and index 2.
        SignDao.bind(stmt, 1, entity.id);
        SignDao.bind(stmt, 2, entity.name);
        SignDao.bind(stmt, 3, entity.name_en);
        SignDao.bind(stmt, 4, entity.name_fr);
        SignDao.bind(stmt, 5, entity.pic);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than as 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Category readEntity(Cursor cursor, int offset) {
        // The offset lets a Category be read from a cursor where its columns do not start at 0.
        // With offset 3, name comes from column 4 and pic from column 7.
        return new Category(readKey(cursor, offset), cursor.getString(offset + 1),
                cursor.getString(offset + 2), cursor.getString(offset + 3), cursor.getString(offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, Category entity, int offset) {
        // Reads into a new Category and copies its fields into the caller's instance, so
        // references to that instance stay valid.
        Category read = readEntity(cursor, offset);
        entity.id = read.id;
        entity.name = read.name;
        entity.name_en = read.name_en;
        entity.name_fr = read.name_fr;
        entity.pic = read.pic;
    }

    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id that SQLite returns is the row's _id.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(Category entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
