/*
 * Drives the forum tab end to end against the stub server: listing and liking posts, publishing a
 * post with album pictures, the user's own posts, pull-to-refresh while the server is down, and
 * two dialogs built by hand. The helper forum() sets up the stored login, opens the main screen on
 * the forum tab and keeps it in the main field. myPosts() and the dialog test depend on that
 * field, so forum() must run first in each test. Toasts, icons and list rows are checked against
 * the seed data the stub server starts with.
 */
package com.drarilia.chuangye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.drarilia.chuangye.dialog.PublishStateDialog;
import com.drarilia.chuangye.dialog.RedDialog;
import com.drarilia.chuangye.model.StateModel;
import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.ui.LoginActivity;
import com.drarilia.chuangye.ui.MainActivity;
import com.drarilia.chuangye.ui.MyStateActivity;
import com.drarilia.chuangye.ui.PublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Forum tab, publishing a post with pictures, my posts, and the post and coin dialogs. */
public class ForumTest extends AppTestBase {

    /**
     * Set by forum() and replaced after the screen is recreated, so later helpers always act on
     * the live main screen.
     */
    private MainActivity main;

    /** The forum page's post list, once the server's posts are on screen. */
    private ListView forum(boolean logIn) {
        launchedBefore(logIn);
        // Logged in, the splash leads straight to the main screen. Logged out, it leads to the
        // login screen, whose skip link opens the main screen on the next follow().
        Activity first = startApp();
        if (!logIn) {
            click(first, R.id.skip_login_Text);
        }
        main = logIn ? (MainActivity) first : follow();
        click(main, R.id.forum_box);
        // The lookup is limited to the fragment container, so a list with the same id elsewhere
        // cannot match.
        ListView list = main.findViewById(R.id.fragment_box).findViewById(R.id.listview);
        // Posts arrive from a background request, so the rows exist only after waiting.
        waitUntil("posts shown", () -> list.getChildCount() > 0);
        return list;
    }

    private MyStateActivity myPosts() {
        // Reaches the user's posts through the "my" tab row on the main screen kept by forum().
        click(main, R.id.my_box);
        click(main, R.id.state_box);
        return follow();
    }

    @Test
    public void forumListsPostsAndLikeToggles() throws Exception {
        ListView list = forum(true);
        View row = list.getChildAt(0);
        assertEquals("创业小王", text(row, R.id.name_text));
        assertEquals("编程班第一期招满了，准备开第二个班。", text(row, R.id.content_text));
        assertEquals("2026-12-08 18:30", text(row, R.id.time_text));
        assertEquals("点赞  0", text(row, R.id.like_text));
        assertEquals(R.mipmap.forum_like_n, icon(row, R.id.type_img));

        click(row.findViewById(R.id.type_img));
        waitForToast("点赞成功");
        // The like is confirmed by a toast, then the list is reloaded from the server. The count
        // going from 0 to 1 and the liked icon show the reload happened.
        waitUntil("like reloaded", () -> text(list.getChildAt(0), R.id.like_text).equals("点赞  1"));
        assertEquals(R.mipmap.forum_like_h, icon(list.getChildAt(0), R.id.type_img));

        click(list.getChildAt(0).findViewById(R.id.type_img));
        waitForToast("取消点赞");
        waitUntil("unlike reloaded", () -> text(list.getChildAt(0), R.id.like_text).equals("点赞  0"));

        // The screen is rebuilt, as on rotation, while the server holds back the answer to a like.
        synchronized (server) {
            // The click sends the like while the server's monitor is held, and recreate() destroys
            // the activity that asked, so the answer can only arrive after the rebuild.
            click(list.getChildAt(0).findViewById(R.id.type_img));
            main.recreate();
            idle();
        }
        // The old main screen is destroyed by recreate(), so the new instance is looked up among
        // the resumed activities.
        main = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(a -> a instanceof MainActivity).findFirst().get();
        View page = main.findViewById(R.id.fragment_box);
        ListView rebuilt = page.findViewById(R.id.listview);
        waitUntil("posts shown", () -> rebuilt.getChildCount() > 0);
        // A fresh load after the refresh shows a count of 1, which proves the held-back like still
        // reached the server.
        refresh(page);
        waitUntil("like shown", () -> text(rebuilt.getChildAt(0), R.id.like_text).equals("点赞  1"));
    }

    @Test
    public void likeLoggedOutOpensLogin() {
        ListView list = forum(false);
        // A logged-out like asks for login instead of sending a request; type 1 marks a login
        // opened from inside the app.
        click(list.getChildAt(0).findViewById(R.id.type_img));
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
    }

    @Test
    public void likeRefusedShowsServerText() {
        ListView list = forum(true);
        // The stored id is changed after login, so the like carries a user the server does not
        // know, and its refusal text is shown as a toast.
        prefs.setUserId("99");
        click(list.getChildAt(0).findViewById(R.id.type_img));
        waitForToast("用户不存在");
    }

    /**
     * Encodes a 20×20 bitmap filled with one colour as a PNG. The same colour always yields the
     * same bytes, so one call feeds the album and another checks the upload.
     */
    private static byte[] png(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The album hands back pictures of these colours. */
    private void pick(PublishActivity publish, int... colours) {
        // The latest dialog is the picture-source chooser opened just before; its album entry must
        // start a multi-select pick for a result.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.xiance_text));
        Intent request = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clip = null;
        for (int colour : colours) {
            Uri uri = Uri.parse("content://album/" + colour);
            shadowOf(publish.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(colour)));
            // The first URI creates the ClipData and later ones are appended, so the order the app
            // reads matches the order of the colours.
            if (clip == null) clip = ClipData.newRawUri("", uri);
            else clip.addItem(new ClipData.Item(uri));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers the result as the album would after returning with RESULT_OK.
        shadowOf(publish).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void publishPostWithPicturesShowsInForumAndMyPosts() throws Exception {
        ListView list = forum(true);
        // The add button sits outside the fragment container, in its parent, so the search starts
        // there.
        click(((View) main.findViewById(R.id.fragment_box).getParent()).findViewById(R.id.add_img));
        PublishActivity publish = follow();
        click(publish, R.id.state_text);
        // Publishing without text is refused with a custom toast and the screen stays open.
        click(publish, R.id.publish_text);
        assertTrue(ShadowToast.showedCustomToast("动态内容不能为空", android.R.id.message));
        assertFalse(publish.isFinishing());

        ((EditText) publish.findViewById(R.id.state_content_edit)).setText("周末路演，欢迎来看");
        click(publish, R.id.state_cover_image);
        int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF000000};
        pick(publish, colours[0], colours[1], colours[2]);
        GridView grid = publish.findViewById(R.id.gridView);
        // Three picture tiles plus a trailing add tile make four children.
        waitUntil("three pictures", () -> grid.getChildCount() == 4);
        assertEquals(View.GONE, publish.findViewById(R.id.state_cover_image).getVisibility());
        View addTile = grid.getChildAt(3).findViewById(R.id.add_text);
        assertEquals(View.VISIBLE, addTile.getVisibility());
        // The trailing tile shows the add text, and clicking it reopens the chooser for one more
        // picture.
        click(addTile);
        pick(publish, colours[3]);
        waitUntil("four pictures", () -> grid.getAdapter().getCount() == 5);
        // After four pictures, the adapter still ends with an entry that is the string "1", which
        // is not a picture.
        assertEquals("1", grid.getAdapter().getItem(4));

        click(publish, R.id.publish_text);
        waitForToast("发布成功");
        assertTrue(publish.isFinishing());

        // The forum list is not updated on its own after publishing, so a refresh is pulled.
        refresh(main.findViewById(R.id.fragment_box));
        waitUntil("post in forum", () -> list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.content_text).equals("周末路演，欢迎来看"));
        // Stored in the order picked, each address holding its own picture.
        String[] images = ((StateModel) list.getAdapter().getItem(0)).images.split(",");
        assertEquals(4, images.length);
        for (int i = 0; i < 4; i++) {
            assertTrue(images[i], images[i].startsWith(HttpUtil.host + "uploads/"));
            try (InputStream in = new URL(images[i]).openStream()) {
                // Each stored address is fetched from the stub server and compared byte for byte
                // with the PNG of the colour picked in that position.
                assertArrayEquals("picture " + i, png(colours[i]), in.readAllBytes());
            }
        }
        // All four laid out in the row, the fourth on a second line; a text-only post has no grid.
        GridView pictures = list.getChildAt(0).findViewById(R.id.gridView);
        waitUntil("pictures drawn", () -> pictures.getChildCount() == 4
                && ((ImageView) pictures.getChildAt(3).findViewById(R.id.image)).getDrawable() != null);
        View fourth = pictures.getChildAt(3);
        // The fourth tile starts at or below the bottom of the first, so it wraps to a second
        // line. The next check shows the grid is tall enough to hold it.
        assertTrue(fourth.getTop() >= pictures.getChildAt(0).getBottom());
        assertTrue(fourth.getBottom() <= pictures.getHeight() && fourth.getHeight() > 0);
        assertEquals(View.GONE, pictures.getChildAt(0).findViewById(R.id.add_text).getVisibility());
        // The second row is built directly through getView, since it may not be laid out as a
        // child.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.gridView).getVisibility());

        MyStateActivity mine = myPosts();
        ListView my = mine.findViewById(R.id.listview);
        waitUntil("my posts", () -> my.getChildCount() > 0);
        // The user's list counts five posts once the new post is added, with the new one first.
        assertEquals(5, my.getAdapter().getCount());
        assertEquals("周末路演，欢迎来看", text(my.getChildAt(0), R.id.content_text));
        GridView myPictures = my.getChildAt(0).findViewById(R.id.gridView);
        assertEquals(4, myPictures.getChildCount());
        assertTrue(myPictures.getChildAt(3).getBottom() <= myPictures.getHeight());
        assertEquals(View.GONE, my.getAdapter().getView(1, null, my).findViewById(R.id.gridView).getVisibility());
    }

    @Test
    public void myPostsShowStatusIconsOrEmptyBox() throws Exception {
        forum(true);
        MyStateActivity mine = myPosts();
        ListView my = mine.findViewById(R.id.listview);
        waitUntil("my posts", () -> my.getChildCount() >= 2);
        assertEquals("加盟名额有限，先到先得，加微信详聊。", text(my.getChildAt(0), R.id.content_text));
        // Each row's status icon comes from the post's state in the seed data.
        assertEquals(R.mipmap.jujie, icon(my.getChildAt(0), R.id.type_img));
        assertEquals(R.mipmap.shenhe, icon(my.getChildAt(1), R.id.type_img));
        // The third row is built through getView because it may not be on screen.
        assertEquals(R.mipmap.fabu, icon(my.getAdapter().getView(2, null, my), R.id.type_img));
        click(mine, R.id.back_text);

        // A user without posts, and one the server refuses.
        prefs.setUserId("3");
        // The registration request goes straight to the stub server and does not pass through the
        // app, so that id "3" names a user with no posts.
        new URL(HttpUtil.host + "cy/user/register?account=13700000000&password=1").openStream().close();
        View empty = myPosts().findViewById(R.id.empty_box);
        waitUntil("empty box", () -> empty.getVisibility() == View.VISIBLE);
        prefs.setUserId("4");
        View refused = myPosts().findViewById(R.id.empty_box);
        // For id "4", the server's refusal text appears as a toast and the empty box shows as
        // well.
        waitForToast("用户不存在");
        waitUntil("empty box", () -> refused.getVisibility() == View.VISIBLE);
    }

    private void refresh(View page) throws Exception {
        // The forum page and the my-posts page both use this id for their refresh layout.
        pullToRefresh(page.findViewById(R.id.swipe_refresh_layout));
    }

    @Test
    public void pullToRefreshShowsEmptyBoxWhenServerIsGoneAndPostsWhenBack() throws Exception {
        ListView list = forum(true);
        View page = main.findViewById(R.id.fragment_box);
        // With the server stopped, the refresh request fails. The empty box replaces the list and
        // the refreshing spinner is turned off.
        server.stop();
        refresh(page);
        waitUntil("empty box", () -> page.findViewById(R.id.empty_box).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        // A new server starts from the seed again on a new port and HttpUtil is pointed at it.
        // Because the field is reassigned, @After stops this server.
        server = stub.StubServer.start(0);
        HttpUtil.host = "http://127.0.0.1:" + server.port() + "/";
        refresh(page);
        waitUntil("posts back", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // Four posts again, which is the seed's count, since the new server starts without
        // anything a test added.
        assertEquals(4, list.getAdapter().getCount());
    }

    /** The coin and post dialogs, which no screen opens yet. */
    @Test
    public void dialogsHandOnWhatIsChosen() {
        forum(true);
        // Slot 0 counts coin-dialog confirmations; slots 1 and 2 receive the post dialog's text
        // and selection. An array is used because lambdas can only write to effectively final
        // variables.
        Object[] got = {0, null, null};
        RedDialog red = new RedDialog(main, R.style.dialog, "15");
        red.setListener(() -> got[0] = (int) got[0] + 1);
        red.show();
        assertEquals("15个金币", text(red.getWindow().getDecorView(), R.id.coin_text));
        click(red.findViewById(R.id.ok_btn));
        assertFalse(red.isShowing());
        red.show();
        click(red.findViewById(R.id.delete_img));
        assertFalse(red.isShowing());
        // Only the OK button calls the listener. Closing with the delete icon does not, so the
        // count stays at 1.
        assertEquals(1, got[0]);

        PublishStateDialog post = new PublishStateDialog(main, R.style.dialog);
        post.setListener((text, select) -> {
            got[1] = text;
            got[2] = select;
        });
        post.show();
        ((EditText) post.findViewById(R.id.content_edit)).setText("今天签约了第一家门店");
        // Each click on the selector flips its icon, starting from unselected, so three clicks end
        // selected.
        for (int icon : new int[]{R.mipmap.select_h, R.mipmap.select_n, R.mipmap.select_h}) {
            click(post.findViewById(R.id.select_img));
            assertEquals(icon, shadowOf(post.findViewById(R.id.select_img).getBackground()).getCreatedFromResId());
        }
        click(post.findViewById(R.id.cancle_btn));
        assertFalse(post.isShowing());
        // Cancelling closes the dialog without calling the listener.
        assertEquals(null, got[1]);
        post.show();
        click(post.findViewById(R.id.sure_btn));
        assertFalse(post.isShowing());
        assertEquals("今天签约了第一家门店", got[1]);
        // The text typed before cancelling is still there on the second show, and the selection is
        // true after an odd number of flips.
        assertEquals(true, got[2]);
    }
}
