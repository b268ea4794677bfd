/*
 * Lists the signed-in user's support tickets, opens one in ChatActivity and posts new ones. load
 * fetches all tickets with a GET keyed by user id and replaces the RecyclerView's adapter. send
 * posts a title and message, and on success clears the fields and calls load so the new ticket
 * appears. lastParams records which request a retry must repeat: null for a load, the form for a
 * post. Every request carries TAG so onDestroy can cancel what is still pending.
 */
package app.norvorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.norvorio.R;
import app.norvorio.adapter.TicketAdapter;
import app.norvorio.app.MyVolley;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.dialog.Dialog_Waiting;
import app.norvorio.dialog.Dialog_Warning;
import app.norvorio.model.Ticket;
import app.norvorio.model.User;
import app.norvorio.toolbox.GsonRequest;
import app.norvorio.utils.Server;

/**
 * The user's support tickets; opens a ticket's chat and sends new tickets.
 */
public class TicketListActivity extends AppCompatActivity implements View.OnClickListener, TicketAdapter.onItemListener,
        Response.ErrorListener, Dialog_Server_Error.onDialogButtonClick {

    private static final String TAG = "tickets";
    private RecyclerView recyclerView;
    private EditText editText_title, editText_message;
    private View button_submit;
    private User mUser;
    private Dialog_Waiting dialog_waiting;
    private Dialog_Server_Error dialog_server_error;
    /**
     * Null means the last request was load; otherwise it holds the ticket form to resend when the
     * error dialog's retry is pressed.
     */
    private Map<String, String> lastParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);
        ((TextView) findViewById(R.id.txt_backactionBar_title)).setText(R.string.tickets);
        findViewById(R.id.back_img).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_tickets);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        editText_title = findViewById(R.id.Et_title);
        editText_message = findViewById(R.id.Et_message);
        button_submit = findViewById(R.id.btn_submit);
        button_submit.setOnClickListener(this);
        dialog_waiting = new Dialog_Waiting(this);
        dialog_server_error = new Dialog_Server_Error(this);
        dialog_server_error.setDialogButtonClickListener(this);
        mUser = new User(getApplicationContext());
        load();
    }

    private void load() {
        // Clearing it here makes load the request to retry, including the reload that follows a
        // successful post.
        lastParams = null;
        dialog_waiting.show();
        MyVolley.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET,
                Server.URL_TICKET_GET_ALL + "?user_id=" + mUser.getUserId(), Ticket[].class, new Response.Listener<Ticket[]>() {
            @Override
            public void onResponse(Ticket[] tickets) {
                dialog_waiting.dismiss();
                // Each load builds a fresh adapter over the whole array and re-registers this
                // activity as its item listener.
                TicketAdapter adapter = new TicketAdapter(TicketListActivity.this, Arrays.asList(tickets));
                adapter.setOnItemListener(TicketListActivity.this);
                recyclerView.setAdapter(adapter);
            }
        }, this), TAG);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the toolbar back image use this listener, so any other view
        // means back.
        if (v != button_submit) {
            onBackPressed();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", mUser.getUserId());
        params.put("title", editText_title.getText().toString().trim());
        params.put("message", editText_message.getText().toString().trim());
        // The user id and both trimmed fields are checked together, so a blank or whitespace-only
        // title or message shows the warning and nothing is sent.
        if (params.containsValue("")) {
            Dialog_Warning dialog_warning = new Dialog_Warning(this);
            dialog_warning.setMessage(getString(R.string.fill_all_fields));
            dialog_warning.show();
        } else {
            send(params);
        }
    }

    private void send(final Map<String, String> params) {
        lastParams = params;
        dialog_waiting.show();
        MyVolley.getInstance().addPostRequest(Server.URL_TICKET_ADD, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The waiting dialog from send stays up; load shows it again and dismisses it when
                // the list arrives.
                editText_title.setText("");
                editText_message.setText("");
                load();
            }
        }, this, TAG);
    }

    @Override
    public void onItemClick(View view, int position, Ticket ticket) {
        startActivity(new Intent(this, ChatActivity.class).putExtra("ticket", ticket));
        // This screen finishes so it is not left beneath the chat.
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position, Ticket ticket) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shared by load and send; neither path changes lastParams here, so retry repeats
        // whichever request failed.
        dialog_waiting.dismiss();
        dialog_server_error.show();
    }

    @Override
    public void onButtonRetryClick() {
        dialog_server_error.dismiss();
        if (lastParams == null) {
            load();
        } else {
            send(lastParams);
        }
    }

    @Override
    public void onButtonCancelClick() {
        dialog_server_error.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and finishes this screen instead of popping the back
        // stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by TAG stops pending load or post answers from reaching the listeners after
        // the views are gone.
        MyVolley.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
