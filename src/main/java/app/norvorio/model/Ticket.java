/*
 * Holds one support ticket and can be passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the six fields in the same order
 * (ID, TITLE, MESSAGE, STATUS, UNREAD, MESSAGE_SENDER), because a Parcel is read back by position.
 * CREATOR is the hook the platform uses to rebuild tickets and ticket arrays.
 */
package app.norvorio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Ticket implements Parcelable {
    private int ID, STATUS, UNREAD, MESSAGE_SENDER;
    private String TITLE, MESSAGE;

    public void setId(int id) {
        this.ID = id;
    }

    public int getId() {
        return this.ID;
    }

    public void setTitle(String title) {
        this.TITLE = title;
    }

    public String getTitle() {
        return this.TITLE;
    }

    public void setStatus(int status) {
        this.STATUS = status;
    }

    public int getStatus() {
        return this.STATUS;
    }

    public void setMessage(String message) {
        this.MESSAGE = message;
    }
    public String getMessage() {
        return this.MESSAGE;
    }

    public void setUnread(int unread) {
        this.UNREAD = unread;
    }

    public int getUnread() {
        return this.UNREAD;
    }

    public void setMessageSender(int sender) {
        this.MESSAGE_SENDER = sender;
    }

    public int getMessageSender() {
        return this.MESSAGE_SENDER;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding or reordering a field
     * means changing both methods together, or values land in the wrong fields.
     */
    private Ticket(Parcel in) {
        this.ID = in.readInt();
        this.TITLE = in.readString();
        this.MESSAGE = in.readString();
        this.STATUS = in.readInt();
        this.UNREAD = in.readInt();
        this.MESSAGE_SENDER = in.readInt();
    }

    public Ticket(int ID, String TITLE, String MESSAGE, int STATUS, int UNREAD, int MESSAGE_SENDER) {
        this.ID = ID;
        this.TITLE = TITLE;
        this.MESSAGE = MESSAGE;
        this.STATUS = STATUS;
        this.UNREAD = UNREAD;
        this.MESSAGE_SENDER = MESSAGE_SENDER;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the platform that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.TITLE);
        dest.writeString(this.MESSAGE);
        dest.writeInt(this.STATUS);
        dest.writeInt(this.UNREAD);
        dest.writeInt(this.MESSAGE_SENDER);
    }

    /**
     * Parcel finds this field by name, so it must stay public, static and named CREATOR.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
