/*
 * Covers the buy, pay and sell screens and the price push against the stub server. Each test signs
 * in a verified user, opens a coin screen from the services tab and waits until the spinner holds
 * the stub's two coins. Prices are checked through the formatted total text. Paying goes through
 * WebViewPayActivity: RecordingWebView captures the form it posts, and the test replays that form
 * to the stub by hand. The gateway's redirect is then fed to the web view client to see where the
 * app goes. Orders the app creates are read back from the stub.
 */
package app.norvorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Spinner;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.norvorio.activity.BuyActivity;
import app.norvorio.activity.MainActivity;
import app.norvorio.activity.SellActivity;
import app.norvorio.activity.WebViewPayActivity;
import app.norvorio.dialog.Dialog_Currency_Code_Sell;
import app.norvorio.dialog.Dialog_Warning;
import app.norvorio.model.Coin;
import app.norvorio.service.FirebaseMessageService;
import app.norvorio.sqlite.CoinHandler;
import app.norvorio.stub.StubServer;

/**
 * Installs the recording shadow for every WebView created in these tests.
 */
@Config(shadows = CoinsTest.RecordingWebView.class)
public class CoinsTest extends AppTestBase {

    /** Keeps what the pay screen posts, which Robolectric's web view drops. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so the test can read them after the activity posts; each post overwrites the
         * previous one, including across tests.
         */
        static String postedUrl;
        static byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private <T extends BuyActivity> T openCoins(int entry, Class<T> type) {
        signIn("09127777777", 1);
        openService(launch(), entry);
        T screen = next(type);
        waitFor(() -> ((Spinner) screen.findViewById(R.id.sp_coin)).getCount() == 2);
        return screen;
    }

    private static String price(BuyActivity screen) {
        return text(screen.getWindow().getDecorView(), R.id.tv_price);
    }

    private WebViewPayActivity pay(String count) {
        // A coin with id 99 is stored first, to show that opening the buy screen replaces the
        // stored coins with the server's list.
        Coin stale = new Coin();
        stale.setId("99");
        stale.setBalance("1");
        new CoinHandler(app()).insert(stale);
        BuyActivity buy = openCoins(R.id.tv_buy, BuyActivity.class);
        assertNull("the server's list replaces the stored coins", new CoinHandler(app()).getByCode(99));
        ((Spinner) buy.findViewById(R.id.sp_coin)).setSelection(1);
        type(buy, R.id.Et_count, count);
        click(buy, R.id.btn_submit);
        return next(WebViewPayActivity.class);
    }

    private static void follow(WebViewPayActivity pay, String url) {
        WebView webView = pay.findViewById(R.id.webview);
        // The client is called directly because the shadow web view does not navigate; idling then
        // runs whatever the client starts or finishes.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyPricesTheCountAndPayingUnpaidReturnsHome() {
        BuyActivity buy = openCoins(R.id.tv_buy, BuyActivity.class);
        // An empty count gives a warning; a count of 0 must also bring up a dialog, checked here
        // only as showing.
        click(buy, R.id.btn_submit);
        assertTrue(shownDialog() instanceof Dialog_Warning);
        shownDialog().dismiss();
        type(buy, R.id.Et_count, "0");
        click(buy, R.id.btn_submit);
        assertTrue(shownDialog().isShowing());
        type(buy, R.id.Et_count, "3");
        // The total follows the typed count: 3 × 58,000 gives 174,000 for the first coin, and
        // switching to the second gives 3 × 4,200,000 = 12,600,000.
        assertEquals("174,000 تومان", price(buy));
        ((Spinner) buy.findViewById(R.id.sp_coin)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12,600,000 تومان", price(buy));

        WebViewPayActivity pay = pay("2");
        assertEquals(stub.root() + "order/gateway.php", RecordingWebView.postedUrl);
        String form = new String(RecordingWebView.postedData, StandardCharsets.UTF_8);
        // The form carries the total for two of the second coin: 2 × 4,200,000 = 8,400,000.
        assertTrue(form, form.contains("coin_id=2&count_order=2&price_order=8400000"));
        String next = post("order/gateway.php", form);
        // For an unpaid order, the gateway answers with a redirect whose address ends in FAILED.
        assertTrue(next, next.endsWith("FAILED"));
        follow(pay, next);
        // Following that address finishes the pay screen and starts MainActivity; the stub records
        // status 2 and the full price.
        assertTrue(pay.isFinishing());
        next(MainActivity.class);
        Map<String, Object> order = stub.orders().get(0);
        assertEquals(2, order.get("STATUS"));
        assertEquals("8400000", String.valueOf(order.get("PRICE")));
    }

    @Test
    public void paidGatewayReturnsHomeAndBrokenPagesShowTheOfflinePage() {
        // Makes the stub's gateway report orders as paid, so the redirect ends in SUCCESS.
        StubServer.paid = true;
        WebViewPayActivity pay = pay("2.5");
        String next = post("order/gateway.php", new String(RecordingWebView.postedData, StandardCharsets.UTF_8));
        assertTrue(next, next.endsWith("SUCCESS"));
        WebView webView = pay.findViewById(R.id.webview);
        // The proxy answers false to every call, so isForMainFrame is false and the error reads as
        // a sub-resource failure that must leave the pay page alone.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);
        assertNull("a broken image keeps the pay page", shadowOf(webView).getLastLoadedUrl());
        follow(pay, stub.root() + "order/404.php");
        // Following a 404 address must swap in the bundled server-error page.
        assertEquals("file:///android_asset/offline_pages/server_error.html", shadowOf(webView).getLastLoadedUrl());
        follow(pay, next);
        next(MainActivity.class);
        // The paid path leaves status 1 on the order.
        assertEquals(1, stub.orders().get(0).get("STATUS"));
    }

    @Test
    public void sellRegistersAnOrderAndShowsWhereToSend() {
        SellActivity sell = openCoins(R.id.tv_sell, SellActivity.class);
        click(sell, R.id.btn_submit);
        assertTrue(shownDialog() instanceof Dialog_Warning);
        shownDialog().dismiss();
        type(sell, R.id.Et_count, "0.5");
        // 0.5 × 56,500 gives 28,250, the same price the stub records for the order.
        assertEquals("28,250 تومان", price(sell));
        click(sell, R.id.btn_submit);
        waitFor(() -> shownDialog() instanceof Dialog_Currency_Code_Sell);
        Dialog dialog = shownDialog();
        Map<String, Object> order = stub.orders().get(0);
        // The dialog's three fields show the answer's address, amount and code; the code must
        // match the order's P_CODE, and status -1 is stored.
        assertEquals("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE", text(dialog.getWindow().getDecorView(), R.id.Et_code));
        assertEquals("0.5", text(dialog.getWindow().getDecorView(), R.id.Et_number));
        assertEquals(order.get("P_CODE"), text(dialog.getWindow().getDecorView(), R.id.Et_p_code));
        assertEquals(-1, order.get("STATUS"));
        assertEquals(28250, order.get("PRICE"));
    }

    @Test
    public void pricePushUpdatesStoredCoinsAndTheOpenScreen() {
        BuyActivity buy = openCoins(R.id.tv_buy, BuyActivity.class);
        type(buy, R.id.Et_count, "2");
        assertEquals("116,000 تومان", price(buy));
        // Delivers a push message with new offsets straight to the messaging service.
        Robolectric.setupService(FirebaseMessageService.class).onMessageReceived(new RemoteMessage.Builder("norvorio@gcm.googleapis.com")
                .addData("b_offset", "60000").addData("s_offset", "57000").build());
        // The open buy screen reprices the typed count: 2 × 60,000 = 120,000, up from 2 × 58,000.
        waitFor(() -> price(buy).equals("120,000 تومان"));
        // Every stored coin takes the pushed s_offset, not only the one shown.
        for (Coin coin : new CoinHandler(app()).getAll()) {
            assertEquals(57000, coin.getS_Offset());
        }
    }
}
