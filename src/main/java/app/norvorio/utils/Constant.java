/*
 * Integer codes used across the app for order types, buy and sell order states, message senders,
 * ticket states and user verification states, plus a sentinel meaning an integer has no value.
 */
package app.norvorio.utils;

public class Constant {

    // Datatype of this app ( NULL ) for integer
    public static final int INT_VAL_NULL = -100;

    public static final int ORDER_TYPE_BUY = 1;
    public static final int ORDER_TYPE_SELL = 2;

    /**
     * Sell and buy statuses use separate numberings, so a value such as 1 means complete for a
     * sell order but success for a buy order and must be read together with the order type.
     */
    public static final int ORDER_SELL_STATUS_COMPLETE = 1;
    public static final int ORDER_SELL_STATUS_REJECTED = 0;
    public static final int ORDER_SELL_STATUS_PENDING = -1;

    public static final int ORDER_BUY_STATUS_CANCEL = 3;
    public static final int ORDER_BUY_STATUS_FAILED = 2;
    public static final int ORDER_BUY_STATUS_SUCCESS = 1;
    public static final int ORDER_BUY_STATUS_PENDING = 0;

    public static final int MESSAGE_SENDER_ADMIN = 0;
    public static final int MESSAGE_SENDER_USER = 1;


    public static final int TICKET_STATUS_PENDING = 0;
    public static final int TICKET_STATUS_CLOSED = 1;
    public static final int TICKET_STATUS_ANSWERED = 2;


    /**
     * Verification uses negative codes for pending and none, so checking only 0 and 1 misses two
     * states.
     */
    public static final int USER_PENDING_VERIFY = -1;
    public static final int USER_NOT_VERIFIED = 0;
    public static final int USER_VERIFIED = 1;
    public static final int USER_VERIFY_NONE = -2;


}
