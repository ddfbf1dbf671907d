package wj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import wj.utils.base.R;

/**
 * A full-screen web page with a title bar and a close button.
 */
public class WJAwardDialog extends Dialog {

    public interface Callback {
        void onClose(int closeCbAction);
    }

    /**
     * Only show builds the dialog, so each call gets a fresh WebView.
     */
    private WJAwardDialog(Activity activity, String url, String title, final int closeCbAction,
            final Callback callback) {
        super(activity, R.style.CustomDialogTheme);
        setContentView(R.layout.wjaward_layout);
        ((TextView) findViewById(R.id.textAwardTitle)).setText(title);
        final WebView webView = (WebView) findViewById(R.id.webViewAward);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(R.id.btnAwardBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Every dismissal, back button or not, destroys the WebView before the callback gets
        // closeCbAction. The callback must not use the WebView.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.destroy();
                if (callback != null) {
                    callback.onClose(closeCbAction);
                }
            }
        });
    }

    public static void show(Activity activity, String url, String title, int closeCbAction, Callback callback) {
        new WJAwardDialog(activity, url, title, closeCbAction, callback).show();
    }
}
