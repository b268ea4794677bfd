/*
 * Fetches the signed-in user's orders of one type, named by the order_type extra and defaulting to
 * buys, and lists them, with an empty label when the server returns none. The adapter reports taps
 * on an order's details link back here, and the dialog chosen depends on that order's own type,
 * not on the screen's type. A server failure shows a retry dialog that fetches the same list
 * again.
 */
package app.norvorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;

import app.norvorio.R;
import app.norvorio.adapter.OrderListAdapter;
import app.norvorio.app.MyVolley;
import app.norvorio.dialog.Dialog_Currency_Code;
import app.norvorio.dialog.Dialog_Currency_Code_Sell;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.dialog.Dialog_Waiting;
import app.norvorio.model.Order;
import app.norvorio.model.User;
import app.norvorio.toolbox.GsonRequest;
import app.norvorio.utils.Constant;
import app.norvorio.utils.Server;

/**
 * The user's buy (order_type 1) or sell (order_type 2) history; a details link opens the order's
 * code dialog.
 */
public class OrderListActivity extends AppCompatActivity implements OrderListAdapter.onDetailsItemClick,
        Response.ErrorListener, Dialog_Server_Error.onDialogButtonClick {

    private static final String TAG = "orders";
    private int order_type;
    private RecyclerView recyclerView;
    private TextView textView_empty;
    private Dialog_Waiting dialog_waiting;
    private Dialog_Server_Error dialog_server_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Any value other than the buy constant gets the sell-history title below.
        order_type = getIntent().getIntExtra("order_type", Constant.ORDER_TYPE_BUY);
        ((TextView) findViewById(R.id.txt_backactionBar_title))
                .setText(order_type == Constant.ORDER_TYPE_BUY ? R.string.buy_history : R.string.sell_history);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.rv_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        textView_empty = findViewById(R.id.tv_empty);
        dialog_waiting = new Dialog_Waiting(this);
        dialog_server_error = new Dialog_Server_Error(this);
        dialog_server_error.setDialogButtonClickListener(this);
        load();
    }

    private void load() {
        dialog_waiting.show();
        // For example, user 42 on the sell screen queries ?user_id=42&type=2; the id is appended
        // without encoding.
        String url = Server.URL_ORDER_GET_ALL + "?user_id=" + new User(getApplicationContext()).getUserId() + "&type=" + order_type;
        MyVolley.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET, url, Order[].class, new Response.Listener<Order[]>() {
            @Override
            public void onResponse(Order[] orders) {
                dialog_waiting.dismiss();
                // The label only marks the empty case; the adapter is still set, with no rows.
                textView_empty.setVisibility(orders.length == 0 ? View.VISIBLE : View.GONE);
                OrderListAdapter adapter = new OrderListAdapter(OrderListActivity.this, Arrays.asList(orders));
                adapter.setOnDetailsItemClick(OrderListActivity.this);
                recyclerView.setAdapter(adapter);
            }
        }, this), TAG);
    }

    @Override
    public void onClick(View view, int position, Order order) {
        // Only a buy order gets the plain dialog; every other type gets the sell dialog, which
        // also receives the order's P_Code.
        if (order.getType() == Constant.ORDER_TYPE_BUY) {
            Dialog_Currency_Code dialog = new Dialog_Currency_Code(this);
            dialog.setDetails(order.getDetails(), order.getAmount());
            dialog.show();
        } else {
            Dialog_Currency_Code_Sell dialog = new Dialog_Currency_Code_Sell(this);
            dialog.setDetails(order.getDetails(), order.getAmount(), order.getP_Code());
            dialog.show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog_waiting.dismiss();
        dialog_server_error.show();
    }

    @Override
    public void onButtonRetryClick() {
        dialog_server_error.dismiss();
        // Loading is this screen's only request, so retry just fetches the list again.
        load();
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
