/*
 * Builds an alert whose body is a WebView loading the given address; its only button, Accept,
 * calls the listener. dismiss() acts only when show() has created a dialog that is still showing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * Shows the privacy policy page; accepting it calls the listener's onComplete().
 */
public class PrivacyPolicyDialog {

    /**
     * The policy address from the version feed; "" until the feed sets it.
     */
    public static String privacyUrl = "";

    Context context;
    Listener listener;
    Activity activity;
    AlertDialog dialog;

    public PrivacyPolicyDialog(Context context, Listener listener, Activity activity) {
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    public void show(String url) {
        // The view and the dialog are built on the activity, so they belong to its window.
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        // Not cancelable: back and outside taps leave it open, so Accept is the only way out.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Privacy Policy")
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onComplete();
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
