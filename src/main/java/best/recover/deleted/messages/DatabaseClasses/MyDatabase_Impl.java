/*
 * Implements MyDatabase for a single `model` table at schema version 2. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates that table and forwards open events to
 * the registered callbacks, then passes the configuration to the configured SQLite open-helper
 * factory. getModelDao lazily builds one ChatDaoImpl that all callers share. clearAllTables
 * empties the table and compacts the file, and the invalidation tracker observes only `model`.
 */
package best.recover.deleted.messages.DatabaseClasses;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.messages.ChatDao;
import app.messages.ChatDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MyDatabase_Impl extends MyDatabase {
    /**
     * Volatile, so the unlocked first check in getModelDao sees either null or a fully constructed
     * DAO.
     */
    public volatile ChatDaoImpl modelDao;

    @Override
    public final void clearAllTables() {
        // Room rejects this call on the main thread unless the database was built to allow
        // main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes every row but keeps the table; in SQLite a plain DELETE does not reset the
            // AUTOINCREMENT counter, so new ids continue from the old maximum.
            db.execSQL("DELETE FROM `model`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally rolls it back if the DELETE threw, so the
            // connection is never left inside an open transaction.
            super.endTransaction();
            // The full checkpoint writes the write-ahead log back into the main file first, and
            // VACUUM runs only outside a transaction because SQLite refuses it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no views, change notifications come only from writes to
        // `model`.
        HashMap shadowTablesMap = new HashMap<String, String>(0);
        HashMap viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "model");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 2 is the schema version; the two strings after the delegate are the identity hash,
        // which must equal the one written into room_master_table, and the legacy hash.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Apart from id, unreadCount is the only NOT NULL column, with default 0, so
                // inserts that omit it still succeed.
                db.execSQL("CREATE TABLE IF NOT EXISTS `model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name_` TEXT, `messege` TEXT, `time` TEXT, `whatsapp_type` TEXT, `read` INTEGER DEFAULT true, `isDeleted` INTEGER, `image` BLOB, `unreadCount` INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads this stored hash on open and compares it with the expected identity
                // hash to detect a schema that no longer matches.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fe85a20e5ed0f2de70b4c815d4586535')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `model`");
                List<RoomDatabase.Callback> list = MyDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int n = list.size();
                    for (int i = 0; i < n; i++) {
                        MyDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks = MyDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for(int i = 0; i < size; ++i) {
                        callbacks.get(i).getClass();
                    }
                }

            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored before the tracker is initialised and callbacks run,
                // because both rely on mDatabase being set.
                MyDatabase_Impl.this.mDatabase = db;
                MyDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> callbacks = MyDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for(int i = 0; i < size; ++i) {
                        callbacks.get(i).onOpen(db);
                    }
                }

            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {

            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops Room's full-text-search content sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The Column arguments are name, type, not-null flag, primary-key position,
                // default value and origin; for example id is not null at key position 1, while
                // every other column has position 0.
                HashMap columns = new HashMap(9);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
                columns.put("name_", new TableInfo.Column("name_", "TEXT", false, 0, (String)null, 1));
                columns.put("messege", new TableInfo.Column("messege", "TEXT", false, 0, (String)null, 1));
                columns.put("time", new TableInfo.Column("time", "TEXT", false, 0, (String)null, 1));
                columns.put("whatsapp_type", new TableInfo.Column("whatsapp_type", "TEXT", false, 0, (String)null, 1));
                columns.put("read", new TableInfo.Column("read", "INTEGER", false, 0, "true", 1));
                columns.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, (String)null, 1));
                columns.put("image", new TableInfo.Column("image", "BLOB", false, 0, (String)null, 1));
                columns.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, "0", 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("model", columns, foreignKeys, indices);
                // Reads the table's actual columns, foreign keys and indices from the open
                // database for comparison.
                TableInfo existing = TableInfo.read(db, "model");
                // Any difference fails validation, and the message prints the expected and the
                // found table side by side so the mismatch can be seen.
                return !expected.equals(existing) ? new RoomOpenHelper.ValidationResult(false, "model(best.recover.deleted.messages.DatabaseClasses.Model).\n Expected:\n" + expected + "\n" + " Found:\n" + existing) : new RoomOpenHelper.ValidationResult(true, (String)null);
            }


        }, "fe85a20e5ed0f2de70b4c815d4586535", "41bfc69024382f2e5648e153e1771e61");
        Context context = config.context;
        String name = config.name;
        // The name from the Room configuration is passed through, so a null name gives an
        // in-memory database.
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelperCallback, false, false);
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist, so version changes rely only on migrations supplied to
        // the builder.
        List<Migration> migrations = Arrays.<Migration>asList();
        return migrations;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> specs = new HashSet<Class<? extends AutoMigrationSpec>>();
        return specs;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<Class<?>, List<Class<?>>>();
        // ChatDao declares no required type converters, hence the empty list.
        List<Class<?>> list = Collections.emptyList();
        converters.put(ChatDao.class, list);
        return converters;
    }

    @Override
    public final ChatDao getModelDao() {
        // Fast path: once the DAO exists, callers return it without taking the lock.
        if (this.modelDao != null) {
            return this.modelDao;
        }
        ChatDaoImpl dao;
        synchronized(this) {
            // The second check inside the lock stops two threads that both saw null from building
            // two DAOs.
            if (this.modelDao == null) {
                dao = new ChatDaoImpl(this);
                this.modelDao = dao;
            }
            dao = this.modelDao;
        }

        return dao;
    }
}
