/*
 * Binds a Message to the nine-column INSERT used by ChatDaoImpl.insert, in the column order that
 * createQuery lists, binding each null field as SQL NULL.
 */
package app.messages;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageInsertAdapter extends EntityInsertionAdapter<Message> {
    public MessageInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Message entity) {
        // nullif(?, 0) turns id 0 into NULL, so a fresh Message gets an id assigned by SQLite,
        // while a nonzero id is inserted as given.
        stmt.bindLong(1, entity.id);
        if (entity.chatName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.chatName);
        }
        if (entity.message == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.message);
        }
        if (entity.time == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, entity.time);
        }
        if (entity.whatsappType == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, entity.whatsappType);
        }
        // Booleans are stored as integers: true binds 1, false 0 and null stays NULL, matching how
        // the DAO reads them back.
        Integer readInt = entity.read == null ? null : (!entity.read ? 0 : 1);
        if (readInt == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, readInt.intValue());
        }
        Integer deletedInt = entity.isDeleted == null ? null : (!entity.isDeleted ? 0 : 1);
        if (deletedInt == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, deletedInt.intValue());
        }
        if (entity.image == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindBlob(8, entity.image);
        }
        stmt.bindLong(9, entity.unreadCount);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a duplicate nonzero id raise a constraint error; the exception leaves
        // ChatDaoImpl.insert without marking its transaction successful, so the insert is rolled
        // back.
        return "INSERT OR ABORT INTO `model` (`id`,`name_`,`messege`,`time`,`whatsapp_type`,`read`,`isDeleted`,`image`,`unreadCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}
