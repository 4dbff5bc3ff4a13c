/*
 * Robolectric tests of the project screens, all run against the test server held by the base
 * class. Covered are the home list and its three drop-down filters, the search bar shared by three
 * tabs, the detail screen with like and collect, publishing, my projects and my collection. The
 * helpers walk the drop-down menu by child positions: child 0 is the tab strip, and child 2 holds
 * the content (its child 0) and the popup lists (its child 2, one ListView per tab). row builds
 * rows through the adapter, so checks work on rows that are not on screen. call reads server
 * endpoints directly to confirm what was or was not stored.
 */
package com.drarilia.chuangye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarilia.chuangye.fragment.HomeFragment;
import com.drarilia.chuangye.fragment.InformationFragment;
import com.drarilia.chuangye.fragment.MyFragment;
import com.drarilia.chuangye.fragment.StateFragment;
import com.drarilia.chuangye.model.ProjectModel;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.ui.CollectActivity;
import com.drarilia.chuangye.ui.LoginActivity;
import com.drarilia.chuangye.ui.MyProjectActivity;
import com.drarilia.chuangye.ui.ProjectDetailActivity;
import com.drarilia.chuangye.ui.PublishActivity;
import com.drarilia.chuangye.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Projects: the home list and its filters, the search bar, detail, publish, my projects and my collection. */
public class ProjectsTest extends AppTestBase {

    // ---- jobs ----

    @Test
    public void homeListsProjectsFiltersByEveryChosenLabelAndOpensDetail() {
        // The home tab shows without further taps, so its fragment and list can be looked up right
        // after startup.
        launchedBefore(true);
        FragmentActivity main = (FragmentActivity) startApp();
        View home = fragment(main, HomeFragment.class).getView();
        ListView list = homeList(home);
        // The demo data gives the home list five projects.
        waitUntil("home rows", () -> list.getAdapter().getCount() == 5);
        View row = row(list, 0);
        assertEquals("小程序外包工作室", text(row, R.id.content_text));
        assertEquals("乡村小李", text(row, R.id.username_text));
        assertEquals("2026-12-03 20:10", text(row, R.id.time_text));
        assertEquals("浏览 17", text(row, R.id.see_text));
        assertEquals("点赞 1", text(row, R.id.like_text));

        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.dropDownMenu);
        // The popup container holds one list per tab: index 0 has five industry labels, index 1
        // four funds labels and index 2 four ratio labels.
        ViewGroup popups = (ViewGroup) ((ViewGroup) tabs.getChildAt(2)).getChildAt(2);
        ListView funds = (ListView) popups.getChildAt(1);
        // The label lists load asynchronously, so the filters are used only after all three are
        // filled.
        waitUntil("label lists", () -> funds.getCount() == 4 && ((ListView) popups.getChildAt(0)).getCount() == 5
                && ((ListView) popups.getChildAt(2)).getCount() == 4);
        // Tapping the funds tab opens its list; tapping the same tab again hides the whole popup
        // container.
        click(tab(tabs, 1));
        assertEquals(View.VISIBLE, funds.getVisibility());
        click(tab(tabs, 1));
        assertEquals(View.GONE, popups.getVisibility());

        // Choosing row 1 of the funds list puts its label on the tab, closes the popup and colours
        // only the chosen row with tab_color.
        choose(tabs, 1, 1);
        assertEquals("1-5万", tab(tabs, 1).getText().toString());
        assertEquals(View.GONE, popups.getVisibility());
        assertEquals(main.getColor(R.color.text_color), ((TextView) row(funds, 0)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.tab_color), ((TextView) row(funds, 1)).getCurrentTextColor());
        // Filters combine: 1-5万 alone leaves two projects, adding 30%-50% leaves one, and the
        // industry 电子商务 leaves none.
        waitUntil("funds filter", () -> names(list).equals("少儿编程周末班,县域农产品直播带货"));
        choose(tabs, 2, 2);
        assertEquals("30%-50%", tab(tabs, 2).getText().toString());
        waitUntil("funds and ratio", () -> names(list).equals("少儿编程周末班"));
        choose(tabs, 0, 2);
        assertEquals("电子商务", tab(tabs, 0).getText().toString());
        // With no match, the empty box shows and the list's parent is hidden; choosing industry 1
        // restores the single match.
        waitUntil("nothing matches", () -> home.findViewById(R.id.empty_box).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
        choose(tabs, 0, 1);
        waitUntil("list again", () -> names(list).equals("少儿编程周末班"));
        assertEquals(View.GONE, home.findViewById(R.id.empty_box).getVisibility());

        tap(list, 0);
        ProjectDetailActivity detail = follow();
        waitUntil("detail", () -> "少儿编程周末班".equals(text(detail, R.id.title_text)));
    }

    @Test
    public void searchBarOfEveryTabOpensPublishAndSearch() {
        launchedBefore(true);
        FragmentActivity main = (FragmentActivity) startApp();
        // The forum tab is opened before the three search bars are checked in turn.
        click(main, R.id.forum_box);
        for (Class<? extends Fragment> tab : java.util.List.of(HomeFragment.class, InformationFragment.class, StateFragment.class)) {
            View bar = fragment(main, tab).getView();
            EditText search = bar.findViewById(R.id.search_edit);
            search.setText("茶饮");
            // The done action must start nothing; only the search action opens the search screen,
            // with the text as the "key" extra.
            search.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertNull(tab.getSimpleName(), started());
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Intent intent = started();
            assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("茶饮", intent.getStringExtra("key"));
            View add = bar.findViewById(R.id.add_img);
            // The news tab hides its add button; the home and forum tabs open PublishActivity from
            // it.
            if (tab == InformationFragment.class) {
                assertEquals(View.GONE, add.getVisibility());
            } else {
                click(add);
                assertEquals(PublishActivity.class.getName(), started().getComponent().getClassName());
            }
            // All three tabs hide the banner.
            assertEquals(View.GONE, bar.findViewById(R.id.bannerView).getVisibility());
        }
    }

    @Test
    public void detailShowsEveryFieldAndLikeAndCollectToggleThroughTheServer() {
        launchedBefore(true);
        // Row 4 of the home list is the tea shop project.
        ProjectDetailActivity detail = openFromHome((FragmentActivity) startApp(), 4);
        waitUntil("detail", () -> "社区鲜果茶饮店".equals(text(detail, R.id.title_text)));
        assertEquals("餐饮美食", text(detail, R.id.industry_text));
        assertEquals("5-10万", text(detail, R.id.startup_funds_text));
        assertEquals("30%-50%", text(detail, R.id.profit_ratio_text));
        assertEquals("13800000000", text(detail, R.id.phone_value_text));
        assertEquals("10001", text(detail, R.id.qq_value_text));
        assertEquals("wang_cy", text(detail, R.id.wechat_value_text));
        assertTrue(text(detail, R.id.content_text).startsWith("在成熟社区门口开一家鲜果茶饮店"));
        assertEquals("2026-11-02 10:30", text(detail, R.id.time_text));
        // The detail screen puts two spaces after 浏览, unlike the list rows.
        assertEquals("浏览  37", text(detail, R.id.see_text));
        assertEquals("创业小王", text(detail, R.id.username_text));
        assertEquals(R.mipmap.info_like_n, icon(detail, R.id.like_button));
        assertEquals(R.mipmap.detail_collect_n, icon(detail, R.id.collect_button));

        // Each toggle shows a toast from the server's answer before the icon changes. Collect
        // stays on after like is undone, so the two toggles are independent.
        click(detail, R.id.like_button);
        waitForToast("点赞成功");
        waitUntil("liked", () -> icon(detail, R.id.like_button) == R.mipmap.info_like_h);
        click(detail, R.id.collect_button);
        waitForToast("收藏成功");
        waitUntil("collected", () -> icon(detail, R.id.collect_button) == R.mipmap.detail_collect_h);
        click(detail, R.id.like_button);
        waitForToast("取消点赞");
        waitUntil("unliked", () -> icon(detail, R.id.like_button) == R.mipmap.info_like_n);
        assertEquals(R.mipmap.detail_collect_h, icon(detail, R.id.collect_button));
        click(detail, R.id.back_text);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailLoggedOutSendsLikeAndCollectToLogin() throws Exception {
        launchedBefore(false);
        LoginActivity login = (LoginActivity) startApp();
        // Skipping login opens the main screen as a logged-out user.
        click(login, R.id.skip_login_Text);
        ProjectDetailActivity detail = openFromHome(follow(), 0);
        waitUntil("detail", () -> "小程序外包工作室".equals(text(detail, R.id.title_text)));
        for (int button : new int[]{R.id.like_button, R.id.collect_button}) {
            // While logged out, both buttons start LoginActivity with the int extra "type" set to
            // 1.
            click(detail, button);
            Intent intent = started();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("type", 0));
        }
        // The server's detail for project 5 as seen by user 2 must still report "like":1.
        assertTrue(call("cy/project/detail?project_id=5&user_id=2").contains("\"like\":1"));
    }

    @Test
    public void publishedProjectShowsInHomeAfterRefreshAndInMyProjects() throws Exception {
        launchedBefore(true);
        FragmentActivity main = (FragmentActivity) startApp();
        View home = fragment(main, HomeFragment.class).getView();
        ListView list = homeList(home);
        waitUntil("home rows", () -> list.getAdapter().getCount() == 5);
        // The add button on the home tab opens PublishActivity.
        click(home.findViewById(R.id.add_img));
        PublishActivity publish = follow();
        fill(publish, "社区洗衣店");
        // Each pick opens the select dialog and taps a row: row 0 of industries, row 3 of funds,
        // row 1 of ratios.
        pick(publish, R.id.industry_edit, 0, "餐饮美食");
        pick(publish, R.id.initial_capital_edit, 3, "10万以上");
        pick(publish, R.id.ratio_edit, 1, "10%-30%");
        ImageView coverImage = publish.findViewById(R.id.cover_image);
        // The placeholder drawable shown before any cover is chosen; the cover counts as shown
        // once the drawable differs from it.
        Drawable plus = coverImage.getDrawable();
        click(publish, R.id.cover_image);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.xiance_text));
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri picture = Uri.parse("content://media/cover.jpg");
        shadowOf(publish.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        // The cover is the server's first upload in this test, so its URL ends in img1.jpg on the
        // server's port.
        String cover = "http://127.0.0.1:" + server.port() + "/uploads/img1.jpg";
        waitUntil("cover shown", () -> coverImage.getDrawable() != null && coverImage.getDrawable() != plus);
        click(publish, R.id.publish_text);
        // With only the details text empty, publishing stops with a toast that asks for it.
        assertEquals("请填写项目详情", latestToast());
        ((TextView) publish.findViewById(R.id.content_edit)).setText("社区门口的自助洗衣店");
        click(publish, R.id.publish_text);
        waitForToast("发布成功");
        assertTrue(publish.isFinishing());

        pullToRefresh((SwipeRefreshLayout) list.getParent());
        // Refreshing must add the new project, giving six rows with it first, and every field must
        // match what was entered.
        waitUntil("new project listed", () -> list.getAdapter().getCount() == 6);
        ProjectModel added = (ProjectModel) list.getAdapter().getItem(0);
        assertEquals("社区洗衣店", added.project_name);
        assertEquals(cover, added.project_image);
        assertEquals("餐饮美食/10万以上/10%-30%/13800000000/10001/wang_cy/社区门口的自助洗衣店", String.join("/", added.industry,
                added.startup_funds, added.profit_ratio, added.phone_number, added.qq_number, added.wechat_number, added.project_details));
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        MyProjectActivity mine = openMine(main, R.id.project_box);
        ListView rows = mine.findViewById(R.id.listview);
        // My projects lists the new project first among five.
        waitUntil("my projects", () -> rows.getCount() == 5);
        assertEquals("社区洗衣店", text(row(rows, 0), R.id.content_text));
    }

    @Test
    public void publishNamesEachEmptyFieldInOrderSendsNothingAndCancelCloses() throws Exception {
        launchedBefore(true);
        FragmentActivity main = (FragmentActivity) startApp();
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.add_img));
        PublishActivity publish = follow();
        // Eight messages for seven text fields and the cover. Each press reports the first empty
        // field, and the test then fills that field with "x". The eighth press, with all text
        // filled, asks for the cover.
        String[] messages = {"项目名称不能为空", "请选择所属行业", "请选择启动资金", "请选择利润比例", "请填写手机号",
                "请填写QQ号码", "请填写微信号码", "请选择项目封面图片"};
        int[] fields = {R.id.title_edit, R.id.industry_edit, R.id.initial_capital_edit, R.id.ratio_edit,
                R.id.phone_edit, R.id.qq_edit, R.id.wechat_edit};
        for (int i = 0; i < messages.length; i++) {
            click(publish, R.id.publish_text);
            assertEquals(messages[i], latestToast());
            if (i < fields.length) {
                ((TextView) publish.findViewById(fields[i])).setText("x");
            }
        }
        // No validation failure closes the screen.
        assertFalse(publish.isFinishing());
        // No project named "x" reaches the server for user 1.
        assertFalse(call("cy/project/myProject?user_id=1").contains("\"project_name\":\"x\""));
        click(publish, R.id.cancel_text);
        assertTrue(publish.isFinishing());
    }

    @Test
    public void myProjectsShowStatusIconsOpenDetailAndGoBack() {
        launchedBefore(true);
        MyProjectActivity mine = openMine((FragmentActivity) startApp(), R.id.project_box);
        assertEquals("我的项目", text(mine, R.id.title_text));
        ListView rows = mine.findViewById(R.id.listview);
        // The demo user has four projects of their own.
        waitUntil("my projects", () -> rows.getCount() == 4);
        assertEquals("无人售货柜加盟", text(row(rows, 0), R.id.content_text));
        // The first three rows show the jujie, shenhe and fabu status icons in that order.
        assertEquals(R.mipmap.jujie, icon(row(rows, 0), R.id.type_img));
        assertEquals(R.mipmap.shenhe, icon(row(rows, 1), R.id.type_img));
        assertEquals(R.mipmap.fabu, icon(row(rows, 2), R.id.type_img));
        assertEquals("浏览 21", text(row(rows, 2), R.id.see_text));
        assertEquals(View.GONE, mine.findViewById(R.id.empty_box).getVisibility());
        tap(rows, 1);
        ProjectDetailActivity detail = follow();
        waitUntil("detail", () -> "校园二手书平台".equals(text(detail, R.id.title_text)));
        // Back on my projects closes that screen itself.
        click(mine, R.id.back_text);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void myProjectsAndCollectionShowTheEmptyBoxOrTheServersRefusal() throws Exception {
        // Registers another account through the server; the test then runs as user 3.
        call("cy/user/register?account=13700000000&password=1");
        launchedBefore(true);
        prefs.setUserId("3");
        FragmentActivity main = (FragmentActivity) startApp();
        // For user 3, both my projects and my collection show the empty box instead of the list.
        for (int box : new int[]{R.id.project_box, R.id.collect_box}) {
            Activity screen = openMine(main, box);
            waitUntil("empty box", () -> screen.findViewById(R.id.empty_box).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.listview).getVisibility());
        }
        // For an unknown user id, the server's refusal appears as a toast and the screen keeps the
        // empty box.
        prefs.setUserId("99");
        Activity screen = openMine(main, R.id.project_box);
        waitForToast("用户不存在");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_box).getVisibility());
    }

    @Test
    public void collectionListsCollectedProjectsOpensDetailAndEmptiesWhenUncollected() {
        launchedBefore(true);
        FragmentActivity main = (FragmentActivity) startApp();
        CollectActivity collect = openMine(main, R.id.collect_box);
        assertEquals("我的收藏", text(collect, R.id.title_text));
        ListView rows = collect.findViewById(R.id.listview);
        // The demo user has collected one project.
        waitUntil("collected", () -> rows.getCount() == 1);
        assertEquals("县域农产品直播带货", text(row(rows, 0), R.id.content_text));
        assertEquals("乡村小李", text(row(rows, 0), R.id.username_text));
        tap(rows, 0);
        ProjectDetailActivity detail = follow();
        // Opened from the collection, the detail shows the collected icon.
        waitUntil("detail", () -> icon(detail, R.id.collect_button) == R.mipmap.detail_collect_h);
        click(detail, R.id.collect_button);
        waitForToast("取消收藏");
        // Reopening the collection after uncollecting shows the empty box.
        CollectActivity again = openMine(main, R.id.collect_box);
        waitUntil("empty box", () -> again.findViewById(R.id.empty_box).getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    private <T extends Fragment> T fragment(FragmentActivity main, Class<T> type) {
        // Returns the first attached fragment of the given type and fails the test when none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private ListView homeList(View home) {
        // The content area is child 0 of the menu's child 2; its first ListView child is the home
        // list.
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.dropDownMenu)).getChildAt(2)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ListView) {
                return (ListView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private TextView tab(ViewGroup menu, int i) {
        // Tab i is child i of the menu's tab strip.
        return (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(i);
    }

    private void choose(ViewGroup menu, int tab, int label) {
        click(tab(menu, tab));
        // Opens the tab, then taps row label in that tab's popup list, whose index equals the
        // tab's index.
        tap((ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(tab), label);
    }

    private ProjectDetailActivity openFromHome(FragmentActivity main, int row) {
        ListView list = homeList(fragment(main, HomeFragment.class).getView());
        // The list must be filled before a row can be tapped.
        waitUntil("home rows", () -> list.getAdapter().getCount() == 5);
        tap(list, row);
        return follow();
    }

    private <T extends Activity> T openMine(FragmentActivity main, int box) {
        // Switches to the my tab and taps the given entry; follow() returns the screen that entry
        // starts.
        click(main, R.id.my_box);
        click(fragment(main, MyFragment.class).getView().findViewById(box));
        return follow();
    }

    /**
     * Fills the project name and the three contact fields; the drop-downs, cover and details are
     * set separately.
     */
    private void fill(PublishActivity publish, String name) {
        ((TextView) publish.findViewById(R.id.title_edit)).setText(name);
        ((TextView) publish.findViewById(R.id.phone_edit)).setText("13800000000");
        ((TextView) publish.findViewById(R.id.qq_edit)).setText("10001");
        ((TextView) publish.findViewById(R.id.wechat_edit)).setText("wang_cy");
    }

    /**
     * Waits until the select dialog is showing and its list has more than row entries, since the
     * options load asynchronously.
     */
    private void pick(PublishActivity publish, int field, int row, String name) {
        click(publish, field);
        waitUntil("select dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getCount() > row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.listview), row);
        // Tapping an option must close the dialog and show the option in the field.
        assertFalse(dialog.isShowing());
        assertEquals(name, text(publish, field));
    }

    private View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row, so any position can be read
        // whether or not it is on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private void tap(ListView list, int i) {
        // Position and id are both i; idle then runs the work the click posts, such as starting an
        // activity.
        list.performItemClick(row(list, i), i, i);
        idle();
    }

    /**
     * Joins the project names in adapter order with commas; an empty adapter gives "".
     */
    private String names(ListView list) {
        Adapter adapter = list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(((ProjectModel) adapter.getItem(i)).project_name);
        }
        return names.toString();
    }

    private String latestToast() {
        // Reads the message text from the latest toast's view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private String call(String path) {
        // Sends a GET to the server path and returns the body as UTF-8.
        try (InputStream in = new URL(HttpUtil.host + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // A failed request yields "" instead of an exception.
            return "";
        }
    }
}
