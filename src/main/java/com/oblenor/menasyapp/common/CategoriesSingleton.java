/*
 * Keeps one shared instance, created on first use. On the first getCategories call it reads the
 * categories once through DatabaseOperations, with the ASLD instance as context. Every later call
 * returns that same list without going back to the database.
 */
package com.oblenor.menasyapp.common;

import com.oblenor.menasyapp.ASLD;
import com.oblenor.menasyapp.db.Category;
import com.oblenor.menasyapp.db.DatabaseOperations;

import java.util.List;

/**
 * Holds the categories, in id order, once they have been read from the database.
 */
public class CategoriesSingleton {
    private static CategoriesSingleton instance;
    private List<Category> categories;

    public static CategoriesSingleton getInstance() {
        if (instance == null) {
            instance = new CategoriesSingleton();
        }
        return instance;
    }

    public List<Category> getCategories() {
        if (categories == null) {
            categories = new DatabaseOperations(ASLD.getInstance()).getAllGategories();
        }
        return categories;
    }
}
