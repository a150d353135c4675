package app.messages;

import android.content.Context;

import best.recover.deleted.messages.DatabaseClasses.MyDatabase;

import s1.q_2;

/**
 * Keeps one ChatDao over the "infodb" database. getInstance caches the first instance, so contexts
 * passed on later calls are never used.
 */
public final class ChatDatabase {
    public static ChatDatabase instance;
    public ChatDao dao;

    public ChatDatabase(Context context) {
        Migration1To2 migration1To2 = new Migration1To2();
        q_2.a_2 builder = g.a_2.b(context, MyDatabase.class, "infodb");
        // The 1-to-2 migration is registered before b() builds the database, so an older file gets
        // the new columns on open.
        builder.a(migration1To2);
        builder.l = false;
        builder.m = true;

        this.dao = ((MyDatabase) builder.b()).getModelDao();
    }

    public static ChatDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDatabase(context);
        }
        return instance;
    }
}
