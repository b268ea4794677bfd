/*
 * Plain holder for one order, with a getter and setter per field. Amount and date-time are
 * strings, while price, type and status are ints; this class performs no conversion or check.
 */
package app.norvorio.model;

public class Order {
    /**
     * String fields default to null until set.
     */
    private String ID, COIN_ID, COIN_NAME, DATE_TIME, DETAILS, AMOUNT, P_CODE;
    /**
     * PRICE is an int, so it holds whole numbers only, up to Integer.MAX_VALUE. Ints that were
     * never set read as 0.
     */
    private int TYPE, STATUS, PRICE;

    public String getId() {
        return this.ID;
    }

    public void setId(String ID) {
        this.ID = ID;
    }

    public String getCoin_Id() {
        return this.COIN_ID;
    }

    public void setCoin_Id(String COIN_ID) {
        this.COIN_ID = COIN_ID;
    }

    public void setCoin_Name(String COIN_NAME) {
        this.COIN_NAME = COIN_NAME;
    }

    public String getCoin_Name() {
        return this.COIN_NAME;
    }

    public int getType() {
        return this.TYPE;
    }

    public void setType(int TYPE) {
        this.TYPE = TYPE;
    }

    public String getAmount() {
        return this.AMOUNT;
    }

    public void setAmount(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public int getPrice() {
        return this.PRICE;
    }

    public void setPrice(int PRICE) {
        this.PRICE = PRICE;
    }

    public int getStatus() {
        return this.STATUS;
    }

    public void setStatus(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getDetails() {
        return this.DETAILS;
    }

    public void setDetails(String DETAILS) {
        this.DETAILS = DETAILS;
    }

    public String getP_Code() {
        return this.P_CODE;
    }
    public void setP_Code(String P_CODE) {
        this.P_CODE = P_CODE;
    }

    public String getDate_Time() {
        return this.DATE_TIME;
    }

    public void setDate_Time(String DATE_TIME) {
        this.DATE_TIME = DATE_TIME;
    }
}
