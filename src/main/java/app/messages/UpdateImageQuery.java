package app.messages;

import s1.q_2;
import s1.u_2;

public final class UpdateImageQuery extends u_2 {
    public UpdateImageQuery(q_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Parameter 1 is the image and 2 is the id; binds must follow that order.
        return "UPDATE model set image= ? WHERE id = ?";
    }
}
