/*
 * Shows the logged-in dealer's seed availability report as a page from the server in a WebView,
 * using the dealer_id stored at login. MyBrowser keeps links followed from that page inside the
 * same WebView.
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

public class StockReportActivity extends AppCompatActivity {
    private static String SEED_DEALER ="Seed_Dealer_detail";
    LinearLayout Result;
    TableLayout myTable;
    private WebView wv1;

    private static String urlString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_report);
        SharedPreferences sharedPref = getSharedPreferences(SEED_DEALER,Context.MODE_PRIVATE);
        String DealerID= sharedPref.getString("dealer_id", null);
        // If no dealer_id is stored, concatenation puts "null" in the path.
        urlString=getString(R.string.seed_server)+"seed_private/webCtrler/getSeedAvailability/"+ DealerID;
  
        wv1=findViewById(R.id.webView);
        wv1.setWebViewClient(new MyBrowser());
        Log.i("KISAN",urlString);
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is turned on so that the report page's scripts run.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(urlString);

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this view instead of
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }


}
