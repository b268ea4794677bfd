/*
 * Collects a phone number and a password and posts them to either the login URL or the register
 * URL. Registering first asks the user to confirm the phone number in a dialog, whose Edit choice
 * returns focus to the phone field instead of posting. The server's JSON reply either has error
 * set to true with a message to show, or carries a user object that saveUser copies into the
 * stored User before the user is marked signed in and sent to MainActivity. The last URL and
 * parameters are kept so the retry button can resend the same post.
 */
package app.norvorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.norvorio.R;
import app.norvorio.adapter.Adapter_Intro;
import app.norvorio.app.MyVolley;
import app.norvorio.dialog.Dialog_Error;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.dialog.Dialog_Verify_Phone_Confirm;
import app.norvorio.dialog.Dialog_Waiting;
import app.norvorio.dialog.Dialog_Warning;
import app.norvorio.model.User;
import app.norvorio.utils.Server;

/**
 * Intro slides above a phone and password form that signs a user in or registers a new one.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        Response.ErrorListener, Dialog_Server_Error.onDialogButtonClick {

    private static final String TAG = "login";
    private EditText editText_phone, editText_password;
    private View button_login, button_register;
    private Dialog_Waiting dialog_waiting;
    private Dialog_Server_Error dialog_server_error;
    private Map<String, String> lastParams;
    private String lastUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((ViewPager) findViewById(R.id.vp_intro)).setAdapter(new Adapter_Intro(getSupportFragmentManager(), this));
        editText_phone = findViewById(R.id.Et_phone);
        editText_password = findViewById(R.id.Et_password);
        button_login = findViewById(R.id.btn_login);
        button_register = findViewById(R.id.btn_register);
        button_login.setOnClickListener(this);
        button_register.setOnClickListener(this);
        dialog_waiting = new Dialog_Waiting(this);
        dialog_server_error = new Dialog_Server_Error(this);
        dialog_server_error.setDialogButtonClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed, while the password is sent exactly as typed.
        final String phone = editText_phone.getText().toString().trim();
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", editText_password.getText().toString());
        // A phone of only spaces trims to empty and is refused here, but a password of only spaces
        // is not empty and passes.
        if (params.containsValue("")) {
            Dialog_Warning dialog_warning = new Dialog_Warning(this);
            dialog_warning.setMessage(getString(R.string.fill_all_fields));
            dialog_warning.show();
        } else if (v == button_login) {
            send(Server.URL_USER_LOGIN, params);
        } else if (v == button_register) {
            final Dialog_Verify_Phone_Confirm dialog_confirm = new Dialog_Verify_Phone_Confirm(this);
            ((TextView) dialog_confirm.findViewById(R.id.tv_err_desc)).setText(getString(R.string.confirm_phone, phone));
            dialog_confirm.setDialogButtonClickListener(new Dialog_Verify_Phone_Confirm.onDialogButtonClick() {
                @Override
                public void onOkButtonClick() {
                    dialog_confirm.dismiss();
                    send(Server.URL_USER_REGISTER, params);
                }

                @Override
                public void onEditButtonClick() {
                    dialog_confirm.dismiss();
                    editText_phone.requestFocus();
                }
            });
            dialog_confirm.show();
        }
    }

    private void send(String url, final Map<String, String> params) {
        lastUrl = url;
        lastParams = params;
        dialog_waiting.show();
        MyVolley.getInstance().addPostRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog_waiting.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Reads a boolean error flag; when it is true, the server's message is shown
                    // and the user stays on this screen.
                    if (jsonObject.getBoolean("error")) {
                        Dialog_Error dialog_error = new Dialog_Error(LoginActivity.this);
                        dialog_error.setMessage(jsonObject.getString("message"));
                        dialog_error.show();
                        return;
                    }
                    User user = new User(getApplicationContext());
                    saveUser(user, jsonObject.getJSONObject("user"));
                    // The user is marked signed in only after the profile is saved, because
                    // MainActivity sends anyone whose isLogin is false back to this screen.
                    user.Login(true);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        // Retry is reachable only after a failed post, and only send queues requests here, so
        // lastUrl is set by then.
        send(lastUrl, lastParams);
    }

    @Override
    public void onButtonCancelClick() {
        dialog_server_error.dismiss();
    }

    /**
     * Copies the server's user record into the stored profile; ProfileActivity uses it too.
     */
    static void saveUser(User user, JSONObject json) throws JSONException {
        // Keys are read in order and a missing one throws, which leaves the fields before it
        // already written.
        user.setUserId(json.getString("id"));
        user.setUsername(json.getString("phone"));
        user.setName(json.getString("name"));
        user.setFamily(json.getString("family"));
        user.setEmail(json.getString("email"));
        user.setTel(json.getString("tel"));
        user.setVerifyStatus(json.getInt("verify_status"));
    }

    @Override
    protected void onDestroy() {
        // Cancels any sign-in or register post still queued under this screen's tag.
        MyVolley.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
