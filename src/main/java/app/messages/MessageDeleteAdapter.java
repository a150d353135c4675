/*
 * Gives Room the DELETE used by ChatDaoImpl.delete; only the entity's id is bound, so a Message
 * whose id matches no row deletes nothing.
 */
package app.messages;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageDeleteAdapter extends EntityDeletionOrUpdateAdapter<Message> {
    public MessageDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Message entity) {
        stmt.bindLong(1, entity.id);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `model` WHERE `id` = ?";
    }
}
