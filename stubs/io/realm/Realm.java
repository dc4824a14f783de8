/*
 * Stand-in for Realm for Android's Realm (Realm is not served for a JVM). It keeps the objects of
 * each class with a @PrimaryKey, one per key, in memory; each commit writes them all as JSON to a
 * file under the app's files folder, which init reads back when the app starts again. Objects
 * without a primary key live in the lists of the objects that hold them.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Realm defaultInstance = new Realm();
    private static final Gson GSON = new Gson();

    /**
     * Stored objects by class name, then by primary key.
     */
    private final Map<String, Map<Object, RealmModel>> tables = new LinkedHashMap<>();
    private File file;
    private boolean inTransaction;
    /**
     * Goes up whenever an object is added or removed, so results know when to query again.
     */
    int version;

    public static void init(Context context) {
        defaultInstance.load(new File(context.getFilesDir(), "default.realm.json"));
    }

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Map<Object, RealmModel>> table : tables.entrySet()) {
            for (RealmModel object : table.getValue().values()) {
                fillLists(object);
            }
            json.add(table.getKey(), GSON.toJsonTree(table.getValue().values()));
        }
        try (Writer writer = new FileWriter(file)) {
            GSON.toJson(json, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        tables.remove(clazz.getName());
        version++;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            primaryKey(clazz).set(object, primaryKeyValue);
            store(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /**
     * Returns a copy of the object, stored when its class has a primary key.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        E copy = (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
        if (primaryKey(object.getClass()) != null) {
            store(copy);
        }
        return copy;
    }

    void remove(RealmModel object) {
        checkInTransaction();
        Map<Object, RealmModel> table = tables.get(object.getClass().getName());
        if (table != null) {
            table.remove(read(object, primaryKey(object.getClass()).getName()));
            version++;
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> table(Class<E> clazz) {
        Map<Object, RealmModel> table = tables.get(clazz.getName());
        return table == null ? new ArrayList<E>() : new ArrayList<>((Collection<E>) (Collection<?>) table.values());
    }

    static Object read(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }

    private void store(RealmModel object) {
        String className = object.getClass().getName();
        if (!tables.containsKey(className)) {
            tables.put(className, new LinkedHashMap<Object, RealmModel>());
        }
        tables.get(className).put(read(object, primaryKey(object.getClass()).getName()), object);
        version++;
    }

    private void load(File file) {
        this.file = file;
        tables.clear();
        version++;
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new FileReader(file)) {
            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : json.entrySet()) {
                Class<?> clazz = Class.forName(table.getKey());
                for (JsonElement element : table.getValue().getAsJsonArray()) {
                    store((RealmModel) GSON.fromJson(element, clazz));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /**
     * A to-many field reads as an empty list when none was set, as on a real Realm object.
     */
    private static void fillLists(RealmModel object) {
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType() == RealmList.class && field.get(object) == null) {
                    field.set(object, new RealmList<>());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
