package app.messages;

import android.content.Context;

import best.recover.deleted.messages.DatabaseClasses.MyDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Keeps one ChatDao over the "infodb" database. getInstance caches the first instance, so contexts
 * passed on later calls are never used.
 */
public final class ChatDatabase {
    public static ChatDatabase instance;
    public ChatDao dao;

    public ChatDatabase(Context context) {
        Migration1To2 migration1To2 = new Migration1To2();
        RoomDatabase.Builder<MyDatabase> builder = Room.databaseBuilder(context, MyDatabase.class, "infodb");
        // The 1-to-2 migration is registered before build() the database, so an older file gets
        // the new columns on open.
        builder.addMigrations(migration1To2);
        builder.allowMainThreadQueries();

        this.dao = builder.build().getModelDao();
    }

    public static ChatDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDatabase(context);
        }
        return instance;
    }
}
