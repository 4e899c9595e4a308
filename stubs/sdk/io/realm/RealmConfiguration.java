/* Stand-in for Realm (not available here): the settings of the in-memory store. */
package io.realm;

import android.content.Context;

public class RealmConfiguration {
    private final Context context;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.context = builder.context;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final Context context;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** The store lives in memory only, so a schema change never needs a migration. */
        public Builder deleteRealmIfMigrationNeeded() {
            // Only records the flag; no code here reads it, whereas Realm deletes the stored file
            // instead of failing when the schema needs a migration.
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
