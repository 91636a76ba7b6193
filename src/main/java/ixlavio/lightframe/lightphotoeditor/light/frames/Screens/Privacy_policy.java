/*
 * Screen that shows the privacy policy page in a WebView under the shared header. The back button
 * closes the screen and the next button is hidden. A progress dialog is shown before loading
 * starts and is dismissed by the WebViewClient when the page finishes loading.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;

public class Privacy_policy extends LocalActivity {

    LinearLayout ll_back,ll_next;
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.header_name)).setText("Privacy Policy");
        ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        // Stays visible until onPageFinished below dismisses it. If the page never finishes, the
        // dialog remains.
        Utils.progressDialog(this.getActivity());
        mWebView = findViewById(R.id.mWebView);
        mWebView.loadUrl("http://privacy.example/privacy-policy.html");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Installing a client keeps navigation inside this WebView and supplies the finish
        // callback that closes the progress dialog.
        mWebView.setWebViewClient(new WebViewClient(){

            public void onPageFinished(WebView view, String url) {
                Utils.progressDialogDismiss();
                Debug.e(TAG, "ONFINISH WEB ----");
            }
        });
    }
}
