/*
 * Robolectric tests that drive the app's splash, login and main activities from a fresh launch,
 * and check dialogs, toasts, stored preferences and the activity each step opens. They rely on
 * helpers inherited from AccountTestBase, such as prefs, startApp, click, follow and waitForToast.
 * The registration and login steps wait for the toast that answers each request. Two paths end the
 * app with System.exit, so expectExit turns that exit into an exception the test can catch.
 */
package com.drarilia.chuangye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarilia.chuangye.fragment.*;
import com.drarilia.chuangye.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

/** The launch, the agreement pages, registration and login, and the four tabs. */
public class StartAccountTest extends AccountTestBase {

    @Test
    public void firstLaunchAsksConsentOnceThenOpensLogin() {
        // The first launch shows the consent dialog. Cancelling it must exit the process and leave
        // the first-launch flag set, so the next launch asks again.
        startSplash();
        expectExit(() -> clickDialog(R.id.cancle_btn));
        assertTrue(prefs.isFirst());

        // On the second launch the dialog is showing and no activity has been started while it
        // waits for an answer.
        Activity splash = startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(started());
        TextView content = dialog.findViewById(R.id.content_text);
        // The dialog text holds clickable spans. The first opens the user agreement and the second
        // the privacy policy, and each page is checked by its title and path.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertPage(follow(), "用户协议", "agreement/user");
        links[1].onClick(content);
        assertPage(follow(), "隐私政策", "agreement/privacy");

        // Agreeing hides the dialog, clears the first-launch flag, finishes the splash and opens
        // login.
        clickDialog(R.id.sure_btn);
        assertFalse(dialog.isShowing());
        assertFalse(prefs.isFirst());
        assertTrue(splash.isFinishing());
        assertTrue(follow() instanceof LoginActivity);

        // A later launch goes on without asking.
        prefs.setUserId(DEMO_ID);
        // With a stored user id the launch goes straight to MainActivity. The latest dialog is
        // still the old one, which shows that no new consent dialog appeared.
        assertTrue(startApp() instanceof MainActivity);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerThenLogIn() {
        launchedBefore(false);
        Activity login = startApp();
        assertPage(open(login, R.id.login_protocol), "用户协议", "agreement/user");
        assertPage(open(login, R.id.login_yin), "隐私政策", "agreement/privacy");

        // skip_text switches the form between register and login, and the button text shows which
        // mode is current.
        click(login, R.id.skip_text);
        assertEquals("注册", text(login, R.id.login_text));
        logIn(login, "13700000000", "abc123");
        waitForToast("注册成功");
        // Sending the same account a second time is refused.
        click(login, R.id.login_text);
        waitForToast("账号已存在");

        click(login, R.id.skip_text);
        assertEquals("登录", text(login, R.id.login_text));
        click(login, R.id.login_text);
        waitUntil("logged in", login::isFinishing);
        assertEquals("13700000000", prefs.getPhone());
        // The stored id is the one the server gave the newly registered account.
        assertEquals("3", prefs.getUserId());
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void loginWarningsSendNothingAndRefusalShows() throws Exception {
        launchedBefore(false);
        Activity login = startApp();
        // Each missing input is caught locally with its own toast: the account first, then the
        // password, then the agreement box.
        click(login, R.id.login_text);
        assertEquals("账号不能为空", toast());
        type(login, R.id.phone_edit, DEMO_ACCOUNT);
        click(login, R.id.login_text);
        assertEquals("密码不能为空", toast());
        type(login, R.id.pwd_edit, DEMO_PASSWORD);
        click(login, R.id.login_text);
        assertEquals("请阅读用户协议和隐私政策", toast());
        // The pause and idle give any request that did go out time to come back, so the null start
        // and empty user id show that no login happened.
        Thread.sleep(500);
        idle();
        assertNull(started());
        assertEquals("", prefs.getUserId());

        // Once the box is ticked, a wrong password reaches the server. Its refusal is shown as a
        // toast and the login screen stays open.
        click(login, R.id.login_ag);
        type(login, R.id.pwd_edit, "000000");
        click(login, R.id.login_text);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void skipOpensTabsWhichSwitchAndBackTwiceExits() {
        launchedBefore(false);
        Activity login = startApp();
        // Skipping login opens the tabs without an account and finishes the login screen.
        MainActivity main = open(login, R.id.skip_login_Text);
        assertTrue(login.isFinishing());
        ViewPager pager = main.findViewById(R.id.viewpager);
        int[] boxes = {R.id.home_box, R.id.find_box, R.id.forum_box, R.id.my_box};
        int[] texts = {R.id.home_text, R.id.find_text, R.id.forum_text, R.id.my_text};
        Class<?>[] pages = {HomeFragment.class, InformationFragment.class, StateFragment.class, MyFragment.class};
        // Tabs are clicked out of order so that each click moves the pager, and the last click
        // returns to tab 0.
        for (int i : new int[]{3, 1, 2, 0}) {
            click(main, boxes[i]);
            // Idling a second lets the page change and the fragments' visibility settle before the
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(i, pager.getCurrentItem());
            // Only the selected tab's label takes tab_color, and the other three show text8.
            for (int j = 0; j < 4; j++) {
                int color = main.getResources().getColor(j == i ? R.color.tab_color : R.color.text8);
                assertEquals(color, ((TextView) main.findViewById(texts[j])).getCurrentTextColor());
            }
            // The fragment with its user-visible hint set is taken as the one on screen. If
            // several have it set, the last one in the manager's list wins.
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                shown = f.getUserVisibleHint() ? f : shown;
            }
            assertEquals(pages[i], shown.getClass());
        }
        pager.setCurrentItem(2, false); // a swipe to the forum lights its tab
        assertEquals(main.getResources().getColor(R.color.tab_color), ((TextView) main.findViewById(R.id.forum_text)).getCurrentTextColor());

        // The first Back only warns. The second must exit with status 0 and start an intent in the
        // home category.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", toast());
        expectExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Runs an action that must end the process with System.exit(0), caught here. */
    private static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exit is stopped, and the exit status travels
        // in the exception message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the catch below does not take, so an action
            // that returns without exiting fails the test.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Putting the previous manager back in finally leaves later tests with their normal
            // exit and permission checks.
            System.setSecurityManager(previous);
        }
    }

    private Activity startSplash() {
        // setup creates, starts and resumes the splash, just as a launcher MAIN intent would.
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }
}
