/*
 * Holds the shared SQL that nulls the image blob of every row of one chat type, used when images
 * are refreshed.
 */
package app.messages;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearImagesQuery extends SharedSQLiteStatement {
    public ClearImagesQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE model set image=null WHERE whatsapp_type = ?";
    }
}
