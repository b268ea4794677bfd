/*
 * Holds the server endpoint URLs for the user, cart, order, coin, comment and ticket areas, each
 * formed by appending a relative path to the root. All values are fixed once, when the class is
 * first initialized, so changing the system property afterwards has no effect on them.
 */
package app.norvorio.utils;

public class Server {
    /**
     * Every endpoint is built from this root, so changing it moves all requests; it must end with
     * a slash. The system property norvorio.api, read once, points it at another server.
     */
    private static final String ROOT = System.getProperty("norvorio.api", "https://api.store.example/api/");
    public static final String URL_USER_REGISTER = ROOT+"user/Register.php";
    public static final String URL_USER_GET_INFO = ROOT+"user/Get_User_Info.php";
    public static final String URL_USER_LOGIN = ROOT+"user/Login.php";
    public static final String URL_USER_EDIT_PROFILE = ROOT+"user/Profile.php";
    public static final String URL_USER_CHANGE_PASSWORD = ROOT+"user/ChangePassword.php";
    public static final String URL_USER_FORGET = ROOT+"user/Forget_Password.php";

    /**
     * The cart constants use the card path segment, so these URLs differ from their constant
     * names.
     */
    public static final String URL_CARD_GET_ALL = ROOT+"card/getAll.php";
    public static final String URL_CART_ADD = ROOT+"card/Add.php";
    public static final String URL_CART_UPDATE = ROOT+"card/Update.php";

    public static final String URL_ORDER_GET_ALL = ROOT+"order/getAll.php";
    public static final String URL_ORDER_SELL = ROOT+"order/addSell.php";
    /**
     * The coin payment page is served from the order path, not the coin one.
     */
    public static final String URL_COIN_PAY_WEBVIEW = ROOT+"order/gateway.php";
    public static final String URL_GET_COIN_PRICE = ROOT+"coin/getPrice.php";

    public static final String URL_COMMENT_GET_ALL = ROOT+"comment/getAll.php";

    public static final String URL_TICKET_GET_ALL = ROOT+"ticket/getAll.php";
    public static final String URL_TICKET_ADD = ROOT+"ticket/Add.php";
    public static final String URL_CHAT = ROOT+"ticket/chat.php";



}
