package app.messages;

import s1.q_2;
import s1.u_2;

public final class ClearImagesQuery extends u_2 {
    public ClearImagesQuery(q_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Clears images of every row of one type; rows of other types keep theirs.
        return "UPDATE model set image=null WHERE whatsapp_type = ?";
    }
}
