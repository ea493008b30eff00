package agri.seedstock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The dealer's main menu: one button for each screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.stock_entry).setOnClickListener(this);
        findViewById(R.id.distribution_entry).setOnClickListener(this);
        findViewById(R.id.stock_report).setOnClickListener(this);
        findViewById(R.id.distribution_report).setOnClickListener(this);
        findViewById(R.id.seed_availability).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class<?> screen;
        switch (v.getId()) {
            case R.id.stock_entry:
                screen = StockEntryActivity.class;
                break;
            case R.id.distribution_entry:
                screen = DistributionEntryActivity.class;
                break;
            case R.id.stock_report:
                screen = StockReportActivity.class;
                break;
            case R.id.distribution_report:
                screen = DistributionReportActivity.class;
                break;
            default:
                screen = DistrictActivity.class;
                break;
        }
        startActivity(new Intent(MainActivity.this, screen));
    }
}
