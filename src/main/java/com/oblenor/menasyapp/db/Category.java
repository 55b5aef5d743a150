/*
 * Holds one CATEGORY row. The fields are package-private so that CategoryDao can set them directly
 * when it reads or inserts a row, and id stays null until an insert assigns it.
 */
package com.oblenor.menasyapp.db;

/**
 * A category of signs, named in Arabic (name), English and French; pic names its drawable.
 */
public class Category {

    Long id;
    String name;
    String name_en;
    String name_fr;
    String pic;

    public Category(Long id, String name, String name_en, String name_fr, String pic) {
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.name_fr = name_fr;
        this.pic = pic;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_fr() {
        return name_fr;
    }

    public String getPic() {
        return pic;
    }

}
