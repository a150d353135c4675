package app.messages;

import s1.q_2;

import s1.d_2;

import w1.f_2;

/**
 * Binds a Message to the nine placeholders of b(). The bind indexes must stay in the same order as
 * that column list.
 */
public final class MessageInsertAdapter extends d_2 {
    public MessageInsertAdapter(q_2 database) {
        super(database, 1);
    }

    @Override
    public void d(f_2 stmt, Object value) {
        Message entity = (Message) value;
        // id 0 is turned into NULL by nullif, so SQLite picks the key; any other id is kept as
        // given.
        stmt.s(1, entity.id);
        if (entity.chatName == null) {
            stmt.T(2);
        } else {
            stmt.f(2, entity.chatName);
        }
        if (entity.message == null) {
            stmt.T(3);
        } else {
            stmt.f(3, entity.message);
        }
        if (entity.time == null) {
            stmt.T(4);
        } else {
            stmt.f(4, entity.time);
        }
        if (entity.whatsappType == null) {
            stmt.T(5);
        } else {
            stmt.f(5, entity.whatsappType);
        }
        // true is stored as 1, false as 0, and null as SQL NULL.
        Integer readInt = entity.read == null ? null : (!entity.read ? 0 : 1);
        if (readInt == null) {
            stmt.T(6);
        } else {
            stmt.s(6, readInt.intValue());
        }
        Integer deletedInt = entity.isDeleted == null ? null : (!entity.isDeleted ? 0 : 1);
        if (deletedInt == null) {
            stmt.T(7);
        } else {
            stmt.s(7, deletedInt.intValue());
        }
        if (entity.image == null) {
            stmt.T(8);
        } else {
            stmt.v(8, entity.image);
        }
        // unreadCount is a primitive, so it is always bound, 0 unless set.
        stmt.s(9, entity.unreadCount);
    }

    @Override
    public String b() {
        return "INSERT OR ABORT INTO `model` (`id`,`name_`,`messege`,`time`,`whatsapp_type`,`read`,`isDeleted`,`image`,`unreadCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}
