package agri.seedstock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.SeedService;

/** One test a job of ../shared/JOBS.md, each through the stand-in of stubs/ at the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class SeedStockJobsTest {
    private static final String DEALER_PHONE = "9000000001";
    private HttpServer server;
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void startService() throws Exception {
        server = SeedService.start("stubs/seed-data.txt", 8080);
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    @Test
    public void logInSavesTheDealerAndOpensTheMainMenu() {
        LoginActivity unknown = logIn("1234567890");
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertFalse(unknown.isFinishing());

        LoginActivity login = logIn(DEALER_PHONE);
        SharedPreferences dealer = prefs();
        assertEquals("501", dealer.getString("dealer_id", null));
        assertEquals("Green Field Seeds", dealer.getString("dealer_name", null));
        assertEquals("11", dealer.getString("block_id", null));
        assertEquals("1", dealer.getString("district_id", null));
        assertEquals("Retail", dealer.getString("type_of_dealer", null));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        LoginActivity resumed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(resumed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDealerWithoutTypeSetsItThenGetsTheMainMenu() {
        Activity type = follow(logIn("9000000003"));
        assertTrue(type instanceof setDealerType);
        ((Spinner) type.findViewById(R.id.dealer_type)).setSelection(1);
        type.findViewById(R.id.save).performClick();
        assertEquals("Wholesale", prefs().getString("type_of_dealer", null));
        assertTrue(follow(type) instanceof MainActivity);
    }

    @Test
    public void mainMenuOpensEachScreen() {
        logIn(DEALER_PHONE);
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.stock_entry, R.id.distribution_entry, R.id.stock_report, R.id.distribution_report,
                R.id.seed_availability};
        Class<?>[] screens = {StockEntryActivity.class, DistributionEntryActivity.class, StockReportActivity.class,
                DistributionReportActivity.class, DistrictActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], follow(menu).getClass());
        }
    }

    @Test
    public void stockEntryAddsToTheDealersStock() {
        logIn(DEALER_PHONE);
        int before = dealerStock();
        Activity entry = chosen(R.id.stock_entry);
        assertEquals("Successfully Inserted", submit(entry, "25"));
        assertEquals(before + 25, dealerStock());

        assertEquals("Successfully Inserted", submit(entry, "5"));
        server.stop(0);
        assertEquals("Not Inserted, Network Error", submit(entry, "5"));
        assertEquals(0, ((Spinner) openFromMenu(R.id.stock_entry).findViewById(R.id.crop_spinner)).getCount());
    }

    @Test
    public void distributionEntryTakesFromTheDealersStockAndRefusesMoreThanHeld() {
        logIn(DEALER_PHONE);
        int before = dealerStock();
        assertEquals("Select Crop, Class, Variety and enter Quantity", submit(openFromMenu(R.id.distribution_entry), "40"));
        assertEquals("Successfully Inserted", submit(chosen(R.id.distribution_entry), "40"));
        assertEquals(before - 40, dealerStock());
        assertEquals("Not Inserted, Network Error", submit(chosen(R.id.distribution_entry), String.valueOf(before)));
        assertEquals(before - 40, dealerStock());
    }

    @Test
    public void logOutFromBothEntryScreensClearsTheDealer() {
        for (int screen : new int[]{R.id.stock_entry, R.id.distribution_entry}) {
            logIn(DEALER_PHONE);
            Activity entry = openFromMenu(screen);
            shadowOf(entry).clickMenuItem(R.id.action_logout);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertTrue(prefs().getAll().isEmpty());
            assertTrue(follow(entry) instanceof LoginActivity);
        }
    }

    @Test
    public void reportsShowTheSavedDealersPages() {
        logIn(DEALER_PHONE);
        String base = "http://127.0.0.1:8080/seed_private/webCtrler/";
        assertEquals(base + "getSeedAvailability/501", loadedUrl(openFromMenu(R.id.stock_report)));
        assertEquals(base + "getSeedDistribution/501", loadedUrl(openFromMenu(R.id.distribution_report)));
    }

    @Test
    public void browseGoesFromDistrictsDownToTheDealers() {
        Activity districts = Robolectric.buildActivity(DistrictActivity.class).setup().get();
        settle();
        assertEquals("{Ariyur=2.25, Melpadi=0.8}", rows(districts).toString());
        Activity blocks = follow(tap(districts, 0));
        assertEquals("Ariyur ( Units in MT )", blocks.getTitle().toString());
        assertEquals("{Ariyur North=2.25, Ariyur South=0}", rows(blocks).toString());
        Activity crops = follow(tap(blocks, 0));
        assertEquals("{Paddy=2, Blackgram=0.25}", rows(crops).toString());
        Activity classes = follow(tap(crops, 0));
        assertEquals("{Certified=2}", rows(classes).toString());
        Activity varieties = follow(tap(classes, 0));
        assertEquals("{ADT 43=2000}", rows(varieties).toString());
        Activity dealers = follow(tap(varieties, 0));
        assertEquals("ADT 43 ( Units in KG )", dealers.getTitle().toString());
        assertEquals("{Green Field Seeds=1500, Farmers Agro Centre=500}", rows(dealers).toString());

        assertEquals("{No Data Found=}", rows(follow(tap(blocks, 1))).toString());

        server.stop(0);
        Activity down = Robolectric.buildActivity(DistrictActivity.class).setup().get();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(rows(down).isEmpty());
    }

    @Test
    public void callButtonDialsTheDealer() {
        Activity dealers = dealers("11");
        ((View) dealers.findViewById(R.id.recycler_view)).findViewById(R.id.call).performClick();
        Intent call = shadowOf(dealers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + DEALER_PHONE, call.getDataString());

        Activity none = dealers("12");
        assertEquals("{No Data Found=}", rows(none).toString());
        ((View) none.findViewById(R.id.recycler_view)).findViewById(R.id.call).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    private LoginActivity logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneno)).setText(phone);
        login.findViewById(R.id.login_btn).performClick();
        settle();
        return login;
    }

    /** The entry screen behind the menu button with ADT 43 of Paddy, Certified chosen. */
    private Activity chosen(int screen) {
        Activity entry = openFromMenu(screen);
        pick(entry, R.id.crop_spinner, "Paddy");
        pick(entry, R.id.class_spinner, "Certified");
        pick(entry, R.id.variety_spinner, "ADT 43");
        return entry;
    }

    /** Submits the quantity on the entry screen; returns the toast. */
    private String submit(Activity entry, String quantity) {
        ((EditText) entry.findViewById(R.id.quantity)).setText(quantity);
        entry.findViewById(R.id.submit).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void pick(Activity entry, int spinnerId, String item) {
        Spinner spinner = entry.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** What the browse shows that the logged-in dealer holds of ADT 43, in KG. */
    private int dealerStock() {
        return Integer.parseInt(rows(dealers("11")).get("Green Field Seeds"));
    }

    private Activity dealers(String block) {
        Intent intent = new Intent().putExtra("block_id", block).putExtra("variety_id", "111").putExtra("title", "ADT 43");
        Activity dealers = Robolectric.buildActivity(AgentActivity.class, intent).setup().get();
        settle();
        return dealers;
    }

    private Activity openFromMenu(int button) {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(button).performClick();
        return follow(menu);
    }

    private String loadedUrl(Activity report) {
        return shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    private Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity tap(Activity list, int position) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView view = list.findViewById(R.id.recycler_view);
        View row = view.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return list;
    }

    private Map<String, String> rows(Activity list) {
        RecyclerView view = list.findViewById(R.id.recycler_view);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.dist_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.urea)).getText().toString());
        }
        return rows;
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Seed_Dealer_detail", Context.MODE_PRIVATE);
    }

    /** Runs the queued AsyncTasks and what they post to the main looper until nothing is left. */
    private void settle() {
        do {
            shadowOf(getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }
}
