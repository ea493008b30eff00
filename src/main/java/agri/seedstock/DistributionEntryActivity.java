/*
 * Records a seed distribution for the logged-in dealer using three chained dropdowns and a
 * quantity field, then sends it to the seed server. Each server call runs in ProcessJSON with an
 * index into urlString: index 0 fetches crops at start, a crop choice fetches classes (1), a class
 * choice fetches varieties (2), and the submit button saves the entry (3). The background step
 * turns index k into result code k+1, or 4/5 for the save, and onPostExecute uses that code to
 * fill the matching list pair and rebuild its spinner. Dealer, district and block ids come from
 * the preferences file that logout clears.
 */
package agri.seedstock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionEntryActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Each spinner is backed by a parallel pair of lists: the spinnerData list holds id and label,
     * the String list holds only the labels for the adapter, and the same position indexes both.
     */
    ArrayList<spinnerData> CROP = new ArrayList<spinnerData>();
    ArrayList<String> CROP_STRING = new ArrayList<String>();

    ArrayList<spinnerData> VARIETY = new ArrayList<spinnerData>();
    ArrayList<String> VARIETY_STRING = new ArrayList<String>();
    ArrayList<spinnerData> CLASS = new ArrayList<spinnerData>();
    ArrayList<String> CLASS_STRING = new ArrayList<String>();
    TextView title;
    Spinner crop;
    Button btnSubmit;
    ProgressDialog dialog ;
    EditText quan;
    /**
     * Ids of the current selections. Picking a placeholder row sets the id to "0", which onClick
     * rejects.
     */
    String veriety_id,crop_id,class_id;
    private static String SEED_DEALER = "Seed_Dealer_detail";
    /**
     * HTTPDataHandler sends this as the request body. Every call site sets it to null first, so no
     * body is written.
     */
    String Params;
    /**
     * Static request URLs, indexed by the number passed to ProcessJSON. Slots 1 to 3 are rewritten
     * with path segments just before their request, so a task uses whatever its slot holds when
     * doInBackground runs.
     */
    private static String[] urlString = new String[4];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_entry);
        title = findViewById(R.id.dealername);
        final Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/PoetsenOne-Regular.ttf");
        title.setTypeface(face);
        crop = findViewById(R.id.crop_spinner);
        btnSubmit = findViewById(R.id.submit);
        btnSubmit.setOnClickListener(this);
        urlString[0] = getString(R.string.seed_server)+"seed_private/webCtrler/getStock";
        urlString[1] = getString(R.string.seed_server)+"seed_private/webCtrler/getClass";
        urlString[2] = getString(R.string.seed_server)+"seed_private/webCtrler/getVariety";
        urlString[3] = getString(R.string.seed_server)+"seed_private/webCtrler/saveSeedDistribution";
        // The dealer name for the header comes from the same preferences file that supplies ids in
        // onClick.
        SharedPreferences prefs = getSharedPreferences(SEED_DEALER, Context.MODE_PRIVATE);
        String DealerName = prefs.getString("dealer_name", null);
        if(DealerName!=null){
            title.setText(DealerName);
        }
        Params = null;
        // Starts the chain: request 0 fetches the crop list, and its result leads to loadCrop and
        // loadCropSpinner.
        new ProcessJSON().execute("0");
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean select = true;
        switch (item.getItemId()) {
            case R.id.action_logout:
                Logout();
                break;
            default:
                select = super.onOptionsItemSelected(item);
                break;
        }

        return select;
    }
    private void Logout(){
        new AlertDialog.Builder(this)
                .setTitle("LOGOUT")
                .setMessage("Do you really want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Clearing removes every key in this preferences file, including
                        // dealer_id, block_id and district_id, which onClick reads.
                        SharedPreferences sharedPref = getSharedPreferences(SEED_DEALER,Context.MODE_PRIVATE);
                        final SharedPreferences.Editor  editor = sharedPref.edit();
                        editor.clear();
                        editor.commit();
                        Intent i=new Intent(DistributionEntryActivity.this,LoginActivity.class);
                        startActivity(i);
                        // Finishing removes this screen, so back navigation does not return to it
                        // after logout.
                        finish();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }
    public void loadCropSpinner(){
        Spinner mySpinner= findViewById(R.id.crop_spinner);
        // The adapter wraps CROP_STRING, so its positions line up with the CROP entries built by
        // loadCrop.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(DistributionEntryActivity.this,
                android.R.layout.simple_spinner_dropdown_item, CROP_STRING);
        mySpinner.setAdapter(myAdapter);
        Log.i("SeedStock","OnPOst");
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, including the placeholder at position 0, stores its id and
                // requests the class list for that crop. For example, crop id 5 gives
                // .../getClass/5.
                crop_id = CROP.get(position).getId().toString();
                Params = null;
                urlString[1]=getString(R.string.seed_server)+"seed_private/webCtrler/getClass/"+CROP.get(position).getId().toString();
                new ProcessJSON().execute("1");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    public void loadClassSpinner(){
        Log.i("aa", "ass");
        Spinner mySpinner= findViewById(R.id.class_spinner);
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(DistributionEntryActivity.this,
                android.R.layout.simple_spinner_dropdown_item, CLASS_STRING);
        mySpinner.setAdapter(myAdapter);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                class_id = CLASS.get(position).getId().toString();
                Params = null;
                // The variety request needs both ids, so it reads the crop_id stored by the crop
                // spinner. For example, crop 5 and class 2 give .../getVariety/5/2.
                urlString[2] =getString(R.string.seed_server)+"seed_private/webCtrler/getVariety/"+crop_id+"/"+CLASS.get(position).getId().toString();
                new ProcessJSON().execute("2");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    public void loadVarietySpinner(){
        Log.i("aa", "ass");
        Spinner mySpinner= findViewById(R.id.variety_spinner);
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(DistributionEntryActivity.this,
                android.R.layout.simple_spinner_dropdown_item, VARIETY_STRING);
        mySpinner.setAdapter(myAdapter);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the id is stored; choosing a variety triggers no request.
                veriety_id = VARIETY.get(position).getId().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Parses a JSON array of objects with crop_id and crop_name and appends them after a
     * placeholder whose id is "0". With two crops, each list holds three entries: the placeholder
     * at 0 and the crops at 1 and 2. A null or empty stream leaves the lists untouched, and a
     * parse error stops filling but keeps the entries already added.
     */
    public void loadCrop(String stream ) {
        if(stream!=null && !stream.equals("")) {
            try {
                JSONArray data = new JSONArray(stream);
                spinnerData sel = new spinnerData();
                sel.setId("0");
                sel.setValue("SELECT CROP");
                CROP.add(0, sel);
                CROP_STRING.add(0, "SELECT CROP");
                for (Integer i = 0; i < data.length(); i++) {
                    spinnerData crop = new spinnerData();
                    JSONObject jObj = data.getJSONObject(i);
                    crop.setId(jObj.getString("crop_id").toString());
                    crop.setValue(jObj.getString("crop_name").toString());
                    CROP.add((i+1), crop);
                    CROP_STRING.add((i+1), jObj.getString("crop_name").toString());
                    Log.i("array list", CROP_STRING.get(i+1).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void loadClass(String stream ) {
        // Clearing first stops old class entries from piling up, because this runs after every
        // crop selection.
        CLASS.clear();
        CLASS_STRING.clear();
        if(stream!=null && !stream.equals("")) {
            try {
                JSONArray data = new JSONArray(stream);
                spinnerData sel = new spinnerData();
                sel.setId("0");
                sel.setValue("SELECT CLASS");
                CLASS.add(0, sel);
                CLASS_STRING.add(0, "SELECT CLASS");
                for (Integer i = 0; i < data.length(); i++) {
                    spinnerData spin = new spinnerData();
                    JSONObject jObj = data.getJSONObject(i);
                    spin.setId(jObj.getString("class_id").toString());
                    spin.setValue(jObj.getString("class_name").toString());
                    CLASS.add((i + 1), spin);
                    CLASS_STRING.add((i + 1), jObj.getString("class_name").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void loadVariety(String stream ) {
        // Cleared for the same reason: this runs after every class selection.
        VARIETY.clear();
        VARIETY_STRING.clear();
        if(stream!=null && !stream.equals("")) {
            try {
                JSONArray data = new JSONArray(stream);
                spinnerData sel = new spinnerData();
                sel.setId("0");
                sel.setValue("SELECT VERIETY");
                VARIETY.add(0, sel);
                VARIETY_STRING.add(0, "SELECT VERIETY");
                for (Integer i = 0; i < data.length(); i++) {
                    spinnerData spin = new spinnerData();
                    JSONObject jObj = data.getJSONObject(i);
                    spin.setId(jObj.getString("variety_id").toString());
                    spin.setValue(jObj.getString("variety_name").toString());
                    VARIETY.add((i + 1), spin);
                    VARIETY_STRING.add((i+1), jObj.getString("variety_name").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void checkInsert(String stream ){

    }
    @Override
    public void onClick(View v) {
        quan = findViewById(R.id.quantity);
        String quantity = quan.getText().toString();
        SharedPreferences prefs = getSharedPreferences(SEED_DEALER, Context.MODE_PRIVATE);
        String dealer_id = prefs.getString("dealer_id", null);
        String block_id = prefs.getString("block_id", null);
        String district_id = prefs.getString("district_id", null);
        // Rejects an empty quantity or any selection still on placeholder id "0". veriety_id is
        // also null until the variety spinner reports a selection.
        if(quantity.equals("") || veriety_id==null || veriety_id.equals("0") || class_id.equals("0") || crop_id.equals("0")){
            Toast.makeText(DistributionEntryActivity.this ,
                    "Select Crop, Class, Variety and enter Quantity",Toast.LENGTH_SHORT).show();
            return;
        }
        Params = null;
        // All values travel as URL path segments in a fixed order: dealer, district, block, crop,
        // class, variety, quantity. For example: .../saveSeedDistribution/7/3/12/5/2/9/40.
        urlString[3] =getString(R.string.seed_server)+"seed_private/webCtrler/saveSeedDistribution/"
                +dealer_id+"/"+district_id+"/"+block_id+"/"+crop_id+"/"+class_id+"/"+veriety_id+"/"+quantity;
        new ProcessJSON().execute("3");
    }
    private class ProcessJSON extends AsyncTask<String, Void, String> {
        /**
         * Holds the response body so that onPostExecute, which only receives the result code, can
         * parse it.
         */
        String stream;
        protected String doInBackground(String... strings) {
            Log.i("url", urlString[Integer.parseInt(strings[0])].toString());
            HTTPDataHandler hh = new HTTPDataHandler();
            // The argument is the urlString index. The response is null when the server does not
            // answer with status 200.
            stream = hh.GetHTTPData(urlString[Integer.parseInt(strings[0])].toString(), Params);
            String n = "0";
            Integer key = Integer.parseInt(strings[0]);
            // Maps the request index to the code handled in onPostExecute: 0 to 1 (crops), 1 to 2
            // (classes), 2 to 3 (varieties). For a save, a server body of "1" gives 4, and
            // anything else, including null, gives 5.
            switch (key) {
                case 0:
                    Log.i("SeedStock","aaa");
                    n="1";
                    break;
                case 1:
                    n="2";
                    break;
                case 2:
                    n="3";
                    break;
                case 3:
                    if("1".equals(stream))
                        n="4";
                    else
                        n="5";
                    break;
            }
            return n;
        }
        protected void onPostExecute(String result) {
            Log.i("SeedStock","OnPOst2"+result);
            // Each branch both loads the data and rebuilds its spinner, because the adapter is
            // created anew with a fresh listener each time.
            if(result=="1"){
                Log.i("SeedStock","OnPOstss");
                loadCrop(stream);
                loadCropSpinner();
            }
            else if(result=="2"){
                Log.i("SeedStock","OnPOstss2");
                loadClass(stream);
                loadClassSpinner();
            }
            else if(result=="3"){
                Log.i("SeedStock","OnPOstss3");
                loadVariety(stream);
                loadVarietySpinner();
            }
            else if(result=="4"){
                Log.i("SeedStock","Successfully Inserted");
                Toast.makeText(DistributionEntryActivity.this ,
                        "Successfully Inserted",Toast.LENGTH_SHORT).show();
            }
            else if(result=="5"){
                Log.i("SeedStock","Not Inserted");
                Toast.makeText(DistributionEntryActivity.this ,
                        "Not Inserted, Network Error",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
