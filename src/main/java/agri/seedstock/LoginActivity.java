/*
 * Logs a seed dealer in by phone number. A click sends the number to the seed server on a
 * background task, and the reply's dealer fields are stored in the "Seed_Dealer_detail"
 * preferences before the screen moves on. The stored dealer_name is what onResume checks to send a
 * user who is already logged in straight to MainActivity. The stock screens read their dealer,
 * block and district ids from the same file, and clearing it on logout brings the user back here.
 */
package agri.seedstock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Preferences file name; it must match the constant in the stock screens for them to find the
     * stored dealer.
     */
    private static String SEED_DEALER ="Seed_Dealer_detail";
    private static String urlString;
    Button login_btn;
    String phone_no;
    String dealer;
    EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        login_btn= findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);

        phone= findViewById(R.id.phoneno);



    }

    @Override
    public void onClick(View v) {
        phone_no=phone.getText().toString();
        // The raw text is appended as the last path segment, e.g. "12345" gives
        // ".../delear_seed/12345".
        urlString=getString(R.string.seed_server)+"seed_private/webCtrler/delear_seed/"+phone_no;

         // The request runs off the main thread, and the reply is handled in onPostExecute.
         new ProcessJSON().execute(urlString);
        Log.i("Kisan App","On Click");


}

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = getSharedPreferences(SEED_DEALER, Context.MODE_PRIVATE);
        // Null means nothing is stored, either because the user never logged in or because logout
        // cleared the file.
        String DealerName= sharedPref.getString("dealer_name", null);
        if(DealerName!=null)
        {
            Intent i = new Intent(LoginActivity.this, MainActivity.class);
            // This activity is not finished here, so it stays behind MainActivity.
            startActivity(i);

        }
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

            if(stream != null) {
                try {
                // Wrapping the reply in brackets lets a single JSON object be parsed as a
                // one-element array. An empty reply becomes "[]", the loop does not run, dealer
                // keeps its earlier value and nothing navigates.
                JSONArray data_array=new JSONArray("["+stream+"]");

                    for(int i=0; i<data_array.length();i++){
                        JSONObject obj=data_array.getJSONObject(i);
                        SharedPreferences sharedPref = getSharedPreferences(SEED_DEALER, Context.MODE_PRIVATE);
                        // Each object gets its own editor, and a missing key throws before commit,
                        // so nothing from that object is saved.
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("dealer_id", obj.getString("ferti_delar"));
                        editor.putString("dealer_name", obj.getString("delar_name"));
                        editor.putString("owner_name", obj.getString("owner_name"));
                        editor.putString("address", obj.getString("address"));
                        editor.putString("block_name", obj.getString("block_name"));
                        editor.putString("district_name", obj.getString("district_name"));
                        editor.putString("block_id", obj.getString("block_id"));
                        editor.putString("district_id", obj.getString("district_id"));
                        editor.putString("licence_num", obj.getString("licence_num"));
                        editor.putString("exp_date", obj.getString("exp_date"));
                        editor.putString("type_of_dealer",obj.getString("type_of_dealer"));
                        editor.commit();
                        // When several objects arrive, each one overwrites the stored keys, so the
                        // last object's values win.
                        dealer=obj.getString("type_of_dealer");
                    }
                    // A non-empty dealer type goes to MainActivity and an empty one goes to
                    // setDealerType to pick a type. If dealer is null, the user stays on this
                    // screen.
                    if(dealer!=null && !dealer.equals("")){
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                    else if(dealer!=null){
                        Intent newin = new Intent(LoginActivity.this, setDealerType.class);
                        startActivity(newin);
                        finish();

                    }


                } catch (JSONException e) {
                    // A parse failure leaves the user on this screen with no message shown.
                    e.printStackTrace();
                }

            }

        }
    }


}
