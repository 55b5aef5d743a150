/*
 * Reads categories and signs from the "oblenor-db" SQLite database through greenDAO. Each query
 * method follows one pattern: open a helper, take a writable database, build a DaoMaster and a new
 * session, run one query, then clear the session cache and close the database and helper. Nothing
 * is kept between calls, so every call reopens the database. createDB only ensures the tables
 * exist.
 */
package com.oblenor.menasyapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblenor.menasyapp.utilities.Logger;

import java.util.List;

/**
 * DatabaseOperations is helper class to handle Database operations (READ...)
 */
public class DatabaseOperations {
    private Context context;

    public DatabaseOperations(Context context) {
        this.context = context;
    }

    public void createDB() {
        SQLiteDatabase db;
        // DevOpenHelper, on a schema version change, drops and recreates all tables.
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        // The true flag creates tables only if missing, so existing tables and their rows are
        // kept.
        DaoMaster.createAllTables(db, true);
        db.close();
        databaseHelperObj.close();
    }

    public List<Category> getAllGategories() {
        SQLiteDatabase db;
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        CategoryDao categoryDao = daoSession.getCategoryDao();
        // Returns every row, or an empty list when the table is empty.
        List<Category> records = categoryDao.loadAll();
        Logger.d("records size", "" + records.size());
        // Empties the identity cache before closing; the returned entities remain usable as plain
        // objects.
        daoSession.clear();
        db.close();
        databaseHelperObj.close();
        return records;
    }

    public List<Sign> getAllSigns() {
        SQLiteDatabase db;
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        SignDao signsDao = daoSession.getSignDao();
        List<Sign> records = signsDao.loadAll();

        Logger.d("records size", "" + records.size());
        daoSession.clear();
        db.close();
        databaseHelperObj.close();
        return records;
    }

    public Category getCategoryById(long id) {
        SQLiteDatabase db;
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        CategoryDao categoriesDao = daoSession.getCategoryDao();

        // unique() returns null when no row has this id and throws when more than one row matches.
        Category category = categoriesDao.queryBuilder()
                .where(CategoryDao.Properties.Id.eq(id))
                .unique();

        daoSession.clear();
        db.close();
        databaseHelperObj.close();
        return category;
    }

    public Sign getSignById(long id) {
        SQLiteDatabase db;
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        SignDao signDao = daoSession.getSignDao();

        Sign sign = signDao.queryBuilder()
                .where(SignDao.Properties.Id.eq(id))
                .unique();

        daoSession.clear();
        db.close();
        databaseHelperObj.close();
        return sign;
    }

    public Sign getSignByName(String name) {
        SQLiteDatabase db;
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        SignDao signDao = daoSession.getSignDao();

        Sign sign;
        // The finally block clears and closes even when unique() throws, for example when more
        // than one row matches.
        try {
            // SQL LIKE: with no wildcards it is an exact match, ignoring ASCII case by SQLite's
            // default. A % or _ inside name acts as a wildcard and can match several rows.
            sign = signDao.queryBuilder()
                    .where(SignDao.Properties.Name.like(name))
                    .unique();
        } finally {
            daoSession.clear();
            db.close();
            databaseHelperObj.close();
        }
        return sign;
    }

    public Sign getSignByNameFr(String name) {
        SQLiteDatabase db;
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        SignDao signDao = daoSession.getSignDao();

        Sign sign;
        try {
            // Same lookup as getSignByName, on the French name column.
            sign = signDao.queryBuilder()
                    .where(SignDao.Properties.Name_fr.like(name))
                    .unique();
        } finally {
            daoSession.clear();
            db.close();
            databaseHelperObj.close();
        }
        return sign;
    }

    public Sign getSignByNameEn(String name) {
        SQLiteDatabase db;
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        SignDao signDao = daoSession.getSignDao();

        Sign sign;
        try {
            // Same lookup as getSignByName, on the English name column.
            sign = signDao.queryBuilder()
                    .where(SignDao.Properties.Name_en.like(name))
                    .unique();
        } finally {
            daoSession.clear();
            db.close();
            databaseHelperObj.close();
        }
        return sign;
    }

    public List<Sign> getAllSignsByCatId(long catId) {
        SQLiteDatabase db;
        DaoMaster.DevOpenHelper databaseHelperObj = new DaoMaster.DevOpenHelper(context, "oblenor-db", null);
        db = databaseHelperObj.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        SignDao signDao = daoSession.getSignDao();

        // list() returns every sign with this category id, or an empty list when there are none.
        List<Sign> signs = signDao.queryBuilder()
                .where(SignDao.Properties.Cat_id.eq(catId))
                .list();

        daoSession.clear();
        db.close();
        databaseHelperObj.close();
        return signs;
    }
}
