/*
 * Declares a Room database whose only accessor returns a ChatDao.
 */
package best.recover.deleted.messages.DatabaseClasses;

import androidx.room.RoomDatabase;

import app.messages.ChatDao;

public abstract class MyDatabase extends RoomDatabase {
    public abstract ChatDao getModelDao();
}
