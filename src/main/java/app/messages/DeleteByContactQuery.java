/*
 * Holds the shared SQL that removes every row of one chat name and type, with the name bound first
 * and the type second.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByContactQuery extends SharedSQLiteStatement {
    public DeleteByContactQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM model WHERE name_ = ? AND whatsapp_type = ?";
    }
}
