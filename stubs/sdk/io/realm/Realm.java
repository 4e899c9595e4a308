/*
 * Stand-in for Realm (not available here): an in-memory object store, one per process and shared by
 * every instance, so what one screen stores the next one (or a test) reads. Objects handed out are the
 * stored objects themselves, so setters called on them inside a transaction change the store; the store
 * as it was when the transaction began is kept, so that cancelTransaction can put it back.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;
    /** While a transaction is open: the stored objects of each class and a copy of each one, as at its start. */
    private Map<Class<?>, List<RealmObject>> storedBefore;
    private Map<RealmObject, RealmObject> valuesBefore;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
        storedBefore = Store.contents();
        valuesBefore = new IdentityHashMap<>();
        for (List<RealmObject> list : storedBefore.values()) {
            for (RealmObject object : list) {
                RealmObject copy = newInstance(object.getClass());
                copyFields(object, copy);
                valuesBefore.put(object, copy);
            }
        }
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction");
        }
        inTransaction = false;
        storedBefore = null;
        valuesBefore = null;
    }

    /**
     * Discards the changes of the open transaction and ends it: objects stored in it are removed, removed
     * ones come back, and every object's fields get the values they had when the transaction began.
     */
    public void cancelTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction");
        }
        for (List<RealmObject> list : Store.contents().values()) {
            for (RealmObject object : list) {
                if (!valuesBefore.containsKey(object)) {
                    object.realm = null;
                }
            }
        }
        for (Map.Entry<RealmObject, RealmObject> entry : valuesBefore.entrySet()) {
            copyFields(entry.getValue(), entry.getKey());
            if (entry.getKey().realm == null) {
                entry.getKey().realm = this;
            }
        }
        Store.restore(storedBefore);
        inTransaction = false;
        storedBefore = null;
        valuesBefore = null;
    }

    public void close() {
        inTransaction = false;
        closed = true;
    }

    /**
     * Stores a copy of the object, or, when an object of the same class with the same primary key (its
     * {@link PrimaryKey} field) is stored already, copies the object's fields onto that one. Returns the
     * stored object. A class without a primary key can't be updated, as in Realm.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Field idField = idField(object.getClass());
        if (idField == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E stored;
        if (Store.contains(object)) {
            stored = object;
        } else {
            @SuppressWarnings("unchecked")
            Class<E> clazz = (Class<E>) object.getClass();
            stored = null;
            Object id = readField(idField, object);
            if (id != null) {
                for (E candidate : Store.all(clazz)) {
                    if (id.equals(readField(idField, candidate))) {
                        stored = candidate;
                        break;
                    }
                }
            }
            if (stored == null) {
                stored = newInstance(clazz);
                copyFields(object, stored);
                Store.add(stored);
            } else {
                copyFields(object, stored);
            }
        }
        stored.realm = this;
        return stored;
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    // ---- reflection helpers shared with RealmQuery ----

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : storedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : storedFields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    /** The process-wide contents: the stored objects of each model class, in insertion order. */
    static final class Store {
        private static final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();

        private Store() {
        }

        static synchronized void add(RealmObject object) {
            List<RealmObject> list = objects.get(object.getClass());
            if (list == null) {
                list = new ArrayList<>();
                objects.put(object.getClass(), list);
            }
            list.add(object);
        }

        static synchronized boolean contains(RealmObject object) {
            List<RealmObject> list = objects.get(object.getClass());
            if (list != null) {
                for (RealmObject stored : list) {
                    if (stored == object) {
                        return true;
                    }
                }
            }
            return false;
        }

        static synchronized void remove(RealmObject object) {
            List<RealmObject> list = objects.get(object.getClass());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == object) {
                        list.remove(i);
                        return;
                    }
                }
            }
        }

        /** A snapshot of the stored objects of every class, in order. */
        static synchronized Map<Class<?>, List<RealmObject>> contents() {
            Map<Class<?>, List<RealmObject>> copy = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return copy;
        }

        /** Makes the stored objects those of a snapshot taken by contents(). */
        static synchronized void restore(Map<Class<?>, List<RealmObject>> contents) {
            objects.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : contents.entrySet()) {
                objects.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }

        /** A snapshot of the stored objects of one class. */
        @SuppressWarnings("unchecked")
        static synchronized <E extends RealmObject> List<E> all(Class<E> clazz) {
            List<RealmObject> list = objects.get(clazz);
            return list == null ? new ArrayList<E>() : new ArrayList<>((List<E>) (List<?>) list);
        }
    }
}
