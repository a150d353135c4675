/*
 * Holds the shared SQL that sets read to 1 on every row of one chat name and type, with the name
 * bound first.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkReadQuery extends SharedSQLiteStatement {
    public MarkReadQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE model set read = 1 WHERE name_ = ? AND whatsapp_type = ?";
    }
}
