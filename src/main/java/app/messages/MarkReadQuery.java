package app.messages;

import s1.q_2;
import s1.u_2;

public final class MarkReadQuery extends u_2 {
    public MarkReadQuery(q_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Updates one chat of one type; a NULL in either parameter matches no row.
        return "UPDATE model set read = 'true' WHERE name_ = ? AND whatsapp_type = ?";
    }
}
