/*
 * Hands cursor creation to the delegate given at construction, so the database gets whatever
 * cursor that delegate builds.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import db.CursorDelegate;

public final class DelegatingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final CursorDelegate delegate;

    public DelegatingCursorFactory(QueryCursorDelegate queryCursorDelegate) {
        this.delegate = queryCursorDelegate;
    }

    /**
     * All four arguments pass through unchanged, and this class adds no checks of its own.
     */
    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        return this.delegate.create(sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
    }
}
