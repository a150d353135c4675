/*
 * Upgrades the schema from version 1 to 2 by adding the read and unreadCount columns that the
 * DAO's queries and the insert adapter require.
 */
package app.messages;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To2 extends Migration {
    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE model ADD COLUMN read INTEGER DEFAULT     true");
        database.execSQL("ALTER TABLE model ADD COLUMN unreadCount INTEGER DEFAULT 0 NOT NULL");
    }
}
