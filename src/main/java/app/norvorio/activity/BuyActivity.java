/*
 * Fetches the coin price list, replaces the rows kept by CoinHandler with it, and fills the
 * spinner with the coin names in the same order as the coins list, so a spinner position indexes
 * that list directly. The unit price and the total are redrawn through showPrice whenever the
 * selection, the typed count or a NOTIFICATION_DATA local broadcast changes them. Subclasses
 * change the title, the unit price and the submit step by overriding the three protected hooks.
 */
package app.norvorio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import app.norvorio.R;
import app.norvorio.app.MyVolley;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.dialog.Dialog_Waiting;
import app.norvorio.dialog.Dialog_Warning;
import app.norvorio.model.Coin;
import app.norvorio.service.FirebaseMessageService;
import app.norvorio.sqlite.CoinHandler;
import app.norvorio.toolbox.GsonRequest;
import app.norvorio.utils.Helper;
import app.norvorio.utils.Server;

/**
 * Loads the coin prices into CoinHandler, prices a count of the chosen coin at its buy price and
 * hands the order to the payment page. SellActivity reuses the screen with the sell price.
 */
public class BuyActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher,
        AdapterView.OnItemSelectedListener, Response.ErrorListener, Dialog_Server_Error.onDialogButtonClick {

    /**
     * Tag for every request this screen queues, so onDestroy can cancel them together; a subclass
     * inherits the same tag.
     */
    protected static final String TAG = "coins";
    /**
     * Starts empty so showPrice and onClick can tell that nothing has loaded yet; it is replaced
     * wholesale and never edited in place.
     */
    private List<Coin> coins = new ArrayList<>();
    private Spinner spinner;
    protected EditText editText_count;
    private TextView textView_coin_price, textView_price;
    private View button_submit;
    private CoinHandler coinHandler;
    private final Helper helper = new Helper();
    protected Dialog_Waiting dialog_waiting;
    protected Dialog_Server_Error dialog_server_error;

    /**
     * Rereads the stored coins when a price notification is broadcast locally and reprices the
     * current choice; the spinner keeps its entries, and its position is used as the index into
     * the fresh list.
     */
    private final BroadcastReceiver priceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            coins = coinHandler.getAll();
            showPrice();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        ((TextView) findViewById(R.id.txt_backactionBar_title)).setText(getTitleRes());
        findViewById(R.id.back_img).setOnClickListener(this);
        spinner = findViewById(R.id.sp_coin);
        spinner.setOnItemSelectedListener(this);
        editText_count = findViewById(R.id.Et_count);
        editText_count.addTextChangedListener(this);
        textView_coin_price = findViewById(R.id.tv_coin_price);
        textView_price = findViewById(R.id.tv_price);
        button_submit = findViewById(R.id.btn_submit);
        button_submit.setOnClickListener(this);
        dialog_waiting = new Dialog_Waiting(this);
        dialog_server_error = new Dialog_Server_Error(this);
        dialog_server_error.setDialogButtonClickListener(this);
        coinHandler = new CoinHandler(this);
        // Registered before load starts; onDestroy unregisters it, and the two calls must stay
        // paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(priceReceiver, new IntentFilter(FirebaseMessageService.NOTIFICATION_DATA));
        load();
    }

    protected int getTitleRes() {
        return R.string.buy;
    }

    /**
     * The buy side charges getB_Offset per unit; both showPrice and getTotalPrice go through this
     * hook, so the shown price and the submitted price agree.
     */
    protected int getUnitPrice(Coin coin) {
        return coin.getB_Offset();
    }

    private void load() {
        dialog_waiting.show();
        MyVolley.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET, Server.URL_GET_COIN_PRICE, Coin[].class,
                new Response.Listener<Coin[]>() {
            @Override
            public void onResponse(Coin[] response) {
                dialog_waiting.dismiss();
                // The table is cleared before inserting so that coins the server no longer returns
                // do not linger; getAll then reads back the rows, and the names list below copies
                // their order.
                coinHandler.deleteAll();
                for (Coin coin : response) {
                    coinHandler.insert(coin);
                }
                coins = coinHandler.getAll();
                List<String> names = new ArrayList<>();
                for (Coin coin : coins) {
                    names.add(coin.getName());
                }
                // Setting an adapter with items selects position 0, so showPrice below has a valid
                // index whenever the response held at least one coin.
                spinner.setAdapter(new ArrayAdapter<>(BuyActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
                showPrice();
            }
        }, this), TAG);
    }

    /**
     * The typed count, or 0 while the field is empty or not yet a number.
     */
    private double getCount() {
        try {
            return Double.parseDouble(editText_count.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rounds to the nearest whole unit: a count of 2.5 at a unit price of 1000 gives 2500, and 0.3
     * at 7 gives 2.1, which rounds to 2.
     */
    private long getTotalPrice(Coin coin) {
        return Math.round(getCount() * getUnitPrice(coin));
    }

    private void showPrice() {
        // Nothing is drawn until the first load has filled the list, because before that the
        // spinner position would index nothing.
        if (coins.isEmpty()) {
            return;
        }
        Coin coin = coins.get(spinner.getSelectedItemPosition());
        textView_coin_price.setText(coin.getName() + ": " + getString(R.string.short_price_param,
                helper.getCurrencyFormat(String.valueOf(getUnitPrice(coin)))));
        textView_price.setText(getString(R.string.short_price_param,
                helper.getCurrencyFormat(String.valueOf(getTotalPrice(coin)))));
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the submit button use this listener, so any view other than
        // submit means back.
        if (v != button_submit) {
            onBackPressed();
        } else if (coins.isEmpty() || getCount() <= 0) {
            Dialog_Warning dialog_warning = new Dialog_Warning(this);
            dialog_warning.setMessage(getString(R.string.enter_count));
            dialog_warning.show();
        } else {
            Coin coin = coins.get(spinner.getSelectedItemPosition());
            // The count is passed on as the trimmed text the user typed, not as the parsed double,
            // while the price is the rounded total.
            submit(coin, editText_count.getText().toString().trim(), getTotalPrice(coin));
        }
    }

    /**
     * Opens the payment page with the order and closes this screen; the count and the price are
     * sent as strings.
     */
    protected void submit(Coin coin, String count, long price) {
        startActivity(new Intent(this, WebViewPayActivity.class)
                .putExtra("coin_id", coin.getId())
                .putExtra("count_order", count)
                .putExtra("price_order", String.valueOf(price)));
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showPrice();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        showPrice();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog_waiting.dismiss();
        dialog_server_error.show();
    }

    @Override
    public void onButtonRetryClick() {
        dialog_server_error.dismiss();
        load();
    }

    @Override
    public void onButtonCancelClick() {
        dialog_server_error.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back always starts a fresh MainActivity and closes this screen instead of returning to
        // whatever lay below it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(priceReceiver);
        // Cancels whatever is still queued under TAG, so no response arrives after the views are
        // gone.
        MyVolley.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
