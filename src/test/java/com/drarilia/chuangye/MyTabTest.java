/*
 * Tests the "my" tab and the screens reached from it, against the stub server's seeded demo
 * account. The tests cover rows that ask for login when no user is stored, server data and logout
 * when one is, feedback and points, and settings screens such as agreement pages, the version
 * page, cache clearing, password change and account removal. Each test sets the stored login
 * first, then walks the screens with the shared helpers of the base classes. settings() reaches
 * the settings screen through the tab.
 */
package com.drarilia.chuangye;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.drarilia.chuangye.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The "my" tab: its rows logged out and in, logout, feedback, points, and the settings screens. */
public class MyTabTest extends AccountTestBase {

    @Test
    public void loggedOutRowsAskForLoginWhichReturnsToTheTab() {
        launchedBefore(false);
        click(startApp(), R.id.skip_login_Text);
        // The main screen is built with its controller kept, so the test can pause it while login
        // covers it and resume it afterwards.
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, started()).setup();
        MainActivity main = tabs.get();
        click(main, R.id.my_box);
        for (int id : new int[]{R.id.name_text, R.id.point_box, R.id.collect_box, R.id.update_box, R.id.project_box,
                R.id.state_box}) {
            click(my(main, id));
            // Every logged-out row opens login with type 1 rather than its own screen.
            assertOpened(LoginActivity.class);
        }
        Activity settings = open(main, R.id.setting_box);
        for (int id : new int[]{R.id.pwd_box, R.id.zhuxiao_box}) {
            click(settings, id);
            assertOpened(LoginActivity.class);
        }
        click(my(main, R.id.name_text));
        // Pausing stands for the login screen covering the tab.
        tabs.pause();
        Activity login = follow();
        logIn(login, DEMO_ACCOUNT, DEMO_PASSWORD);
        waitUntil("login closes", login::isFinishing);
        // A successful login only closes itself and starts no other screen, so the tab comes back.
        assertNull(started());
        // Resuming the tab reloads it, and the name then comes from the server.
        tabs.resume();
        waitUntil("name", () -> "创业小王".equals(text(my(main, R.id.name_text))));
    }

    @Test
    public void loggedInShowsServerDataRowsOpenScreensAndLogout() {
        launchedBefore(true);
        MainActivity main = myTab();
        waitUntil("name", () -> "创业小王".equals(text(my(main, R.id.name_text))));
        assertEquals("50", text(main, R.id.point_text));
        assertEquals("1", text(main, R.id.collect_text));
        int[] rows = {R.id.point_box, R.id.collect_box, R.id.update_box, R.id.project_box, R.id.state_box,
                R.id.setting_box};
        Class<?>[] screens = {MyPointsActivity.class, CollectActivity.class, PersonalInfoActivity.class,
                MyProjectActivity.class, MyStateActivity.class, SettingActivity.class};
        // Rows and screens are paired by index; each row opens its screen with no login type.
        for (int i = 0; i < rows.length; i++) {
            click(my(main, rows[i]));
            assertOpened(screens[i]);
        }

        click(main, R.id.logout_btn);
        assertEquals("是否退出登录？", text(ShadowDialog.getLatestDialog().findViewById(R.id.content_text)));
        clickDialog(R.id.cancle_btn);
        // Cancelling the logout dialog starts nothing.
        assertNull(started());
        click(main, R.id.logout_btn);
        clickDialog(R.id.sure_btn);
        // An empty concatenation proves both the stored id and the phone were cleared.
        assertEquals("", prefs.getUserId() + prefs.getPhone());
        // Logout restarts at the splash, which opens the login screen.
        assertTrue(follow() instanceof SplashActivity);
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void feedbackRefusedWhenEmptyThenSentAndClosed() {
        launchedBefore(true);
        Activity feedback = open(myTab(), R.id.feed_box);
        click(feedback, R.id.submit_btn);
        waitForToast("反馈内容不能为空");
        // Empty feedback is refused before any request and the screen stays open.
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.content_edit, "希望增加项目筛选");
        click(feedback, R.id.submit_btn);
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void pointsShowTotalIncomeThenExpense() {
        launchedBefore(true);
        Activity points = open(myTab(), R.id.point_box);
        waitUntil("total", () -> "50".equals(text(points, R.id.count_text)));
        ListView list = points.findViewById(R.id.listview);
        // The income rows are listed first, newest first. The expense tab replaces them in the
        // same list.
        assertRows(list, "连续签到奖励 2026-12-01 08:05 +10", "发布项目“社区鲜果茶饮店” 2026-11-02 10:31 +20",
                "新用户注册赠送积分 2026-10-01 09:00 +100");
        click(points, R.id.zhichu_text);
        assertRows(list, "兑换创业课程优惠券 2026-12-10 19:45 -30", "项目置顶三天 2026-11-05 14:20 -50");
    }

    @Test
    public void settingsPagesVersionAndClearCache() throws Exception {
        launchedBefore(true);
        // Writes a 2 MiB file where the app's external files go. Settings shows its size as 2M,
        // and after clearing shows 0M. mkdirs() must return true, so the directory must not exist
        // yet.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.drarilia.chuangye/files");
        assertTrue(dir.mkdirs());
        File cached = new File(dir, "cache.bin");
        Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        Activity settings = settings();
        assertEquals("2M", text(settings, R.id.clear_text));
        assertPage(open(settings, R.id.xieyi_box), "用户协议", "agreement/user");
        assertPage(open(settings, R.id.zhengce_box), "隐私政策", "agreement/privacy");
        Activity version = open(settings, R.id.version_box);
        assertEquals("创业项目 版本号：1.0", text(version, R.id.name_text) + " " + text(version, R.id.version_text));

        click(settings, R.id.clear_text);
        // Cancelling keeps the file; only confirming deletes it.
        clickDialog(R.id.cancle_btn);
        assertTrue(cached.exists());
        click(settings, R.id.clear_text);
        clickDialog(R.id.sure_btn);
        assertFalse(cached.exists());
        assertEquals("0M", text(settings, R.id.clear_text));
    }

    @Test
    public void passwordWarningsRefusalThenChange() {
        launchedBefore(true);
        Activity pwd = open(settings(), R.id.pwd_box);
        String[] warnings = {"原密码不能为空", "新密码不能为空", "确认密码不能为空"};
        int[] fields = {R.id.pwd_edit, R.id.new_pwd_edit, R.id.sure_pwd_edit};
        // Round i presses update while field i is still empty, so each warning is checked in order
        // without waiting. Each check runs before any request is sent. Then "654321" is typed into
        // that field.
        for (int i = 0; i < 3; i++) {
            click(pwd, R.id.update_pwd);
            assertEquals(warnings[i], toast());
            type(pwd, fields[i], "654321");
        }
        // With all three fields filled but the old password wrong, the server refuses.
        click(pwd, R.id.update_pwd);
        waitForToast("原密码错误");
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.pwd_edit, DEMO_PASSWORD);
        // A mismatched confirmation is caught before the request.
        type(pwd, R.id.sure_pwd_edit, "654320");
        click(pwd, R.id.update_pwd);
        assertEquals("两次输入的密码不一致", toast());
        type(pwd, R.id.sure_pwd_edit, "654321");
        click(pwd, R.id.update_pwd);
        waitForToast("修改成功！");
        assertTrue(pwd.isFinishing());
        // A changed password clears the stored user and opens login, where only the new password
        // is tried.
        assertEquals("", prefs.getUserId() + prefs.getPhone());
        Activity login = follow();
        logIn(login, DEMO_ACCOUNT, "654321");
        waitUntil("new password works", login::isFinishing);
    }

    @Test
    public void accountRemovalAsksThenCancelsAccount() {
        launchedBefore(true);
        Activity zhuxiao = open(settings(), R.id.zhuxiao_box);
        click(zhuxiao, R.id.zhuxiao_btn);
        clickDialog(R.id.cancle_btn);
        assertFalse(zhuxiao.isFinishing());
        click(zhuxiao, R.id.zhuxiao_btn);
        clickDialog(R.id.sure_btn);
        waitForToast("注销成功");
        assertTrue(zhuxiao.isFinishing());
        assertEquals("", prefs.getUserId());
        logIn(follow(), DEMO_ACCOUNT, DEMO_PASSWORD);
        // The removed account can no longer log in with its old password.
        waitForToast("账号或密码错误");
    }

    private Activity settings() {
        return open(myTab(), R.id.setting_box);
    }

    private static void assertRows(ListView list, String... rows) {
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is built through getView and flattened to title, time and points joined by
            // spaces, so every row can be checked without scrolling.
            assertEquals(rows[i], text(row.findViewById(R.id.title_text)) + " " + text(row.findViewById(R.id.time_text))
                    + " " + text(row.findViewById(R.id.points_text)));
        }
    }
}
