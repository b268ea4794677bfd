/*
 * Previews an image attachment passed as a URI string in the "attach" extra and lets the user add
 * an optional message before returning to the caller. init parses the URI and shows a downsampled
 * bitmap produced by decodeBitmap. Submit puts the trimmed message and the same URI string into
 * the result with RESULT_OK. The back image, the cancel button and system back all return
 * RESULT_CANCELED. The caller starts this screen for a result and reads the "message" and "attach"
 * extras.
 */
package app.norvorio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.norvorio.R;

import java.io.IOException;
import java.io.InputStream;

public class chat_attach_activity extends AppCompatActivity {

    private ImageView img_back;
    private ImageView img_attach;
    private EditText edt_message;
    private Button btn_submit;
    private Button btn_cancel;
    /**
     * Set in init and read again on submit, so the caller gets back exactly the attachment it
     * sent.
     */
    private Uri uri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_attach);
        findView();
        init();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                String message;
                // The length test runs on the untrimmed text, so whitespace-only input trims to an
                // empty string, the same result as no input.
                if (edt_message.getText().toString().length() > 0){
                    message = edt_message.getText().toString().trim();
                }else {
                    message = "";
                }
                intent.putExtra("message", message);
                // The attachment is returned as the original URI string, not as the decoded
                // bitmap.
                intent.putExtra("attach",uri.toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Shared by system back and both cancel controls, so the caller sees RESULT_CANCELED with
        // no data intent.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void findView() {
        ((TextView) findViewById(R.id.txt_backactionBar_title)).setText(R.string.attachment);
        img_back = findViewById(R.id.back_img);
        img_attach = findViewById(R.id.img_attach);
        edt_message = findViewById(R.id.Et_message);
        btn_submit = findViewById(R.id.btn_submit);
        btn_cancel = findViewById(R.id.btn_close);
    }

    private void init() {
        try {
            // An IOException from opening or reading the URI is caught below, which leaves the
            // preview empty while uri stays set for submit.
            uri = Uri.parse(getIntent().getStringExtra("attach"));
            Bitmap bitmap = decodeBitmap(uri,this);
            img_attach.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes, first reading only the size and then decoding with a power-of-two
     * sample size, so a large photo is never loaded at full resolution.
     */
    public static Bitmap decodeBitmap(Uri selectedImage, Context mContext) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels. It consumes the stream, so the second pass must reopen it.
        options.inJustDecodeBounds = true;
        try (InputStream input = mContext.getContentResolver().openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(input, null, options);
        }

        final int REQUIRED_SIZE = 100;

        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale_new = 1;

        // Halves both sides while each half stays at least 100 px, doubling the scale each time.
        // For 1000x800: 500x400 at scale 2, 250x200 at 4, 125x100 at 8, then 62 is under 100, so
        // the scale stays 8. If the bounds pass failed, the sizes are -1 and the scale stays 1.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale_new *= 2;
        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // At sample size 8 the decoder keeps one pixel in eight along each side, so the 1000x800
        // example comes out at about 125x100.
        options2.inSampleSize = scale_new;
        try (InputStream input = mContext.getContentResolver().openInputStream(selectedImage)) {
            // decodeStream returns null when the data is not a decodable image, and
            // setImageBitmap(null) then shows nothing.
            return BitmapFactory.decodeStream(input, null, options2);
        }
    }
}
