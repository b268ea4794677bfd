/*
 * Plain holder for one chat message in a ticket: ids, user type, message text, picture string, and
 * date and time kept as separate strings. Setters store values as given, and nothing checks or
 * links them.
 */
package app.norvorio.model;

public class Chat {
    /**
     * Ints that were never set read as 0, and unset strings read as null.
     */
    private int ID, TICKET_ID, USER_TYPE;
    private String MESSAGE, PIC, DATE, TIME;

    public void setId(int ID) {
        this.ID = ID;
    }

    public int getId() {
        return this.ID;
    }

    public void setTicket_Id(int TICKET_ID) {
        this.TICKET_ID = TICKET_ID;
    }

    public int getTicket_Id() {
        return this.TICKET_ID;
    }

    public void setDate(String DATE) {
        this.DATE = DATE;
    }

    public String getDate() {
        return this.DATE;
    }

    public void setTime(String TIME) {
        this.TIME = TIME;
    }

    public String getTime() {
        return this.TIME;
    }

    public void setUser_Type(int type) {
        this.USER_TYPE = type;
    }

    public int getUser_Type() {
        return this.USER_TYPE;
    }

    public void setMessage(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }
    public String getMessage() {
        return this.MESSAGE;
    }

    public void setPic(String PIC) {
        this.PIC = PIC;
    }
    public String getPic() {
        return this.PIC;
    }
}
