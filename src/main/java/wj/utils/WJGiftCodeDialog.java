/*
 * A dialog for entering a gift code, which the server checks through a GET carrying the package
 * name and the encoded code. The check runs on a new thread, which posts the parsed JSON back to
 * the main thread, or null on any failure. There, onCodeChecked enables confirm again and shows
 * network failure, success, or the server's message. Only a success field of true calls
 * WJUtils.onGiftCodeSuccess.
 */
package wj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvabex.utils.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import wj.utils.base.R;

/**
 * Gift code entry: the vendor's server checks the code; only a code it accepts unlocks
 * (WJUtils.onGiftCodeSuccess).
 */
public class WJGiftCodeDialog extends Dialog {

    /**
     * Base address of the check; the query string is appended in checkCode.
     */
    private static final String CHECK_URL = "http://iap.vendor.example/giftcode";

    private final EditText input;
    private final TextView hint;
    private final View confirmButton;

    /**
     * The three views are looked up once, after setContentView, and the listeners and
     * onCodeChecked rely on them.
     */
    private WJGiftCodeDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wjverification_layout);
        input = (EditText) findViewById(R.id.verificationInput);
        hint = (TextView) findViewById(R.id.verificationHint);
        confirmButton = findViewById(R.id.btnVerificationConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a code made only of spaces counts as empty and is rejected before
                // any request.
                checkCode(input.getText().toString().trim());
            }
        });
        findViewById(R.id.btnVerificationClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void show(Activity activity) {
        new WJGiftCodeDialog(activity).show();
    }

    private void checkCode(final String code) {
        // Empty input never reaches the server, and the confirm button stays enabled.
        if (code.length() == 0) {
            hint.setText(R.string.gift_code_invalid);
            return;
        }
        hint.setText(R.string.gift_code_in_progress);
        // Confirm is disabled during the check so further taps cannot start parallel requests.
        // onCodeChecked enables it again on every outcome.
        confirmButton.setEnabled(false);
        // The package name and the main-thread handler are taken here, on the main thread, before
        // the worker starts.
        final String packageName = getContext().getPackageName();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    // URLEncoder encodes the code as a form value, so "AB 12" is sent as AB+12.
                    // The package name is appended as it is.
                    answer = new JSONObject(httpGet(CHECK_URL + "?package=" + packageName
                            + "&code=" + URLEncoder.encode(code, "UTF-8")));
                } catch (Exception e) {
                    LogUtils.E("gift code check failed: " + e.getMessage());
                }
                final JSONObject result = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be changed on the main thread, hence the post through
                        // mainHandler.
                        onCodeChecked(code, result);
                    }
                });
            }
        }).start();
    }

    private void onCodeChecked(String code, JSONObject answer) {
        confirmButton.setEnabled(true);
        if (answer == null) {
            hint.setText(R.string.gift_code_network_failure);
        } else if (answer.optBoolean("success", false)) {
            hint.setText(R.string.gift_code_success);
            WJUtils.onGiftCodeSuccess(code);
        } else {
            // The server's message fills the placeholder in the failure string.
            hint.setText(getContext().getString(R.string.gift_code_failure, answer.optString("message")));
        }
    }

    private static String httpGet(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits on connecting and on waiting for data, so a stalled server ends in an
        // exception that checkCode turns into a null answer.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies the body in chunks of up to 1024 bytes until read reports the end of the
            // stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs in finally, so the connection is released on both success and
            // failure.
            conn.disconnect();
        }
    }
}
