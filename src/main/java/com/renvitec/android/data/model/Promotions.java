/*
 * Parcelable promotion holding an id, title, price, description, picture path and website link, so
 * it can be put into a Bundle or an Intent. The Parcel constructor reads the fields in exactly the
 * order that writeToParcel writes them. CREATOR is what Android uses to rebuild single instances
 * and arrays from a Parcel.
 */
package com.renvitec.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Promotions implements Parcelable {

    private int id;
    private String title;
    private String price;
    private String description;
    private String file_path;
    private String website_url;

    /**
     * The order here must match writeToParcel: the int id first, then the five strings; swapping
     * two reads would put values into the wrong fields.
     */
    protected Promotions(Parcel in) {
        id = in.readInt();
        title = in.readString();
        price = in.readString();
        description = in.readString();
        file_path = in.readString();
        website_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(description);
        dest.writeString(file_path);
        dest.writeString(website_url);
    }

    @Override
    public int describeContents() {
        // 0 declares that the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to unmarshal a Promotions; without it, reading
     * one from a Parcel fails.
     */
    public static final Creator<Promotions> CREATOR = new Creator<Promotions>() {
        @Override
        public Promotions createFromParcel(Parcel in) {
            return new Promotions(in);
        }

        @Override
        public Promotions[] newArray(int size) {
            return new Promotions[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getWebsite_url() {
        return website_url;
    }
}
