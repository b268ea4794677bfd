/*
 * Shows a payment page in a WebView by POSTing the launching intent's order fields, plus the
 * stored user's id and username, to a server URL, then reacts to where that page navigates.
 * onCreate binds the views and calls init. init looks up the Coin for the "coin_id" extra,
 * configures the WebView and sends the POST. The inner WebViewClient checks each navigation URL:
 * an ending of "FAILED" or "SUCCESS" returns to MainActivity, and "SUCCESS" first lowers the held
 * Coin's balance by the ordered count. Back navigation likewise always starts MainActivity and
 * finishes this screen.
 */
package app.norvorio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.norvorio.R;
import app.norvorio.model.Coin;
import app.norvorio.model.User;
import app.norvorio.sqlite.CoinHandler;
import app.norvorio.utils.Helper;
import app.norvorio.utils.Server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewPayActivity extends AppCompatActivity {

    private WebView webView;
    private Coin mCoin;
    private ImageView imageViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_pay);
        findView();
        init();

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void findView() {
        this.webView = findViewById(R.id.webview);
        this.imageViewBack = findViewById(R.id.back_img);
        ((TextView) findViewById(R.id.txt_backactionBar_title)).setText(R.string.payment);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Integer.parseInt throws on a missing or non-numeric extra, so the launcher must pass
        // "coin_id" as a decimal string.
        this.mCoin = new CoinHandler(this).getByCode(Integer.parseInt(getIntent().getStringExtra("coin_id")));
        // The client is installed before postUrl, so every navigation that starts from the payment
        // page goes through MyBrowser.
        this.webView.setWebViewClient(new MyBrowser());

        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is turned on for the payment page; the SuppressLint annotation on init
        // silences the lint warning about this call.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // KitKat (API 19) and later render the WebView with a hardware layer; older releases use a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        } else {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        try {

            // The User built here supplies the user_id and phone fields through getUserId and
            // getUsername.
            User user = new User(getApplicationContext());
            String coin_id = getIntent().getStringExtra("coin_id");
            String count_order = getIntent().getStringExtra("count_order");
            String price_order = getIntent().getStringExtra("price_order");
            //prepare post data
            String postData = "user_id=" + URLEncoder.encode(user.getUserId(), "UTF-8");
            postData +="&phone=" + URLEncoder.encode(user.getUsername(), "UTF-8");
            postData +="&coin_id=" + URLEncoder.encode(coin_id, "UTF-8");
            postData +="&count_order=" + URLEncoder.encode(count_order, "UTF-8");
            postData +="&price_order=" + URLEncoder.encode(price_order, "UTF-8");
            String ipAddress = new Helper().getIPAddress(true);
            postData +="&ip_address=" + URLEncoder.encode(ipAddress, "UTF-8");

            // After URL-encoding, postData holds only ASCII characters, so getBytes with the
            // default charset gives the intended bytes on ASCII-compatible platforms.
            this.webView.postUrl(Server.URL_COIN_PAY_WEBVIEW, postData.getBytes());

            // The toast appears as soon as the request is issued, before the page has loaded.
            Toast.makeText(this, R.string.prepare_payment, Toast.LENGTH_SHORT).show();

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, nothing would be posted.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the caller. It starts MainActivity and then finishes this
        // screen.
        Intent intent = new Intent(WebViewPayActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Routes navigation. Result URLs end the flow, URLs ending in 404.php and main-frame load
     * errors show a bundled offline page, and every other URL loads in the same WebView.
     */
    private class MyBrowser extends WebViewClient {

        /**
         * Returning true tells the WebView the client has handled the URL. That is why the final
         * branch must call loadUrl itself, or ordinary links would not open.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // Matching is by suffix. A URL ending "?status=FAILED" ends the flow, but one with
            // FAILED only in the middle falls through to a normal load.
            if (url.endsWith("FAILED")){
                Intent intent = new Intent(WebViewPayActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }else if(url.endsWith("SUCCESS")) {
                String count_order = getIntent().getStringExtra("count_order");
                // The arithmetic is done in float. A balance of "10.5" and a count of "2" give
                // 8.5, stored back as "8.5". Both strings must parse as floats, or parseFloat
                // throws.
                float new_balance = Float.parseFloat(mCoin.getBalance()) - Float.parseFloat(count_order);
                mCoin.setBalance(String.valueOf(new_balance));
                Intent intent = new Intent(WebViewPayActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }else if(url.endsWith("404.php"))
                webView.loadUrl("file:///android_asset/offline_pages/server_error.html");
            else
                webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures replace the page; failed sub-resources such as images are
            // ignored. This overload is only invoked on API 23 and later.
            if (request.isForMainFrame())
                webView.loadUrl("file:///android_asset/offline_pages/server_error.html");
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }
}
