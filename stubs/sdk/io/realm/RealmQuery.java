/* Stand-in for Realm (not available here): a query on one model class; equalTo matches a field by name. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        fields.add(Realm.findField(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : Realm.Store.all(clazz)) {
            if (matches(object)) {
                object.realm = realm;
                found.add(object);
            }
        }
        // The results are a fixed list taken at this moment, unlike Realm, whose results update
        // live as the store changes.
        return new RealmResults<>(realm, found);
    }

    /** The first matching object, or null when there is none. */
    public E findFirst() {
        for (E object : Realm.Store.all(clazz)) {
            if (matches(object)) {
                object.realm = realm;
                return object;
            }
        }
        return null;
    }

    private boolean matches(E object) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Realm.readField(fields.get(i), object);
            Object wanted = values.get(i);
            if (actual == null ? wanted != null : !actual.equals(wanted)) {
                return false;
            }
        }
        return true;
    }
}
