/* Stand-in for Realm (not available here): base of the stored model classes. */
package io.realm;

public abstract class RealmObject {
    /** The instance this object was read through; null while the object is not stored. */
    transient Realm realm;

    /** Removes this stored object from the store; must run inside a write transaction. */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.checkInTransaction();
        Realm.Store.remove(this);
        // Object stays readable; Realm makes deleted objects invalid.
        realm = null;
    }
}
