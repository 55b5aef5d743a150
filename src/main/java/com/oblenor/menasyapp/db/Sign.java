/*
 * Describes one SIGN row and is also passed between screens as a Parcelable. writeToParcel writes
 * the nine fields in declaration order, and CREATOR reads them back in the same order into the
 * constructor. The two Long fields use writeValue and readValue so that a null id or cat_id
 * survives the trip. The strings use writeString, which also carries null.
 */
package com.oblenor.menasyapp.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sign with its name and description in Arabic (name, description), English and French, the
 * name of its picture and its category. Screens hand it on as the "sign" extra.
 */
public class Sign implements Parcelable {

    Long id;
    String name;
    String name_en;
    String name_fr;
    String description;
    String description_en;
    String description_fr;
    String pic;
    Long cat_id;

    public Sign(Long id, String name, String name_en, String name_fr, String description,
                String description_en, String description_fr, String pic, Long cat_id) {
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.name_fr = name_fr;
        this.description = description;
        this.description_en = description_en;
        this.description_fr = description_fr;
        this.pic = pic;
        this.cat_id = cat_id;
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

    public String getDescription() {
        return description;
    }

    public String getDescription_en() {
        return description_en;
    }

    public String getDescription_fr() {
        return description_fr;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with createFromParcel. Adding or moving a field means changing
        // both places in step.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(name_en);
        dest.writeString(name_fr);
        dest.writeString(description);
        dest.writeString(description_en);
        dest.writeString(description_fr);
        dest.writeString(pic);
        dest.writeValue(cat_id);
    }

    public static final Parcelable.Creator<Sign> CREATOR = new Parcelable.Creator<Sign>() {
        @Override
        public Sign createFromParcel(Parcel in) {
            // readValue returns the boxed Long that writeValue wrote, or null, so the casts hold.
            return new Sign((Long) in.readValue(Long.class.getClassLoader()), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), (Long) in.readValue(Long.class.getClassLoader()));
        }

        @Override
        public Sign[] newArray(int size) {
            // Parcel uses this when it unpacks arrays of signs.
            return new Sign[size];
        }
    };

}
