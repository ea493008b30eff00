/*
 * Shows the dealer's seed distribution report as a web page from the seed server, using the
 * dealer_id stored at login. MyBrowser keeps any link the page follows inside the same WebView.
 */
package agri.seedstock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class DistributionReportActivity  extends AppCompatActivity {
    private WebView wv1;
    private static String SEED_DEALER = "Seed_Dealer_detail";
    private static String urlString;
    LinearLayout Result;
    TableLayout myTable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_report);
        SharedPreferences prefs = getSharedPreferences(SEED_DEALER, Context.MODE_PRIVATE);
        String DealerID = prefs.getString("dealer_id", null);
        // The dealer id is the last path segment, for example .../getSeedDistribution/7.
        urlString = getString(R.string.seed_server)+"seed_private/webCtrler/getSeedDistribution/"+DealerID;
        wv1 = findViewById(R.id.webView);
        wv1.setWebViewClient(new MyBrowser());
        Log.i("SEEDSTOCK",urlString);
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(urlString);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
