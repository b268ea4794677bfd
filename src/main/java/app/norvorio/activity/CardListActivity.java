/*
 * Lists the signed-in user's cards and drives one form that either adds a card or updates the card
 * picked through the adapter's edit callback; editedCard decides which. Each post records its URL
 * and parameters so the retry button can repeat it. load clears lastUrl, so a retry after a failed
 * list fetch fetches the list again. A successful post resets the form and reloads the list, and
 * that reload's response is what dismisses the waiting dialog.
 */
package app.norvorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.norvorio.R;
import app.norvorio.adapter.CardListAdapter;
import app.norvorio.app.MyVolley;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.dialog.Dialog_Waiting;
import app.norvorio.dialog.Dialog_Warning;
import app.norvorio.model.Card;
import app.norvorio.model.User;
import app.norvorio.toolbox.GsonRequest;
import app.norvorio.utils.Server;

/**
 * The user's bank cards; adds a card, or resends a rejected one after its edit link was tapped.
 */
public class CardListActivity extends AppCompatActivity implements View.OnClickListener,
        CardListAdapter.onEditClickListener, Response.ErrorListener, Dialog_Server_Error.onDialogButtonClick {

    private static final String TAG = "cards";
    private RecyclerView recyclerView;
    private EditText editText_number, editText_bank, editText_shaba;
    private Button button_submit;
    private User mUser;
    /**
     * Null while adding; set by the edit callback and cleared only after a successful post.
     */
    private Card editedCard;
    private Dialog_Waiting dialog_waiting;
    private Dialog_Server_Error dialog_server_error;
    private Map<String, String> lastParams;
    /**
     * Null means the last request was the list fetch; otherwise it holds the URL of the last post,
     * which retry resends with lastParams.
     */
    private String lastUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ((TextView) findViewById(R.id.txt_backactionBar_title)).setText(R.string.bank_cards);
        findViewById(R.id.back_img).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_cards);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        editText_number = findViewById(R.id.Et_card_number);
        editText_bank = findViewById(R.id.Et_bank_name);
        editText_shaba = findViewById(R.id.Et_shaba);
        button_submit = findViewById(R.id.btn_submit);
        button_submit.setOnClickListener(this);
        dialog_waiting = new Dialog_Waiting(this);
        dialog_server_error = new Dialog_Server_Error(this);
        dialog_server_error.setDialogButtonClickListener(this);
        mUser = new User(getApplicationContext());
        load();
    }

    private void load() {
        lastUrl = null;
        dialog_waiting.show();
        MyVolley.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET,
                Server.URL_CARD_GET_ALL + "?user_id=" + mUser.getUserId(), Card[].class, new Response.Listener<Card[]>() {
            @Override
            public void onResponse(Card[] cards) {
                dialog_waiting.dismiss();
                CardListAdapter adapter = new CardListAdapter(CardListActivity.this, Arrays.asList(cards));
                adapter.setOnEditClickListener(CardListActivity.this);
                recyclerView.setAdapter(adapter);
            }
        }, this), TAG);
    }

    @Override
    public void onClick(View v) {
        if (v != button_submit) {
            onBackPressed();
            return;
        }
        // Values are trimmed at both ends only, so spaces inside a card number remain and then
        // fail the sixteen-digit check.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", mUser.getUserId());
        params.put("number", editText_number.getText().toString().trim());
        params.put("bank_name", editText_bank.getText().toString().trim());
        params.put("shaba", editText_shaba.getText().toString().trim());
        // Blank fields are reported before the number format: an empty bank name shows
        // fill_all_fields even with a bad number, while filled fields with a 15-digit number show
        // card_number_invalid.
        if (params.containsValue("") || !params.get("number").matches("\\d{16}")) {
            Dialog_Warning dialog_warning = new Dialog_Warning(this);
            dialog_warning.setMessage(getString(params.containsValue("") ? R.string.fill_all_fields : R.string.card_number_invalid));
            dialog_warning.show();
        } else if (editedCard != null) {
            // An update carries the picked card's id under cart_id, in addition to the fields an
            // add sends.
            params.put("cart_id", editedCard.getCartId());
            send(Server.URL_CART_UPDATE, params);
        } else {
            send(Server.URL_CART_ADD, params);
        }
    }

    /**
     * Edit callback from the adapter: it loads the card into the form and relabels the button, so
     * the next valid submit takes the update branch.
     */
    @Override
    public void onClick(View view, int position, Card mCard) {
        editedCard = mCard;
        editText_number.setText(mCard.getCartNumber());
        editText_bank.setText(mCard.getBankName());
        editText_shaba.setText(mCard.getShabaNumber());
        button_submit.setText(R.string.edit);
    }

    private void send(String url, final Map<String, String> params) {
        lastUrl = url;
        lastParams = params;
        dialog_waiting.show();
        MyVolley.getInstance().addPostRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Returns to add mode before reloading; the waiting dialog shown by send stays up
                // until load's response dismisses it.
                editedCard = null;
                editText_number.setText("");
                editText_bank.setText("");
                editText_shaba.setText("");
                button_submit.setText(R.string.add_card);
                load();
            }
        }, this, TAG);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog_waiting.dismiss();
        dialog_server_error.show();
    }

    @Override
    public void onButtonRetryClick() {
        dialog_server_error.dismiss();
        if (lastUrl == null) {
            load();
        } else {
            send(lastUrl, lastParams);
        }
    }

    @Override
    public void onButtonCancelClick() {
        dialog_server_error.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back always starts a fresh MainActivity and closes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        MyVolley.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
