/*
 * Robolectric tests that drive the news tab of MainActivity and the search screen against the test
 * server held by the base class, checking rows, tabs and screens as well as what the server and
 * the stored preferences end up holding. The fields main and search carry the running activities
 * between helpers. openSearch reuses main when a test has already started it, then replaces search
 * with the newly started activity, so openSearch must run before search(...) and before any lookup
 * in search. page, assertTab and words read views by position, so they depend on the layouts'
 * child order.
 */
package com.drarilia.chuangye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarilia.chuangye.fragment.InformationFragment;
import com.drarilia.chuangye.ui.InformationDetailActivity;
import com.drarilia.chuangye.ui.MainActivity;
import com.drarilia.chuangye.ui.ProjectDetailActivity;
import com.drarilia.chuangye.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

/** News tab with its category tabs and articles, and the search screen. */
public class NewsSearchTest extends AppTestBase {

    /**
     * Set by the first test or by openSearch; JUnit builds a fresh test object per test, so it is
     * null when each test starts and openSearch launches the app only then.
     */
    private MainActivity main;
    /**
     * Replaced on every openSearch call; the search helper and the lookups in the tests always
     * read the latest search screen.
     */
    private SearchActivity search;

    /**
     * Advances the main looper's clock by one second, which runs every posted or delayed message
     * due in that time, such as the end of a page scroll or a layout pass.
     */
    private static void nextFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The news list of the page at position. */
    private ListView page(int position) {
        // Takes the first InformationFragment in the activity and gives null when none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) {
                // Page fragments are found by the tag "android:switcher:<pager id>:<position>",
                // the form a FragmentPagerAdapter gives its pages, in the news fragment's child
                // manager; a page not yet created makes this throw.
                return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                        .getView().findViewById(R.id.listview);
            }
        }
        return null;
    }

    /** Only the tab at selected is drawn bold and opaque. */
    private void assertTab(ViewGroup tabs, int selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // The tab text is the failure message, and the zero delta requires the exact alpha: 1
            // for the selected tab, 0.5 for all others.
            assertEquals(tab.getText() + "", i == selected ? 1f : 0.5f, tab.getAlpha(), 0);
            // A tab with no typeface set counts as not bold.
            assertEquals(i == selected, tab.getTypeface() != null && tab.getTypeface().getStyle() == Typeface.BOLD);
        }
    }

    @Test
    public void newsTabsFollowTapAndSwipeAndRowOpensArticle() throws Exception {
        launchedBefore(true);
        main = (MainActivity) startApp();
        click(main, R.id.find_box);
        ViewGroup bar = main.findViewById(R.id.tabbar);
        // The categories arrive asynchronously, so the tab strip is empty until the server
        // answers.
        waitUntil("categories", () -> bar.getChildCount() > 0);
        ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
        assertEquals("[创业政策, 行业资讯, 创业故事]", Arrays.toString(words(tabs)));
        ListView policy = page(0);
        waitUntil("news", () -> policy.getChildCount() > 0);
        View row = policy.getChildAt(0);
        assertEquals("返乡创业一次性补贴申领指南", text(row, R.id.title_text));
        assertEquals("2026-12-02 14:00", text(row, R.id.time_text));
        assertEquals("浏览 64", text(row, R.id.see_text));
        assertTab(tabs, 0);

        ViewPager pager = main.findViewById(R.id.view_pager);
        // Tapping the third category must move the pager straight to page 2 and restyle the tabs.
        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertTab(tabs, 2);
        waitUntil("stories", () -> page(2).getChildCount() > 0);
        assertEquals("程序员辞职开小程序工作室", text(page(2).getChildAt(0), R.id.title_text));

        // The tab's page scroll ends on a later frame.
        nextFrames();
        ((View) pager.getParent()).draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        // All events share t as their down time; each later event is stamped 30 ms after the
        // previous one.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            // Twelve events: DOWN at x=20, MOVEs at x=48 up to x=300 in steps of 28, and UP at
            // x=300 (min caps i at 10). This is a 280 px drag to the right in 330 ms, which takes
            // the pager back from page 2 to page 1.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 20 + Math.min(i, 10) * 28, 200, 0));
        }
        // Lets the pager settle on the page that the swipe chose before the position is read.
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTab(tabs, 1);

        ListView industry = page(1);
        waitUntil("industry news", () -> industry.getChildCount() > 0);
        // Position 0 and id 0 stand for the first row of the industry list.
        industry.performItemClick(industry.getChildAt(0), 0, 0);
        InformationDetailActivity detail = follow();
        View article = detail.getWindow().getDecorView();
        waitUntil("article", () -> text(article, R.id.news_title_text).length() > 0);
        assertEquals("资讯详情", text(article, R.id.title_text));
        assertEquals("素质教育培训需求持续上升", text(article, R.id.news_title_text));
        // The detail screen joins the time and the view count with two spaces.
        assertEquals("2026-12-06 11:20  浏览 96", text(article, R.id.time_text));
        assertTrue(text(article, R.id.content_text).startsWith("编程、科学实验和艺术类课程报名人数增加"));
        click(article.findViewById(R.id.back_text));
        assertTrue(detail.isFinishing());

        // With the server stopped, the refresh request fails. The list must then give way to the
        // empty box in its grandparent, and the refresh spinner must stop.
        server.stop();
        pullToRefresh((SwipeRefreshLayout) industry.getParent());
        waitUntil("empty box", () -> ((View) industry.getParent().getParent()).findViewById(R.id.empty_box)
                .getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, industry.getVisibility());
        assertFalse(((SwipeRefreshLayout) industry.getParent()).isRefreshing());
    }

    /** Opens search with key from the forum tab's search bar. */
    private EditText openSearch(String key) {
        // The app is started, and the forum tab opened, only on the first call in a test.
        if (main == null) {
            launchedBefore(true);
            main = (MainActivity) startApp();
            click(main, R.id.forum_box);
        }
        // The bar is looked up from the parent of fragment_box, which finds the first search_edit
        // anywhere in that subtree.
        EditText bar = ((View) main.findViewById(R.id.fragment_box).getParent()).findViewById(R.id.search_edit);
        bar.setText(key);
        // The search action starts SearchActivity with the typed key; follow() returns that new
        // activity.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search = follow();
        return search.findViewById(R.id.search_edit);
    }

    /** Taps the search button or a chip and waits for the results that replace the history panel. */
    private ListView search(View tap) {
        // The list is fetched before the tap, so the wait below sees the same ListView fill up.
        ListView list = search.findViewById(R.id.listview);
        click(tap);
        waitUntil("results", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // After results arrive, the history and hot panel (search_box) must be hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_box).getVisibility());
        return list;
    }

    @Test
    public void searchTabsFindProjectsPostsAndNewsThatOpenTheirDetails() {
        // The key typed on the main screen must arrive prefilled in the search screen's own box.
        EditText box = openSearch("茶饮");
        assertEquals("茶饮", box.getText().toString());
        ListView list = search(search.findViewById(R.id.search_text));
        assertEquals("社区鲜果茶饮店", text(list.getChildAt(0), R.id.content_text));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A project row starts ProjectDetailActivity with its id as the string extra "projectId";
        // the first tea result has id "1".
        Intent detail = started();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("projectId"));

        // Switching to the posts tab shows the history panel again until the next search.
        click(search, R.id.state_text);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_box).getVisibility());
        list = search(search.findViewById(R.id.search_text));
        assertEquals("茶饮店开业第一周，日均出杯一百二十杯，比预期好。", text(list.getChildAt(0), R.id.content_text));

        // The news tab's results use a title row, and tapping one opens the article screen.
        click(search, R.id.infomation_text);
        list = search(search.findViewById(R.id.search_text));
        assertEquals("现制茶饮门店数量继续增长", text(list.getChildAt(0), R.id.title_text));
        list.performItemClick(list.getChildAt(0), 0, 0);
        View article = ((InformationDetailActivity) follow()).getWindow().getDecorView();
        waitUntil("article", () -> text(article, R.id.news_title_text).equals("现制茶饮门店数量继续增长"));

        // The keyword reaches the server whole, '&' included: it comes back as a hot search.
        click(search, R.id.state_text);
        // The keyword holds '&', which would split a query string if it were sent unescaped.
        box.setText("茶饮&直播");
        click(search, R.id.search_text);
        waitUntil("answered", () -> search.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
        // An empty key reopens search from the existing main activity, so the hot list is fetched
        // anew.
        openSearch("");
        ViewGroup hot = search.findViewById(R.id.hot_flow_layout);
        waitUntil("hot keywords", () -> Arrays.asList(words(hot)).contains("茶饮&直播"));
    }

    /**
     * Collects each child's text in child order and assumes every child is a TextView.
     */
    private static String[] words(ViewGroup flow) {
        String[] words = new String[flow.getChildCount()];
        for (int i = 0; i < words.length; i++) {
            words[i] = ((TextView) flow.getChildAt(i)).getText().toString();
        }
        return words;
    }

    /** Native graphics measure the chips' text, so that they fill rows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyChipsWrapSearchAndClearAndHotChipsSearchTheirWord() {
        EditText box = openSearch("");
        // Six searches in a row, each followed by a tap on protect_text that brings back the panel
        // holding the history flow.
        for (String word : new String[]{"直播", "蜂蜜", "小程序", "农产品", "编程", "养殖"}) {
            box.setText(word);
            search(search.findViewById(R.id.search_text));
            click(search, R.id.protect_text);
        }
        ViewGroup flow = search.findViewById(R.id.flow_layout);
        // History is shown newest first, so the six words appear in reverse order of searching.
        assertEquals("[养殖, 编程, 农产品, 小程序, 蜂蜜, 直播]", Arrays.toString(words(flow)));
        nextFrames();
        View first = flow.getChildAt(0), last = flow.getChildAt(5);
        // The last chip sits below the first, so the flow has wrapped onto at least a second row.
        assertTrue(last.getTop() > first.getTop());
        for (int i = 0; i < 6; i++) {
            // No chip may extend past the flow's width after wrapping.
            assertTrue(flow.getChildAt(i).getRight() <= flow.getWidth());
        }

        box.setText("");
        // Tapping the last chip, the oldest word, fills the empty box with 直播 and searches it.
        ListView list = search(last);
        assertEquals("直播", box.getText().toString());
        assertEquals("县域农产品直播带货", text(list.getChildAt(0), R.id.content_text));

        click(search, R.id.protect_text);
        // delete_img clears the history: the box hides, no chips remain and the stored history
        // string becomes empty.
        click(search, R.id.delete_img);
        assertEquals(View.GONE, search.findViewById(R.id.history_box).getVisibility());
        assertEquals(0, flow.getChildCount());
        assertEquals("", prefs.getHistorySearch());
        // One new search repopulates the cleared history and makes its box visible again.
        box.setText("茶饮");
        search(search.findViewById(R.id.search_text));
        click(search, R.id.state_text);
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_box).getVisibility());
        assertEquals("[茶饮]", Arrays.toString(words(flow)));

        click(search, R.id.back_text);
        box = openSearch("");
        ViewGroup hot = search.findViewById(R.id.hot_flow_layout);
        // The hot list is complete at seven chips, with 直播 first.
        waitUntil("hot keywords", () -> hot.getChildCount() == 7);
        assertEquals("直播", words(hot)[0]);
        box.setText("蜂蜜");
        // A hot chip overrides the text already typed (蜂蜜) with its own word.
        list = search(hot.getChildAt(0));
        assertEquals("直播", box.getText().toString());
        assertEquals("县域农产品直播带货", text(list.getChildAt(0), R.id.content_text));
        // History is stored newest first, each entry followed by a comma: 茶饮 and then 直播 give
        // "直播,茶饮,".
        assertEquals("直播,茶饮,", prefs.getHistorySearch());
        box.setText("茶");
        search(search.findViewById(R.id.search_text));
        // 茶 becomes an entry of its own even though 茶饮 starts with it; it goes in front.
        assertEquals("茶,直播,茶饮,", prefs.getHistorySearch());
    }
}
