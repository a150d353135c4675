package app.messages;

import s1.q_2;

import s1.d_2;

import w1.f_2;

/**
 * Binds only the id. Rows match on the key, so the other fields play no part.
 */
public final class MessageDeleteAdapter extends d_2 {
    public MessageDeleteAdapter(q_2 database) {
        super(database, 0);
    }

    @Override
    public void d(f_2 stmt, Object value) {
        Message entity = (Message) value;
        stmt.s(1, entity.id);
    }

    @Override
    public String b() {
        return "DELETE FROM `model` WHERE `id` = ?";
    }
}
