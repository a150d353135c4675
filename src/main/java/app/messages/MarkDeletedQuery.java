package app.messages;

import s1.q_2;
import s1.u_2;

public final class MarkDeletedQuery extends u_2 {
    public MarkDeletedQuery(q_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Flags the row as deleted but keeps it, so reads still return it.
        return "UPDATE model set isDeleted=1 WHERE id = ?";
    }
}
