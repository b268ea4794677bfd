/*
 * Shows one ticket's messages and posts new ones to the same chat URL, with any picture carried
 * inline as Base64 text in the pic field, left empty for plain text. Attaching is a two-step
 * hand-off: the system picker returns an image URI, chat_attach_activity receives it as a string
 * and returns it with the caption, and only then are the bytes read. lastParams is null after a
 * list fetch and holds the last post otherwise, which is how retry chooses what to repeat. Every
 * successful post clears the text box and fetches the whole list again.
 */
package app.norvorio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.norvorio.R;
import app.norvorio.adapter.ChatAdapter;
import app.norvorio.app.MyVolley;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.model.Chat;
import app.norvorio.model.Ticket;
import app.norvorio.model.User;
import app.norvorio.toolbox.GsonRequest;
import app.norvorio.utils.Server;

/**
 * One ticket's messages; sends a text, or a picked image with the caption given on the attach
 * screen.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener,
        Response.ErrorListener, Dialog_Server_Error.onDialogButtonClick {

    private static final String TAG = "chat";
    /**
     * Request codes that tell the picker's result apart from the attach screen's result in
     * onActivityResult.
     */
    private static final int REQUEST_PICK = 1, REQUEST_ATTACH = 2;
    private Ticket mTicket;
    private RecyclerView recyclerView;
    private EditText editText_message;
    private View imageView_send, imageView_attach;
    private Dialog_Server_Error dialog_server_error;
    private Map<String, String> lastParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The ticket must arrive as a parcelable extra named ticket; its title and id are used
        // here and in every request.
        mTicket = getIntent().getParcelableExtra("ticket");
        ((TextView) findViewById(R.id.txt_backactionBar_title)).setText(mTicket.getTitle());
        findViewById(R.id.back_img).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_chat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        editText_message = findViewById(R.id.Et_message);
        imageView_send = findViewById(R.id.img_send);
        imageView_attach = findViewById(R.id.img_attach);
        imageView_send.setOnClickListener(this);
        imageView_attach.setOnClickListener(this);
        dialog_server_error = new Dialog_Server_Error(this);
        dialog_server_error.setDialogButtonClickListener(this);
        load();
    }

    private void load() {
        lastParams = null;
        MyVolley.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET,
                Server.URL_CHAT + "?ticket_id=" + mTicket.getId(), Chat[].class, new Response.Listener<Chat[]>() {
            @Override
            public void onResponse(Chat[] chats) {
                recyclerView.setAdapter(new ChatAdapter(ChatActivity.this, Arrays.asList(chats)));
                // Scrolls to the last item of the returned array so the list opens at its end.
                recyclerView.scrollToPosition(chats.length - 1);
            }
        }, this), TAG);
    }

    @Override
    public void onClick(View v) {
        if (v == imageView_send) {
            String message = editText_message.getText().toString().trim();
            // Blank or whitespace-only text sends nothing.
            if (!message.isEmpty()) {
                send(message, "");
            }
        } else if (v == imageView_attach) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result from either screen is ignored, so backing out of the picker
        // or the attach screen sends nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            startActivityForResult(new Intent(this, chat_attach_activity.class)
                    .putExtra("attach", data.getData().toString()), REQUEST_ATTACH);
        } else if (requestCode == REQUEST_ATTACH) {
            // The image URI comes back from the attach screen as a string under attach;
            // try-with-resources closes the stream.
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(data.getStringExtra("attach")))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // NO_WRAP keeps the Base64 text on one line; the encoding grows the data by a
                // third, so a 30,000-byte image becomes a 40,000-character pic value.
                send(data.getStringExtra("message"), Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                // A read failure is only logged, and nothing is posted.
                e.printStackTrace();
            }
        }
    }

    private void send(String message, String pic) {
        Map<String, String> params = new HashMap<>();
        // The user id is read from the stored User on every send.
        params.put("user_id", new User(getApplicationContext()).getUserId());
        params.put("ticket_id", String.valueOf(mTicket.getId()));
        params.put("message", message);
        params.put("pic", pic);
        send(params);
    }

    private void send(final Map<String, String> params) {
        lastParams = params;
        MyVolley.getInstance().addPostRequest(Server.URL_CHAT, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared after any successful post, including an image sent with the caption from
                // the attach screen.
                editText_message.setText("");
                load();
            }
        }, this, TAG);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This screen has no waiting dialog, so only the error dialog is shown.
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
        startActivity(new Intent(this, TicketListActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        MyVolley.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
