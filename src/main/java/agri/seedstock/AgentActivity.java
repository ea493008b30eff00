/*
 * Lists seed dealers for one block and variety, with each dealer's quantity, address and phone
 * number. onCreate builds the request URL from the intent extras, shows a spinner dialog, binds an
 * AgentAdapter to the DISTFERT list and starts ProcessJSON. The task downloads a JSON array off
 * the main thread. onPostExecute then dismisses the dialog, adds one districtData per dealer to
 * DISTFERT and notifies the adapter. The adapter holds that same list, so rows appear only after
 * that notify.
 */
package agri.seedstock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Agent activity.
 */
public class AgentActivity extends AppCompatActivity {
    /**
     * The Dist fert array list.
     */
    ArrayList<districtData> DISTFERT = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Built over DISTFERT itself, so rows added to that list in onPostExecute show once
     * notifyDataSetChanged is called on this adapter.
     */
    private AgentAdapter dAdapter;
    private List<distFertData> distList = new ArrayList<>();
    /**
     * URL service link
     */
    private static String urlString;
    /**
     * ProgressDiaglog and Progress Bar
     */
    ProgressDialog dialog;
    /**
     * obj variable for Progress Bar setup
     */
    ProgressBar progressBar;
    /**
     * The Dist data array list.
     */
    ArrayList<districtData> DistData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        /**
         * URL Init
         */
        urlString = getString(R.string.fcms_server)+"fcms/webCtrler/getSeedDelars/";
        /**
         * Intent call for getting intent message
         */
        Intent intent = getIntent();
        // The title and both ids come from the launching intent. A missing extra is null, and
        // string concatenation turns it into the text "null".
        String title = intent.getStringExtra("title");
        setTitle(title + (" ( Units in KG )"));
        String d_id = intent.getStringExtra("variety_id");
        String b_id = intent.getStringExtra("block_id");
        // Appends the block id, a slash, then the variety id. Block "7" and variety "3" give a URL
        // ending in getSeedDelars/7/3.
        urlString+=b_id+"/"+d_id;

        /**
         * Recycler View Create
         */
        recyclerView = findViewById(R.id.recycler_view);

        /**
         * Progress Bar Setup
         */
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(" Processing... ");
        dialog.setMax(100);
        // Shown before the request starts. It is dismissed in onPostExecute, or in onDestroy if
        // the activity closes first.
        dialog.show();
        dAdapter = new AgentAdapter(DISTFERT);

        /**
         * Recycler View Setitngs
         */
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * Recycler View Setting
         */
        recyclerView.setAdapter(dAdapter);
        /**
         * Method call for JSON Parsing
         */
        new ProcessJSON().execute(urlString);
        /**
         * Log the status for Debugging
         */
        Log.i("SeedStock", "On Click");
        // Runs right after execute returns, while the download is still pending, so the list is
        // empty here. The rows are drawn by the notify in onPostExecute.
        dAdapter.notifyDataSetChanged();

    }//ENd Of onCreate

    @Override
    protected void onDestroy() {
        // Keeps the dialog from outliving the activity when the screen closes before the response
        // arrives. Dismissing again after onPostExecute has no effect, because the dialog is no
        // longer showing.
        dialog.dismiss();
        super.onDestroy();
    }
    /**
     * ProcessJSON class handler with AsyncTask
     */
    private class ProcessJSON extends AsyncTask<String, Void, String> {
        /**
         * Runs on a worker thread. The URL arrives as the single execute argument, and whatever
         * GetHTTPData returns, null included, goes unchanged to onPostExecute.
         */
        protected String doInBackground(String... strings) {
            String urlString = strings[0]; // URL to call
            HTTPDataHandler hh1 = new HTTPDataHandler();
            String resultToDisplay = hh1.GetHTTPData(urlString, null);
            Log.i("SeedStock", String.valueOf(resultToDisplay));
            return resultToDisplay;
        }

        /**
         * Runs on the main thread, so it can touch the dialog, the list and the adapter directly.
         */
        protected void onPostExecute(String result) {
            // Dismissed before any check, so the spinner also closes when the response is empty or
            // not valid JSON.
            dialog.dismiss();
            // A null or empty response adds no rows, not even the "No Data Found" row, so the list
            // stays blank.
            if (result != null && !result.equals("")) {
                try {
                    // Throws JSONException if the body is not a JSON array. getJSONObject does the
                    // same for a non-object element, and getString for a missing key; all of these
                    // land in the catch below.
                    JSONArray ja = new JSONArray(result);
                    Integer count = ja.length();
                    if (count!=0){
                        for (int i = 0; i < count; i++) {
                            districtData dd = new districtData();
                            JSONObject jo = ja.getJSONObject(i);
                            // The mobile number is stored as the id because AgentAdapter dials
                            // whatever getDist_id returns.
                            dd.setDist_id(jo.getString("mobile_number").toString());
                            dd.setDist_name(jo.getString("delar_name").toString());
                            dd.setQun(jo.getString("quantity").toString());
                            // Gives a two-line address text: address "Market Road" and number
                            // "12345" become "Market Road\n12345".
                            dd.setExtra_id(jo.getString("address").toString()+"\n"+jo.getString("mobile_number").toString());
                            // Inserting at index i into a list that starts empty keeps the
                            // server's order.
                            DISTFERT.add(i, dd);
                        }
                    }else{
                        // An empty array yields one placeholder row whose id stays unset, so
                        // AgentAdapter ignores its call button.
                        districtData dd = new districtData();
                        dd.setDist_name("No Data Found");
                        DISTFERT.add(0, dd);
                    }
                    Log.i("SeedStock", "loopout");
                    Log.i("SeedStock", "dismiss");
                    // This notify is what makes the parsed rows appear.
                    dAdapter.notifyDataSetChanged();
                    Log.i("SeedStock", "data");
                } catch (JSONException e) {
                    Log.i("SeedStock", e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
