/*
 * Lists seed varieties with quantities for one block and class, fetched from the fcms server, and
 * opens AgentActivity for a tapped variety. The intent extras supply the title, class and block,
 * and onCreate builds the URL and shows a progress dialog. ProcessJSON fetches the reply off the
 * main thread, fills DISTFERT (the list the adapter was built on) and refreshes the view. A click
 * position indexes the same list, so rows and DISTFERT entries correspond.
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

public class VarietyActivity extends AppCompatActivity implements RecyclerItemClickListener.OnItemClickListener{

    private static String urlString;
    ProgressDialog dialog;
    ProgressBar progressBar;

    /**
     * Backing list given to dAdapter; it is filled only in onPostExecute.
     */
    ArrayList<districtData> DISTFERT = new ArrayList<districtData>();

    private RecyclerView recyclerView;
    private DistrictAdapter dAdapter;

    private List<distFertData> distList = new ArrayList<>();

    ArrayList<districtData> DistData = new ArrayList<districtData>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variety);
        urlString=getString(R.string.fcms_server)+"fcms/webCtrler/seedVariety/";
        Intent b = getIntent();
        String title= b.getStringExtra("title");
        // For example, "Wheat" is shown as "Wheat ( Units in KG )", and a missing extra shows
        // "null ( Units in KG )".
        setTitle(title+" ( Units in KG )");
        String d_id=b.getStringExtra("class_id");
        String b_id=b.getStringExtra("block_id");
        // The path puts block before class, e.g. block "12" and class "2" give
        // ".../seedVariety/12/2".
        urlString=urlString+b_id+"/"+d_id;
        recyclerView = findViewById(R.id.recycler_view);
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(" Processing... ");
        dialog.setMax(100);
        // The dialog stays until onPostExecute or onDestroy dismisses it.
        dialog.show();


        dAdapter = new DistrictAdapter(DISTFERT);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));

        recyclerView.setAdapter(dAdapter);

        new ProcessJSON().execute(urlString);
        Log.i("Kisan App","On Click");
        // The fetch is asynchronous, so this runs on a still-empty list, and the visible refresh
        // comes from onPostExecute.
        dAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity.
        dialog.dismiss();
        super.onDestroy();
    }



    private class ProcessJSON extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... strings) {


            String urlString = strings[0]; // URL to call


            HTTPDataHandler hh = new HTTPDataHandler();

            String stream = hh.GetHTTPData(urlString,null);

            Log.i("Kisan App",String.valueOf(stream));
            // Return the data from specified url
            return stream;
        }



        protected void onPostExecute(String stream) {
            dialog.dismiss();
            // A null or empty reply dismisses the dialog but leaves the list empty with no
            // message.
            if(stream != null && !stream.equals("")) {
                try {
                    JSONArray obj = new JSONArray(stream);
                    Integer count = obj.length();
                    if (count != 0) {
                        for (Integer i = 0; i < count; i++) {
                            districtData dd = new districtData();
                            JSONObject jObj = obj.getJSONObject(i);
                            dd.setDist_id(jObj.getString("variety_id").toString());
                            dd.setDist_name(jObj.getString("variety_name").toString());
                            dd.setQun(jObj.getString("quantity").toString());
                            // Variety rows reuse districtData: the variety id goes into dist id,
                            // the variety name into dist name and the block id into extra id.
                            dd.setExtra_id(jObj.getString("block_id"));

                            // The list starts empty and i counts up from 0, so each insert at i
                            // appends in reply order.
                            DISTFERT.add(i, dd);

                        }
                    } else {
                        districtData dd = new districtData();
                        // This row has no id, so onItemClick ignores taps on it.
                        dd.setDist_name("No Data Found");

                        DISTFERT.add(0, dd);
                    }


                    Log.i("Kisan App", "loopout");
                    Log.i("Kisan App", "dismiss");
                    dAdapter.notifyDataSetChanged();

                    Log.i("Kisan App", "data");

                } catch (JSONException e) {
                    Log.i("Kisan App", e.toString());
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onItemClick(View childView, int position) {


        Intent i = new Intent(VarietyActivity.this, AgentActivity.class);
        districtData dfd=DISTFERT.get(position);
        // Rows without an id, such as the "No Data Found" row, do not navigate.
        if(dfd.getDist_id()==null) return;
        i.putExtra("variety_id", dfd.getDist_id());
        i.putExtra("block_id", dfd.getExtra_id());
        i.putExtra("title",dfd.getDist_name());
        startActivity(i);
    }

    @Override
    public void onItemLongPress(View childView, int position) {

    }
}
