/*
 * Holds the shared SQL that flags one row, chosen by id, as deleted while leaving the row in the
 * table.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkDeletedQuery extends SharedSQLiteStatement {
    public MarkDeletedQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE model set isDeleted=1 WHERE id = ?";
    }
}
