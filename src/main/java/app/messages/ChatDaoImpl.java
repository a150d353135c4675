package app.messages;

import android.database.Cursor;

import best.recover.deleted.messages.Activities.SplashScreen;

import g.b_2;

import h9.c_2;

import java.util.ArrayList;

import s1.q_2;
import s1.s_2;

import w1.f_2;

/**
 * Runs table model through SQL. Cursor columns are looked up by name, so spellings such as name_
 * and messege must match the schema exactly.
 */
public final class ChatDaoImpl extends ChatDao {
    public final q_2 database;
    public final MessageInsertAdapter insertAdapter;
    public final MessageDeleteAdapter deleteAdapter;
    public final MarkReadQuery markReadQuery;
    public final ClearImagesQuery clearImagesQuery;
    public final UpdateImageQuery updateImageQuery;
    public final MarkDeletedQuery markDeletedQuery;
    public final DeleteByContactQuery deleteByContactQuery;

    public ChatDaoImpl(q_2 database) {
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

    /**
     * Insert SQL uses nullif on the id, so id 0 lets SQLite assign a key. An id that already
     * exists makes INSERT OR ABORT throw.
     */
    @Override
    public void insert(Message message) {
        database.b();
        database.c();
        try {
            // If e() throws, n() is skipped and only j() in finally runs.
            insertAdapter.e(message);
            database.n();
        } finally {
            database.j();
        }
    }

    /**
     * Matches on id alone; the other fields of the message are ignored.
     */
    @Override
    public void delete(Message message) {
        database.b();
        database.c();
        try {
            f_2 stmt = deleteAdapter.a();
            try {
                deleteAdapter.d(stmt, message);
                stmt.D();
            } finally {
                // The statement is handed back to the adapter even when executing it throws.
                deleteAdapter.c(stmt);
            }
            database.n();
        } finally {
            database.j();
        }
    }

    /**
     * Read, clear and update all share one bracket. An exception in any of them skips n().
     */
    @Override
    public void refreshImages(String whatsappType) {
        database.c();
        try {
            super.refreshImages(whatsappType);
            database.n();
        } finally {
            database.j();
        }
    }

    /**
     * Both parameters are bound before c(). A null argument binds SQL NULL, and name_ = NULL never
     * matches, so nothing is deleted.
     */
    @Override
    public void deleteByContact(String name, String whatsappType) {
        database.b();
        f_2 stmt = deleteByContactQuery.a();
        if (name == null) {
            stmt.T(1);
        } else {
            stmt.f(1, name);
        }
        if (whatsappType == null) {
            stmt.T(2);
        } else {
            stmt.f(2, whatsappType);
        }
        database.c();
        try {
            stmt.D();
            database.n();
        } finally {
            database.j();
            // The pooled statement is returned after j(), on success and failure alike.
            deleteByContactQuery.c(stmt);
        }
    }

    /**
     * Returns every row of one chat and type, or an empty list if there are none. There is no
     * ORDER BY, so row order is whatever SQLite yields.
     */
    @Override
    public ArrayList getMessages(String name, String whatsappType) {
        s_2 query = s_2.c(2, "SELECT * FROM model WHERE name_ = ? AND whatsapp_type = ?");
        if (name == null) {
            query.T(1);
        } else {
            query.f(1, name);
        }
        if (whatsappType == null) {
            query.T(2);
        } else {
            query.f(2, whatsappType);
        }

        database.b();
        Cursor cursor = c_2.f(database, query);
        try {
            // Indexes are looked up once, before the loop, not once per row.
            int idIndex = b_2.d(cursor, "id");
            int nameIndex = b_2.d(cursor, "name_");
            int messageIndex = b_2.d(cursor, "messege");
            int timeIndex = b_2.d(cursor, "time");
            int typeIndex = b_2.d(cursor, "whatsapp_type");
            int readIndex = b_2.d(cursor, "read");
            int deletedIndex = b_2.d(cursor, "isDeleted");
            int imageIndex = b_2.d(cursor, "image");
            int unreadCountIndex = b_2.d(cursor, "unreadCount");

            ArrayList<Message> messages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Message msg = new Message();
                msg.id = cursor.getInt(idIndex);

                msg.chatName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                msg.message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                msg.time = cursor.isNull(timeIndex) ? null : cursor.getString(timeIndex);
                msg.whatsappType = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);

                // Any nonzero integer maps to true, 0 to false and NULL to null.
                Integer readInt = cursor.isNull(readIndex) ? null : cursor.getInt(readIndex);
                msg.read = readInt == null ? null : readInt != 0;

                Integer deletedInt = cursor.isNull(deletedIndex) ? null : cursor.getInt(deletedIndex);
                msg.isDeleted = deletedInt == null ? null : deletedInt != 0;

                msg.image = cursor.isNull(imageIndex) ? null : cursor.getBlob(imageIndex);
                // No null check: the migration declares unreadCount NOT NULL DEFAULT 0.
                msg.unreadCount = cursor.getInt(unreadCountIndex);

                messages.add(msg);
            }
            return messages;
        } finally {
            // Cursor and query are released even if building a Message throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Keeps row t1 only when no t2 with the same name_ and type has a larger id. Example: ids 3, 7
     * and 9 for one chat leave only 9. Rows whose name_ is NULL never join, so every such row is
     * returned.
     */
    @Override
    public ArrayList getLatestMessages(String whatsappType) {
        s_2 query = s_2.c(1, "select t1.*   FROM model t1 LEFT OUTER JOIN model t2 ON t1.name_ = t2.name_ AND t1.id < t2.id AND t1.whatsapp_type = t2.whatsapp_type WHERE t1.whatsapp_type = ? AND t2.name_ IS NULL");
        if (whatsappType == null) {
            query.T(1);
        } else {
            query.f(1, whatsappType);
        }

        database.b();
        Cursor cursor = c_2.f(database, query);
        try {
            int idIndex = b_2.d(cursor, "id");
            int nameIndex = b_2.d(cursor, "name_");
            int messageIndex = b_2.d(cursor, "messege");
            int timeIndex = b_2.d(cursor, "time");
            int typeIndex = b_2.d(cursor, "whatsapp_type");
            int readIndex = b_2.d(cursor, "read");
            int deletedIndex = b_2.d(cursor, "isDeleted");
            int imageIndex = b_2.d(cursor, "image");
            int unreadCountIndex = b_2.d(cursor, "unreadCount");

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
        // One result row per name_ among rows with read = 0. Example: three unread rows for one
        // chat give count 3. The other columns come from some row of the group, as SQLite allows
        // bare columns. NULL names form one group with count 0, because count skips NULLs.
        s_2 query = s_2.c(1, "Select  *, count(name_)  as unreadCount  from model   where read = 0 and whatsapp_type = ? group by name_");
        if (whatsappType == null) {
            query.T(1);
        } else {
            query.f(1, whatsappType);
        }

        database.b();
        Cursor cursor = c_2.f(database, query);
        try {
            int idIndex = b_2.d(cursor, "id");
            int nameIndex = b_2.d(cursor, "name_");
            int messageIndex = b_2.d(cursor, "messege");
            int timeIndex = b_2.d(cursor, "time");
            int typeIndex = b_2.d(cursor, "whatsapp_type");
            int readIndex = b_2.d(cursor, "read");
            int deletedIndex = b_2.d(cursor, "isDeleted");
            int imageIndex = b_2.d(cursor, "image");
            int unreadCountIndex = b_2.d(cursor, "unreadCount");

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

    /**
     * Highest id for one chat and type, or null when there is no match.
     */
    @Override
    public Message getLatestMessage(String name, String whatsappType) {
        s_2 query = s_2.c(2, "SELECT * FROM model WHERE name_ = ? AND whatsapp_type = ? ORDER BY id DESC LIMIT 1");
        if (name == null) {
            query.T(1);
        } else {
            query.f(1, name);
        }
        if (whatsappType == null) {
            query.T(2);
        } else {
            query.f(2, whatsappType);
        }

        database.b();
        Cursor cursor = c_2.f(database, query);
        try {
            int idIndex = b_2.d(cursor, "id");
            int nameIndex = b_2.d(cursor, "name_");
            int messageIndex = b_2.d(cursor, "messege");
            int timeIndex = b_2.d(cursor, "time");
            int typeIndex = b_2.d(cursor, "whatsapp_type");
            int readIndex = b_2.d(cursor, "read");
            int deletedIndex = b_2.d(cursor, "isDeleted");
            int imageIndex = b_2.d(cursor, "image");
            int unreadCountIndex = b_2.d(cursor, "unreadCount");

            Message msg = null;
            // An empty result leaves msg null.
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

    /**
     * An id with no row changes nothing and does not throw.
     */
    @Override
    public void markDeleted(int id) {
        database.b();
        f_2 stmt = markDeletedQuery.a();
        stmt.s(1, id);
        database.c();
        try {
            stmt.D();
            database.n();
        } finally {
            database.j();
            markDeletedQuery.c(stmt);
        }
    }

    @Override
    public void updateImage(int id, byte[] image) {
        database.b();
        f_2 stmt = updateImageQuery.a();
        // A null image binds SQL NULL, clearing the stored image.
        if (image == null) {
            stmt.T(1);
        } else {
            stmt.v(1, image);
        }
        stmt.s(2, id);
        database.c();
        try {
            stmt.D();
            database.n();
        } finally {
            database.j();
            updateImageQuery.c(stmt);
        }
    }

    /**
     * names must not be null, because size() is called on it. Example: 3 names build "IN (?,?,?)
     * AND whatsapp_type = ?", and the type binds at index 4. An empty list gives IN (), which
     * SQLite accepts and which matches no row.
     */
    @Override
    public void markReadByNames(String whatsappType, ArrayList<String> names) {
        database.b();
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE model set read = 'true' WHERE name_ IN (");
        // one placeholder per name
        int size = names.size();
        for (int i = 0; i < size; i++) {
            sb.append("?");
            if (i < size - 1) {
                sb.append(",");
            }
        }
        sb.append(") AND whatsapp_type = ");
        sb.append("?");

        String query = sb.toString();
        q_2 db = this.database;
        db.a();
        db.b();
        // Compiled fresh on each call, because the number of placeholders depends on the list
        // size.
        f_2 stmt = db.g().getWritableDatabase().P(query);
        int i = 1;
        // Bind indexes start at 1 and follow list order; a null entry binds SQL NULL and matches
        // nothing.
        for (String name : names) {
            if (name == null) {
                stmt.T(i);
            } else {
                stmt.f(i, name);
            }
            i++;
        }
        int lastIndex = size + 1;
        if (whatsappType == null) {
            stmt.T(lastIndex);
        } else {
            stmt.f(lastIndex, whatsappType);
        }
        database.c();
        try {
            stmt.D();
            database.n();
        } finally {
            database.j();
        }
    }

    /**
     * Single-name form of markReadByNames, using the pooled MarkReadQuery statement.
     */
    @Override
    public void markReadByContact(String name, String whatsappType) {
        database.b();
        f_2 stmt = markReadQuery.a();
        if (name == null) {
            stmt.T(1);
        } else {
            stmt.f(1, name);
        }
        if (whatsappType == null) {
            stmt.T(2);
        } else {
            stmt.f(2, whatsappType);
        }
        database.c();
        try {
            stmt.D();
            database.n();
        } finally {
            database.j();
            markReadQuery.c(stmt);
        }
    }

    /**
     * The delete and the four inserts share one bracket. If any insert throws, n() is skipped.
     */
    @Override
    public void insertSampleMessages(SplashScreen activity) {
        database.c();
        try {
            super.insertSampleMessages(activity);
            database.n();
        } finally {
            database.j();
        }
    }

    /**
     * Nulls the image of every row of the type, latest ones included. refreshImages writes those
     * back afterwards.
     */
    @Override
    public void clearImages(String whatsappType) {
        database.b();
        f_2 stmt = clearImagesQuery.a();
        stmt.f(1, whatsappType);
        database.c();
        try {
            stmt.D();
            database.n();
        } finally {
            database.j();
            clearImagesQuery.c(stmt);
        }
    }
}
