/*
 * Plain holder for one comment: id, author name, text and date, all strings that start as null and
 * are stored as given.
 */
package app.norvorio.model;

public class Comment {
    private String ID, COMMENT, DATE, NAME;

    public String getId() {
        return this.ID;
    }

    public void setId(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return this.NAME;
    }

    public void setName(String NAME) {
        this.NAME = NAME;
    }

    public String getComment() {
        return this.COMMENT;
    }

    public void setComment(String COMMENT) {
        this.COMMENT = COMMENT;
    }

    public String getDate() {
        return this.DATE;
    }

    public void setDate(String DATE) {
        this.DATE = DATE;
    }
}
