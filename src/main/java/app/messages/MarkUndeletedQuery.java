/*
 * Holds the shared SQL that clears the deleted flag of one row chosen by id, the reverse of
 * MarkDeletedQuery.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkUndeletedQuery extends SharedSQLiteStatement {
    public MarkUndeletedQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE model set isDeleted=0 WHERE id = ?";
    }
}
