/*
 * Carries one row of the model table between the DAO and its callers, with boxed read and
 * isDeleted fields so that SQL NULL stays distinct from false. The constructor that takes
 * arguments always names the chat "Demo Chat", which is how the sample rows are built.
 */
package app.messages;

public final class Message {
    public int id;

    public String chatName;

    public String message;

    public String time;

    public String whatsappType;

    public Boolean read;

    public byte[] image;

    public Boolean isDeleted;

    public int unreadCount;

    public Message(String message, String time, String whatsappType, Boolean read, byte[] image, boolean isDeleted) {
        this.chatName = "Demo Chat";
        this.message = message;
        this.time = time;
        this.whatsappType = whatsappType;
        this.read = read;
        this.image = image;
        this.isDeleted = isDeleted;
    }

    public Message() {
    }
}
