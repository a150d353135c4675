/*
 * Stores and queries recovered chat messages, each call scoped to a chat type string, and builds
 * two combined operations only from its own abstract calls. refreshImages reads the newest message
 * of every chat, nulls all images of that type, then writes those newest images back, so each chat
 * ends up with at most one row holding an image. insertSampleMessages turns the app logo into PNG
 * bytes, deletes the demo chat rows for both package names and inserts four fresh rows.
 * ChatDaoImpl supplies the SQL and wraps both combined operations in one transaction.
 */
package app.messages;

import android.graphics.Bitmap;

import best.recover.deleted.messages.Activities.SplashScreen;
import best.recover.deleted.messages.NotificationClassess.NotificationService;
import best.recover.deleted.messages.R;


import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class ChatDao {

    public abstract void insert(Message message);

    public abstract void delete(Message message);

    public void refreshImages(String whatsappType) {
        // Read before clearImages: the returned Message objects hold their image bytes in memory,
        // and once the column is nulled those bytes are the only copy left to write back.
        ArrayList<Message> messages = getLatestMessages(whatsappType);
        clearImages(whatsappType);
        // only the latest message of each chat keeps its image
        for (Message message : messages) {
            updateImage(message.id, message.image);
        }
    }

    public void insertSampleMessages(SplashScreen activity) {
        // All four sample rows share this one timestamp string; hh with the a marker gives a
        // 12-hour clock.
        String formattedDate = new SimpleDateFormat("yyyy MMM,dd hh:mm ss a").format(Calendar.getInstance().getTime());
        Bitmap drawableToBitmap = NotificationService.drawableToBitmap(activity.getDrawable(R.drawable.new_logo));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value; the resulting bytes become the
        // image blob of every sample row.
        drawableToBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // read but not used
        String demoChatName = "Demo Chat";
        // Removes earlier demo rows of both types, so running this again does not add more copies.
        deleteByContact(demoChatName, "com.whatsapp");
        deleteByContact(demoChatName, "com.whatsapp.w4b");
        // The last argument sets isDeleted: the first row of each type is a plain message and the
        // second is shown as recovered; read is false, so all four count as unread, and the
        // constructor names the chat "Demo Chat" to match the deletes above.
        insert(new Message("Welcome to WMR", formattedDate, "com.whatsapp", false, byteArray, false));
        insert(new Message("This message was recovered on WMR", formattedDate, "com.whatsapp", false, byteArray, true));
        insert(new Message("Welcome to WMR", formattedDate, "com.whatsapp.w4b", false, byteArray, false));
        insert(new Message("This message was recovered on WMR", formattedDate, "com.whatsapp.w4b", false, byteArray, true));
    }

    public abstract void deleteByContact(String contact, String whatsappType);

    public abstract ArrayList<Message> getMessages(String site, String whatsappType);

    public abstract ArrayList<Message> getLatestMessages(String whatsappType);

    public abstract ArrayList<Message> getUnreadCounts(String whatsappType);

    public abstract Message getLatestMessage(String site, String whatsappType);

    public abstract void markDeleted(int id);

    public abstract void updateImage(int id, byte[] image);

    public abstract void markReadByNames(String whatsappType, ArrayList<String> contacts);

    public abstract void markReadByContact(String name, String whatsappType);

    public abstract void clearImages(String whatsappType);
}
