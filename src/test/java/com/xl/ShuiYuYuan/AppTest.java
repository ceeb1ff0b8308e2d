/*
 * Base for Robolectric tests. Each test class starts one local server and puts its url in
 * api.host, so RetrofitRequest.create sends requests there. Activities opened through start are
 * closed after each test, and the helpers log in through the UI and read views.
 */
package com.xl.ShuiYuYuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.xl.ShuiYuYuan.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

/**
 * Runs the app as the start does: the news API stand-in serves it, and each test's activities are
 * closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static NewsApiServer server;
    /**
     * JUnit makes a new instance for each test, so this starts empty every time.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new NewsApiServer();
        // Must be set before any activity creates a request, since create reads the property then.
        System.setProperty("api.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.host");
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            // Closing drives each activity through onDestroy, so BaseActivity unregisters it and
            // the shared default bus does not keep an earlier test's activity as a subscriber.
            controller.close();
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so DialogUtils already holds this activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        Screen.settle(100);
        return controller.get();
    }

    MainActivity main() {
        return start(MainActivity.class, null);
    }

    /** A main screen, logged in, on the tab whose button is given. */
    MainActivity loggedIn(int tab) {
        MainActivity activity = main();
        // Robolectric gives each test fresh preferences, so the account stored here lasts only for
        // this test.
        login(activity, "driver", "secret");
        activity.findViewById(tab).performClick();
        Screen.settle(1000);
        return activity;
    }

    /** Logs in through the login page that tab 2 opens. */
    void login(MainActivity activity, String account, String password) {
        // This works only while no account is stored; when logged in, tab 2 opens its own page and
        // et_account is not found.
        activity.findViewById(R.id.rl_btn_tab2).performClick();
        Screen.settle(100);
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        Screen.settle(500);
    }

    static Fragment top(MainActivity activity) {
        // The overlay in fl_top, or null when none is open.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_top);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    static boolean tinted(Activity activity, int textId) {
        // True when the label's current color equals R.color.primary.
        return ((TextView) activity.findViewById(textId)).getCurrentTextColor() == ContextCompat.getColor(activity, R.color.primary);
    }

    static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
