/*
 * Plain holder for one card's record: id, card number, bank name, shaba number and image path as
 * strings, plus an int verify status. Each field has a getter and a setter, and nothing is
 * validated.
 */
package app.norvorio.model;

public class Card {
    private String CART_ID, CART_NUMBER, BANK_NAME, SHABA_NUMBER, IMAGE_PATH;
    /**
     * Reads as 0 until setVerifyStatus is called.
     */
    private int VERIFY_STATUS;

    public void setCartId(String ID) {
        this.CART_ID = ID;
    }

    public String getCartId() {
        return this.CART_ID;
    }

    public void setCartNumber(String NUMBER) {
        this.CART_NUMBER = NUMBER;
    }

    public String getCartNumber() {
        return this.CART_NUMBER;
    }

    public void setBankName(String NAME) {
        this.BANK_NAME = NAME;
    }

    public String getBankName() {
        return this.BANK_NAME;
    }

    public void setShabaNumber(String NUMBER) {
        this.SHABA_NUMBER = NUMBER;
    }

    public String getShabaNumber() {
        return this.SHABA_NUMBER;
    }

    public void setVerifyStatus(int STATUS) {
        this.VERIFY_STATUS = STATUS;
    }

    public int getVerifyStatus() {
        return this.VERIFY_STATUS;
    }

    public void setImagePath(String PATH) {
        this.IMAGE_PATH = PATH;
    }

    public String getImagePath() {
        return this.IMAGE_PATH;
    }
}
