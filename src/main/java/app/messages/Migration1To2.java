package app.messages;

import app.storage.c_2;

/**
 * Takes the schema from version 1 to 2 by adding the read and unreadCount columns to table model.
 */
public final class Migration1To2 extends t1.a_2 {
    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void a(c_2 database) {
        database.C("ALTER TABLE model ADD COLUMN read INTEGER DEFAULT     true");
        database.C("ALTER TABLE model ADD COLUMN unreadCount INTEGER DEFAULT 0 NOT NULL");
    }
}
