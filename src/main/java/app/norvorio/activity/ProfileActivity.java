/*
 * Fills the form from the locally stored profile at once, then posts the user id to the info URL
 * and redraws from the server's reply. Both that request and a profile edit go through send, whose
 * reply has its user object copied into the stored profile by LoginActivity.saveUser before show
 * repaints the screen. The form therefore ends up showing what the server returned. The last URL
 * and parameters are kept for the retry button, and signing out asks for confirmation before
 * opening the sign-in screen.
 */
package app.norvorio.activity;

import android.content.Intent;
import android.os.Bundle;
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
import app.norvorio.app.MyVolley;
import app.norvorio.dialog.Dialog_Logout;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.dialog.Dialog_Waiting;
import app.norvorio.dialog.Dialog_Warning;
import app.norvorio.model.User;
import app.norvorio.utils.Constant;
import app.norvorio.utils.Server;

/**
 * Shows the stored profile, refreshes it from the server and sends name, family and email for
 * verification; also signs the user out.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener,
        Response.ErrorListener, Dialog_Server_Error.onDialogButtonClick {

    private static final String TAG = "profile";
    private EditText editText_name, editText_family, editText_email;
    private TextView textView_phone, textView_verify;
    private View button_submit, button_logout;
    private User mUser;
    private Dialog_Waiting dialog_waiting;
    private Dialog_Server_Error dialog_server_error;
    private Map<String, String> lastParams;
    private String lastUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.txt_backactionBar_title)).setText(R.string.profile);
        findViewById(R.id.back_img).setOnClickListener(this);
        editText_name = findViewById(R.id.Et_name);
        editText_family = findViewById(R.id.Et_family);
        editText_email = findViewById(R.id.Et_email);
        textView_phone = findViewById(R.id.tv_phone);
        textView_verify = findViewById(R.id.tv_verify_status);
        button_submit = findViewById(R.id.btn_submit);
        button_logout = findViewById(R.id.btn_logout);
        button_submit.setOnClickListener(this);
        button_logout.setOnClickListener(this);
        dialog_waiting = new Dialog_Waiting(this);
        dialog_server_error = new Dialog_Server_Error(this);
        dialog_server_error.setDialogButtonClickListener(this);

        mUser = new User(getApplicationContext());
        // Drawn from storage first so the form is filled while the server request runs; anything
        // typed before the reply arrives is overwritten when it comes back.
        show();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", mUser.getUserId());
        send(Server.URL_USER_GET_INFO, params);
    }

    private void show() {
        editText_name.setText(mUser.getName());
        editText_family.setText(mUser.getFamily());
        editText_email.setText(mUser.getEmail());
        textView_phone.setText(mUser.getUsername());
        // Maps the stored status to a label; any value outside the three listed constants shows
        // verify_none.
        switch (mUser.getVerifyStatus()) {
            case Constant.USER_VERIFIED:
                textView_verify.setText(R.string.verified);
                break;
            case Constant.USER_NOT_VERIFIED:
                textView_verify.setText(R.string.not_verify);
                break;
            case Constant.USER_PENDING_VERIFY:
                textView_verify.setText(R.string.waiting);
                break;
            default:
                textView_verify.setText(R.string.verify_none);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == button_submit) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", mUser.getUserId());
            params.put("name", editText_name.getText().toString().trim());
            params.put("family", editText_family.getText().toString().trim());
            params.put("email", editText_email.getText().toString().trim());
            // Only emptiness is checked; nothing here checks the format of the email.
            if (params.containsValue("")) {
                Dialog_Warning dialog_warning = new Dialog_Warning(this);
                dialog_warning.setMessage(getString(R.string.fill_all_fields));
                dialog_warning.show();
            } else {
                send(Server.URL_USER_EDIT_PROFILE, params);
            }
        } else if (v == button_logout) {
            final Dialog_Logout dialog_logout = new Dialog_Logout(this);
            dialog_logout.setDialogButtonClickListener(new Dialog_Logout.onDialogButtonClick() {
                @Override
                public void onButtonYesClick() {
                    dialog_logout.dismiss();
                    // The stored flag is cleared before LoginActivity opens, the reverse of the
                    // Login(true) call made on sign-in.
                    mUser.Login(false);
                    startActivity(new Intent(ProfileActivity.this, LoginActivity.class));
                    finish();
                }

                @Override
                public void onButtonNoClick() {
                    dialog_logout.dismiss();
                }
            });
            dialog_logout.show();
        } else {
            // Any view other than the two buttons is the back image.
            onBackPressed();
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
                    // Unlike sign-in, no error flag is read: a reply without a user object throws
                    // before saveUser runs, so the stored profile and the form stay as they were.
                    LoginActivity.saveUser(mUser, new JSONObject(response).getJSONObject("user"));
                    show();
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
        // lastUrl is always set by now, because onCreate already posted through send.
        send(lastUrl, lastParams);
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
