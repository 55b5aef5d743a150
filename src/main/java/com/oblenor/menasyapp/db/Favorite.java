/*
 * Holds only the key of a FAVORITE row, null until an insert sets it.
 */
package com.oblenor.menasyapp.db;

/**
 * A row of the FAVORITE table.
 */
public class Favorite {

    Long id;

    public Favorite(Long id) {
        this.id = id;
    }

}
