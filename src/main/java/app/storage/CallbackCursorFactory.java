/*
 * Builds plain SQLite cursors, first handing each compiled query, wrapped in a QueryWrapper, to a
 * callback.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import app.sqlite.QueryCallback;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackCursorFactory implements SQLiteDatabase.CursorFactory {
    public final QueryCallback callback;

    public CallbackCursorFactory(QueryCallback queryCallback) {
        this.callback = queryCallback;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        QueryCallback queryCallback = this.callback;
        // Both checks throw if the callback or the query is null. The callback runs before the
        // cursor exists, and the cursor is built from the unwrapped query.
        Intrinsics.checkNotNullParameter(queryCallback, "$query");
        Intrinsics.checkNotNull(sQLiteQuery);
        queryCallback.onQuery(new QueryWrapper(sQLiteQuery));
        return new SQLiteCursor(sQLiteCursorDriver, str, sQLiteQuery);
    }
}
