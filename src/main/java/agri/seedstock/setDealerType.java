package agri.seedstock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

/**
 * Asks a dealer whose type the service left empty for the type of dealer.
 */
public class setDealerType extends AppCompatActivity implements View.OnClickListener {
    private static String SEED_DEALER ="Seed_Dealer_detail";
    Spinner dealerType;
    Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_dealer_type);
        dealerType = findViewById(R.id.dealer_type);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sharedPref = getSharedPreferences(SEED_DEALER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("type_of_dealer", dealerType.getSelectedItem().toString());
        editor.commit();
        Intent i = new Intent(setDealerType.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
