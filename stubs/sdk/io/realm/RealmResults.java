/* Stand-in for Realm (not available here): the objects a query found, in store order. */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final transient Realm realm;

    RealmResults(Realm realm, Collection<E> found) {
        super(found);
        this.realm = realm;
    }

    /** Removes every object of these results from the store; must run inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (isEmpty()) {
            return false;
        }
        for (E object : this) {
            Realm.Store.remove(object);
            object.realm = null;
        }
        // Also empties this list by hand, where Realm's live results turn empty by themselves.
        clear();
        return true;
    }
}
