/*
 * Plain holder for one coin's data, with a getter and setter per field; setters store values
 * unchanged. The balance is kept as a String, while fee and the two offsets are ints, so any
 * arithmetic on them is left to callers.
 */
package app.norvorio.model;

public class Coin {
    /**
     * String fields that were never set read as null.
     */
    private String ID, NAME, SYMBOL, ADDRESS, BALANCE, IMAGE, P_NAME;
    /**
     * ACTIVE, TYPE, FEE, B_OFFSET and S_OFFSET default to 0, so a caller cannot tell an unset
     * value from a stored 0.
     */
    private int TYPE, FEE, ACTIVE, B_OFFSET, S_OFFSET;

    public void setId(String ID) {
        this.ID = ID;
    }

    public String getId() {
        return this.ID;
    }

    public void setName(String NAME) {
        this.NAME = NAME;
    }

    public String getName() {
        return this.NAME;
    }

    public void setSymbol(String SYMBOL) {
        this.SYMBOL = SYMBOL;
    }

    public String getSymbol() {
        return this.SYMBOL;
    }

    public void setP_Name(String P_NAME) {
        this.P_NAME = P_NAME;
    }

    public String getP_Name() {
        return this.P_NAME;
    }

    public void setType(int TYPE) {
        this.TYPE = TYPE;
    }

    public int getType() {
        return this.TYPE;
    }

    public void setAddress(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getAddress() {
        return this.ADDRESS;
    }

    public void setBalance(String BALANCE) {
        this.BALANCE = BALANCE;
    }

    public String getBalance() {
        return this.BALANCE;
    }

    public void setFee(int FEE) {
        this.FEE = FEE;
    }

    public int getFee() {
        return this.FEE;
    }

    public void setImage(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public String getImage() {
        return this.IMAGE;
    }

    public void setActive(int ACTIVE) {
        this.ACTIVE = ACTIVE;
    }

    public int getActive() {
        return this.ACTIVE;
    }

    public void setB_Offset(int B_OFFSET) {
        this.B_OFFSET = B_OFFSET;
    }

    public int getB_Offset() {
        return this.B_OFFSET;
    }

    public void setS_Offset(int S_OFFSET) {
        this.S_OFFSET = S_OFFSET;
    }

    public int getS_Offset() {
        return this.S_OFFSET;
    }
}
