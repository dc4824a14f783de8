/*
 * Realm-persisted dream journal entry. It holds an int primary key, an optional image kept as a
 * URI string, a title, the dream text and a timestamp stored as plain text.
 */
package com.renvitec.android.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class DreamLog extends RealmObject {

    /**
     * Must be unique among DreamLog objects; Realm refuses to insert a second object with an
     * existing primary key.
     */
    @PrimaryKey
    private int id;

    /**
     * Kept as a string because Realm has no Uri field type; convert it back with Uri.parse when
     * displaying the image.
     */
    private String imageUriString;

    private String title;

    private String dream;

    private String timeStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUriString() {
        return imageUriString;
    }

    public void setImageUriString(String imageUriString) {
        this.imageUriString = imageUriString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDream() {
        return dream;
    }

    public void setDream(String dream) {
        this.dream = dream;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
