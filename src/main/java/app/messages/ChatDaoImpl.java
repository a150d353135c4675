/*
 * Implements ChatDao against a Room table named model, using shared compiled statements for fixed
 * writes and cursor reads for queries. Each write begins its own transaction, marks it successful
 * only after the statement runs, and ends it in finally, so a thrown exception rolls it back. Each
 * read binds parameters into a pooled RoomSQLiteQuery, copies every column of each row into a
 * Message, then closes the cursor and releases the query in finally. The two combined operations
 * inherited from ChatDao run inside an outer transaction, so their inner writes commit or roll
 * back together.
 */
package app.messages;

import android.database.Cursor;

import best.recover.deleted.messages.Activities.SplashScreen;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import java.util.ArrayList;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChatDaoImpl extends ChatDao {
    /**
     * Every statement below is built on this one database, which also owns all the transactions.
     */
    public final RoomDatabase database;
    public final MessageInsertAdapter insertAdapter;
    public final MessageDeleteAdapter deleteAdapter;
    /**
     * Shared statements are compiled once and reused; each acquire is paired with a release in the
     * finally blocks below.
     */
    public final MarkReadQuery markReadQuery;
    public final ClearImagesQuery clearImagesQuery;
    public final UpdateImageQuery updateImageQuery;
    public final MarkDeletedQuery markDeletedQuery;
    public final DeleteByContactQuery deleteByContactQuery;

    public ChatDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new MessageInsertAdapter(database);
        this.deleteAdapter = new MessageDeleteAdapter(database);
        this.markReadQuery = new MarkReadQuery(database);
        this.clearImagesQuery = new ClearImagesQuery(database);
        this.updateImageQuery = new UpdateImageQuery(database);
        this.markDeletedQuery = new MarkDeletedQuery(database);
        new MarkUndeletedQuery(database);
        this.deleteByContactQuery = new DeleteByContactQuery(database);
    }

    @Override
    public void insert(Message message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The insert SQL maps id 0 to NULL, so a Message with the default id gets a key
            // generated by SQLite.
            insertAdapter.insert(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(Message message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The inner finally returns the shared DELETE to its adapter even if execution throws,
            // before the transaction is ended.
            SupportSQLiteStatement stmt = deleteAdapter.acquire();
            try {
                // Only the id is bound, so the other fields of message have no effect on which row
                // is removed.
                deleteAdapter.bind(stmt, message);
                stmt.executeUpdateDelete();
            } finally {
                deleteAdapter.release(stmt);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void refreshImages(String whatsappType) {
        // clearImages and updateImage each begin their own transaction, which nests inside this
        // one, so a failure partway leaves no type with its images cleared and not restored.
        database.beginTransaction();
        try {
            super.refreshImages(whatsappType);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByContact(String name, String whatsappType) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteByContactQuery.acquire();
        // A null name or type binds SQL NULL; since name_ = NULL is never true, nothing is deleted
        // in that case.
        if (name == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, name);
        }
        if (whatsappType == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, whatsappType);
        }
        // Parameters are bound before the transaction starts, and the statement is released only
        // after the transaction ends, whether or not the delete threw.
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByContactQuery.release(stmt);
        }
    }

    @Override
    public ArrayList getMessages(String name, String whatsappType) {
        // The 2 is the placeholder count; acquire may hand back a pooled query object, which
        // release returns.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM model WHERE name_ = ? AND whatsapp_type = ?", 2);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        if (whatsappType == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, whatsappType);
        }

        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // getColumnIndexOrThrow throws if any of these columns is missing from the result, so
            // all nine must exist in the table.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name_");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messege");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "whatsapp_type");
            int readIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");

            // Pre-sized to the row count; an empty result gives an empty list, never null.
            ArrayList<Message> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Message msg = new Message();
                msg.id = cursor.getInt(idIndex);

                msg.chatName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                msg.message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                msg.time = cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex);
                msg.whatsappType = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);

                // read and isDeleted stay nullable: SQL NULL maps to null, 0 to false and any
                // other integer to true, so 2 would read as true.
                Integer readInt = cursor.isNull(readIndex) ? null : cursor.getInt(readIndex);
                msg.read = readInt == null ? null : readInt != 0;

                Integer deletedInt = cursor.isNull(deletedIndex) ? null : cursor.getInt(deletedIndex);
                msg.isDeleted = deletedInt == null ? null : deletedInt != 0;

                msg.image = cursor.isNull(imageIndex) ? null : cursor.getBlob(imageIndex);
                // No null check here: the migration declares unreadCount NOT NULL with default 0.
                msg.unreadCount = cursor.getInt(unreadCountIndex);

                messages.add(msg);
            }
            return messages;
        } finally {
            // Closing the cursor first means the pooled query is released only after all its rows
            // are read.
            cursor.close();
            query.release();
        }
    }

    @Override
    public ArrayList getLatestMessages(String whatsappType) {
        // Anti-join: each row t1 pairs with any later row (higher id) of the same chat and type,
        // and only rows with no such partner (t2 NULL) are kept. Example: chat A with ids 3, 7 and
        // 9 keeps only 9, since 3 and 7 both find 9. Rows with a null name never match a partner,
        // so each of them is kept.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select t1.*   FROM model t1 LEFT OUTER JOIN model t2 ON t1.name_ = t2.name_ AND t1.id < t2.id AND t1.whatsapp_type = t2.whatsapp_type WHERE t1.whatsapp_type = ? AND t2.name_ IS NULL", 1);
        if (whatsappType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, whatsappType);
        }

        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name_");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messege");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "whatsapp_type");
            int readIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");

            ArrayList<Message> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Message msg = new Message();
                msg.id = cursor.getInt(idIndex);
                msg.chatName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                msg.message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                msg.time = cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex);
                msg.whatsappType = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);

                Integer readInt = cursor.isNull(readIndex) ? null : cursor.getInt(readIndex);
                msg.read = readInt == null ? null : readInt != 0;

                Integer deletedInt = cursor.isNull(deletedIndex) ? null : cursor.getInt(deletedIndex);
                msg.isDeleted = deletedInt == null ? null : deletedInt != 0;

                msg.image = cursor.isNull(imageIndex) ? null : cursor.getBlob(imageIndex);
                msg.unreadCount = cursor.getInt(unreadCountIndex);

                messages.add(msg);
            }
            return messages;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ArrayList getUnreadCounts(String whatsappType) {
        // Only rows with read = 0 are grouped, so a chat with no unread rows is absent;
        // count(name_) gives the unread rows per chat, e.g. three unread rows of chat B give one
        // row with count 3. The other selected columns come from one of the group's rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select  *, count(name_)  as unreadCount  from model   where read = 0 and whatsapp_type = ? group by name_", 1);
        if (whatsappType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, whatsappType);
        }

        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name_");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messege");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "whatsapp_type");
            int readIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");

            ArrayList<Message> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Message msg = new Message();
                msg.id = cursor.getInt(idIndex);
                msg.chatName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                msg.message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                msg.time = cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex);
                msg.whatsappType = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);

                Integer readInt = cursor.isNull(readIndex) ? null : cursor.getInt(readIndex);
                msg.read = readInt == null ? null : readInt != 0;

                Integer deletedInt = cursor.isNull(deletedIndex) ? null : cursor.getInt(deletedIndex);
                msg.isDeleted = deletedInt == null ? null : deletedInt != 0;

                msg.image = cursor.isNull(imageIndex) ? null : cursor.getBlob(imageIndex);
                msg.unreadCount = cursor.getInt(unreadCountIndex);

                messages.add(msg);
            }
            return messages;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Message getLatestMessage(String name, String whatsappType) {
        // ORDER BY id DESC LIMIT 1 picks the row with the highest generated id; with no match the
        // cursor is empty and null is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM model WHERE name_ = ? AND whatsapp_type = ? ORDER BY id DESC LIMIT 1", 2);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        if (whatsappType == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, whatsappType);
        }

        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name_");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messege");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "whatsapp_type");
            int readIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");

            // Stays null when moveToFirst finds no row.
            Message msg = null;
            if (cursor.moveToFirst()) {
                msg = new Message();
                msg.id = cursor.getInt(idIndex);
                msg.chatName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                msg.message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                msg.time = cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex);
                msg.whatsappType = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);

                Integer readInt = cursor.isNull(readIndex) ? null : cursor.getInt(readIndex);
                msg.read = readInt == null ? null : readInt != 0;

                Integer deletedInt = cursor.isNull(deletedIndex) ? null : cursor.getInt(deletedIndex);
                msg.isDeleted = deletedInt == null ? null : deletedInt != 0;

                msg.image = cursor.isNull(imageIndex) ? null : cursor.getBlob(imageIndex);
                msg.unreadCount = cursor.getInt(unreadCountIndex);
            }
            return msg;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void markDeleted(int id) {
        database.assertNotSuspendingTransaction();
        // Only the flag changes and the row stays, so it still appears in the read queries; an
        // unknown id updates nothing.
        SupportSQLiteStatement stmt = markDeletedQuery.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markDeletedQuery.release(stmt);
        }
    }

    @Override
    public void updateImage(int id, byte[] image) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateImageQuery.acquire();
        // Placeholder 1 is the image and placeholder 2 the id, matching UpdateImageQuery; a null
        // image clears the blob.
        if (image == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindBlob(1, image);
        }
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateImageQuery.release(stmt);
        }
    }

    @Override
    public void markReadByNames(String whatsappType, ArrayList<String> names) {
        database.assertNotSuspendingTransaction();
        // The IN list length varies with the call, so the SQL is built here instead of in a shared
        // statement; three names give IN (?,?,?) AND whatsapp_type = ?.
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE model set read = 1 WHERE name_ IN (");
        // one placeholder per name
        int size = names.size();
        for (int i = 0; i < size; i++) {
            sb.append("?");
            // No comma after the last placeholder; an empty list gives IN (), which SQLite accepts
            // and which matches no row.
            if (i < size - 1) {
                sb.append(",");
            }
        }
        sb.append(") AND whatsapp_type = ");
        sb.append("?");

        String query = sb.toString();
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = db.getOpenHelper().getWritableDatabase().compileStatement(query);
        // Bind indexes are 1-based: the names take 1 to size and the type takes size + 1, so two
        // names bind at 1 and 2 and the type at 3.
        int i = 1;
        for (String name : names) {
            if (name == null) {
                stmt.bindNull(i);
            } else {
                stmt.bindString(i, name);
            }
            i++;
        }
        int lastIndex = size + 1;
        if (whatsappType == null) {
            stmt.bindNull(lastIndex);
        } else {
            stmt.bindString(lastIndex, whatsappType);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void markReadByContact(String name, String whatsappType) {
        database.assertNotSuspendingTransaction();
        // Name binds first and type second, as in MarkReadQuery; a null for either matches no row.
        SupportSQLiteStatement stmt = markReadQuery.acquire();
        if (name == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, name);
        }
        if (whatsappType == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, whatsappType);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markReadQuery.release(stmt);
        }
    }

    @Override
    public void insertSampleMessages(SplashScreen activity) {
        // The deletes and the four inserts of the sample set commit together, since their own
        // transactions nest in this one.
        database.beginTransaction();
        try {
            super.insertSampleMessages(activity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearImages(String whatsappType) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = clearImagesQuery.acquire();
        // whatsappType must not be null here: there is no bindNull branch, and bindString does not
        // accept null.
        stmt.bindString(1, whatsappType);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearImagesQuery.release(stmt);
        }
    }
}
