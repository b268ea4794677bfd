/*
 * Reuses the buy screen's coin list, count field and dialogs, but prices each unit at the coin's
 * S_Offset and posts a sell order on submit. The posted parameters stay in lastParams until the
 * server answers, so the server-error retry button can resend the same order. With nothing
 * pending, retry is left to BuyActivity. A successful answer is parsed as JSON, and its address,
 * amount and code are shown in a Dialog_Currency_Code_Sell.
 */
package app.norvorio.activity;

import android.os.Bundle;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.norvorio.R;
import app.norvorio.app.MyVolley;
import app.norvorio.dialog.Dialog_Currency_Code_Sell;
import app.norvorio.model.Coin;
import app.norvorio.model.User;
import app.norvorio.utils.Server;

/**
 * The buy screen at the sell price; sending registers a sell order and shows where to send the
 * coin and the order's code.
 */
public class SellActivity extends BuyActivity {

    /**
     * Holds the parameters of the sell post in flight and is null once it succeeds;
     * onButtonRetryClick uses it to choose between resending and BuyActivity's retry.
     */
    private Map<String, String> lastParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText_count.setHint(R.string.amount);
    }

    @Override
    protected int getTitleRes() {
        return R.string.sell;
    }

    @Override
    protected int getUnitPrice(Coin coin) {
        return coin.getS_Offset();
    }

    @Override
    protected void submit(Coin coin, String count, long price) {
        Map<String, String> params = new HashMap<>();
        // The count is sent as typed, and price is the total BuyActivity passes in, for example
        // 28,250 for a count of 0.5 in the tests.
        params.put("user_id", new User(getApplicationContext()).getUserId());
        params.put("coin_id", coin.getId());
        params.put("amount", count);
        params.put("price", String.valueOf(price));
        send(params);
    }

    private void send(final Map<String, String> params) {
        // Stored before the request so that a failure, which goes to the error listener passed as
        // this, leaves it set for retry.
        lastParams = params;
        dialog_waiting.show();
        MyVolley.getInstance().addPostRequest(Server.URL_ORDER_SELL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog_waiting.dismiss();
                // Cleared only on success, so a later retry does not resend an order the server
                // already took.
                lastParams = null;
                editText_count.setText("");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Dialog_Currency_Code_Sell dialog = new Dialog_Currency_Code_Sell(SellActivity.this);
                    dialog.setDetails(jsonObject.getString("address"), jsonObject.getString("amount"), jsonObject.getString("code"));
                    dialog.show();
                } catch (JSONException e) {
                    // If the body is not JSON or lacks any of the three keys, the error is only
                    // logged; no dialog appears and the count field is already empty.
                    e.printStackTrace();
                }
            }
        }, this, TAG);
    }

    @Override
    public void onButtonRetryClick() {
        if (lastParams == null) {
            super.onButtonRetryClick();
        } else {
            // The error dialog closes before resending; send shows the waiting dialog again.
            dialog_server_error.dismiss();
            send(lastParams);
        }
    }
}
