/*
 * Holds the shared SQL that sets or clears the image blob of one row chosen by id, with the image
 * bound first and the id second.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateImageQuery extends SharedSQLiteStatement {
    public UpdateImageQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE model set image= ? WHERE id = ?";
    }
}
