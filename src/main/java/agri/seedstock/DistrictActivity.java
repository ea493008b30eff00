/*
 * Lists districts with their seed stock in a RecyclerView and opens BlockActivity for a tapped
 * district. onCreate shows a progress dialog, binds DistrictAdapter to DISTFERT and starts
 * ProcessJSON. Its onPostExecute dismisses the dialog, fills DISTFERT from the JSON reply and
 * notifies the adapter. Because the adapter holds the same list object, the rows appear once that
 * notification runs.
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
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictActivity extends AppCompatActivity implements RecyclerItemClickListener.OnItemClickListener  {

    /**
     * Shared by reference with dAdapter. onItemClick reads positions from this list, so row
     * positions and list indexes match.
     */
    ArrayList<districtData> DISTFERT = new ArrayList<districtData>();
    private List<distFertData> distList = new ArrayList<>();
    ArrayList<districtData> DistData = new ArrayList<districtData>();
    private RecyclerView recyclerView;
    private DistrictAdapter dAdapter;
    ProgressDialog dialog ;
    ProgressBar progressBar;
    private static String urlString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district);
        setTitle("District Seed Stock Units in MT");
        recyclerView = findViewById(R.id.recycler_view);
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(" Processing... ");
        dialog.setMax(100);
        dialog.show();
        urlString = getString(R.string.fcms_server)+"fcms/webCtrler/seedDistrict";
        dAdapter = new DistrictAdapter(DISTFERT);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // RecyclerItemClickListener routes taps back to onItemClick and onItemLongPress with the
        // row position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        recyclerView.setAdapter(dAdapter);
        new ProcessJSON().execute(urlString);
        Log.i("SeedStock", "On Click");
        // This runs before the background request finishes, so the list is still empty at this
        // point.
        dAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity if it closes before the
        // request ends.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onItemClick(View childView, int position) {
        // Passes the tapped row's district id and name as extras to the block screen.
        Intent i=new Intent(DistrictActivity.this,BlockActivity.class);
        districtData dfd = DISTFERT.get(position);
        i.putExtra("dist_id",dfd.getDist_id());
        i.putExtra("dist_name",dfd.getDist_name());
        startActivity(i);
    }
    @Override
    public void onItemLongPress(View childView, int position) {

    }

    private class ProcessJSON extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... strings) {
            String urlString = strings[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String stream = hh.GetHTTPData(urlString, null);
            Log.i("SeedStock", String.valueOf(stream));
            return stream;
        }
        protected void onPostExecute(String stream) {
            // The dialog is dismissed first, so it also closes when the reply is null, empty or
            // malformed.
            dialog.dismiss();
            if(stream != null && !stream.equals("")) {
                try {
                    JSONArray data = new JSONArray(stream);
                    Integer j = data.length();
                    // Each object needs id, District_Name and quantity. A missing key throws
                    // JSONException and ends the loop, keeping the rows already added.
                    for (Integer i = 0; i < j; i++) {
                        Log.i("SeedStock", "loop");
                        districtData dd = new districtData();
                        JSONObject jObj = data.getJSONObject(i);
                        Log.i("id", jObj.getString("District_Name").toString());
                        dd.setDist_id(jObj.getString("id").toString());
                        dd.setDist_name(jObj.getString("District_Name").toString());
                        dd.setQun(jObj.getString("quantity").toString());
                        // Inserting at index i appends, as long as the list starts empty, as it
                        // does in a single run from onCreate.
                        DISTFERT.add(i, dd);
                    }
                    Log.i("SeedStock", "loopout");
                    Log.i("SeedStock", "dismiss");
                    dAdapter.notifyDataSetChanged();
                    Log.i("SeedStock", "data");
                } catch (JSONException e) {Log.i("SeedStock",e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
