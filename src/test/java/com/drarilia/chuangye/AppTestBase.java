package com.drarilia.chuangye;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarilia.chuangye.db.SharedPreferencesDB;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Runs each test against a fresh stub server (seeded from stubs/seed.json) on a free port, with
 * HttpUtil pointed at it, and drives the app the way its own screens hand on to each other.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed's demo account. */
    protected static final String DEMO_ID = "1", DEMO_ACCOUNT = "13800000000", DEMO_PASSWORD = "123456";

    protected StubServer server;
    protected SharedPreferencesDB prefs;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        HttpUtil.host = "http://127.0.0.1:" + server.port() + "/";
        prefs = SharedPreferencesDB.getInstance(RuntimeEnvironment.getApplication());
        // The instance outlives a test: each test starts as a first launch with nothing stored.
        prefs.setFirst(true);
        prefs.setUserId("");
        prefs.setPhone("");
        prefs.setHistorySearch("");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Consent given earlier; with logIn the demo account is stored as the signed-in user. */
    protected void launchedBefore(boolean logIn) {
        prefs.setFirst(false);
        prefs.setUserId(logIn ? DEMO_ID : "");
        prefs.setPhone(logIn ? DEMO_ACCOUNT : "");
    }

    /** Launches the app as the launcher does and follows the splash to the screen it opens. */
    protected Activity startApp() {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        return follow();
    }

    /** Starts the activity that the app last asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow() {
        Intent intent = started();
        assertNotNull("no screen was opened", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background requests answer until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    protected void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    protected void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Runs the list's pull-to-refresh listener, as a pull down ends (Robolectric never ends the pull). */
    protected void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The mipmap a view's background was made from. */
    protected static int icon(Activity activity, int id) {
        return icon(activity.getWindow().getDecorView(), id);
    }

    protected static int icon(View root, int id) {
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    protected String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }
}
