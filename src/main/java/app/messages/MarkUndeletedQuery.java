package app.messages;

import s1.q_2;
import s1.u_2;

public final class MarkUndeletedQuery extends u_2 {
    public MarkUndeletedQuery(q_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Sets isDeleted back to 0 for one id, the reverse of MarkDeletedQuery.
        return "UPDATE model set isDeleted=0 WHERE id = ?";
    }
}
