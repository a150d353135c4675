package app.messages;

import s1.q_2;
import s1.u_2;

public final class DeleteByContactQuery extends u_2 {
    public DeleteByContactQuery(q_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Removes every row of one chat and type; a NULL in either parameter removes nothing.
        return "DELETE FROM model WHERE name_ = ? AND whatsapp_type = ?";
    }
}
