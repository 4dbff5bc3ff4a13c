/*
 * Robolectric test of the profile screen. It loads the demo user from the server, uploads an
 * avatar from the album and then from the camera, and edits the name, intro and sex. user()
 * fetches the server's copy of the demo user, so every check confirms what was saved and not only
 * what is shown. profile opens the screen from the my tab and waits for the expected name. pick
 * taps the avatar and a dialog choice and returns the intent that was started. edit runs a row's
 * editor and hands its result back to the profile by hand.
 */
package com.drarilia.chuangye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarilia.chuangye.request.HttpUtil;
import com.drarilia.chuangye.ui.MainActivity;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** The profile: the server's data, the avatar from album or camera, name, intro and sex. */
public class PersonalInfoTest extends AccountTestBase {

    /**
     * The demo user's intro as the server first holds it; edit compares the editor's initial text
     * with it.
     */
    private static final String INTRO = "九零后连续创业者，做过奶茶店和少儿编程，欢迎交流合作。";

    @Test
    public void profileShowsAvatarUploadsAndEditsAreSaved() throws Exception {
        launchedBefore(true);
        Activity info = profile("创业小王");
        assertEquals(INTRO, text(info, R.id.intro_text));
        // At the start, nan_img has the unselect_img background and nv_img has select_img.
        assertSelected(info, R.id.nan_img, R.id.nv_img);

        Uri uri = Uri.parse("content://media/external/images/1");
        // The content resolver returns the bytes "album" for this uri, so the uploaded file's
        // content is known in advance.
        shadowOf(info.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("album".getBytes()));
        Intent album = pick(info, R.id.xiance_text);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The default is true, so false means the picker intent sets multiple selection to false
        // explicitly.
        assertFalse(album.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
        // The first upload in the test is stored as /uploads/img1.jpg, and the user's image field
        // points to it.
        waitUntil("album saved", () -> user().getStr("image").endsWith("/uploads/img1.jpg"));
        // Reading the saved URL back must give the same bytes the resolver supplied.
        try (InputStream in = new URL(user().getStr("image")).openStream()) {
            assertEquals("album", new String(in.readAllBytes()));
        }
        waitUntil("avatar shown", () -> ((ImageView) info.findViewById(R.id.head_img)).getDrawable() != null);
        Intent camera = pick(info, R.id.paizhao_text);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera result carries the 8x8 bitmap in the "data" extra, and that bitmap becomes
        // the second upload, img2.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil("photo saved", () -> user().getStr("image").endsWith("/uploads/img2.jpg"));

        // The other fields are saved and keep the avatar.
        edit(info, R.id.name_box, R.id.name_text, "昵称", "创业小王", "新名字");
        edit(info, R.id.intro_box, R.id.intro_text, "个人简介", INTRO, "新简介");
        click(info, R.id.nv_box);
        waitUntil("sex saved", () -> "女".equals(user().getStr("sex")));
        // Saving the name, intro and sex must leave the camera avatar in place.
        assertTrue(user().getStr("image").endsWith("/uploads/img2.jpg"));
        Activity again = profile("新名字");
        assertSelected(again, R.id.nv_img, R.id.nan_img);
        assertEquals("新简介", text(again, R.id.intro_text));
        MainActivity main = myTab();
        waitUntil("tab avatar", () -> ((ImageView) my(main, R.id.head_img)).getDrawable() != null);
    }

    /** A row's editor opens with the current text; its save returns the new one, which is saved. */
    private void edit(Activity info, int row, int shown, String title, String old, String value) {
        // The editor's title and starting text must match the row being edited.
        Activity edit = open(info, row);
        assertEquals(title, text(edit, R.id.title_text));
        assertEquals(old, text(edit, R.id.edit));
        type(edit, R.id.edit, value);
        // update_pwd is the save button; it must finish the editor.
        click(edit, R.id.update_pwd);
        assertTrue(edit.isFinishing());
        // The editor's result code and intent are delivered to the profile with receiveResult, and
        // the profile then saves and shows the new value.
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("saved " + value, () -> value.equals(text(info, shown)));
    }

    private Intent pick(Activity info, int choice) {
        // Tapping the avatar opens the choice dialog; the chosen option starts the album or camera
        // intent that started() returns.
        click(info, R.id.head_img);
        clickDialog(choice);
        return started();
    }

    private Activity profile(String name) {
        Activity info = open(myTab(), R.id.update_box);
        waitUntil("profile", () -> name.equals(text(info, R.id.name_text)));
        return info;
    }

    /** The demo user as the server now holds it. */
    private JSONObject user() {
        // getUserInfo is queried with DEMO_ID, and only its "data" object is returned.
        try (InputStream in = new URL(HttpUtil.host + "cy/user/getUserInfo?user_id=" + DEMO_ID).openStream()) {
            return JSONUtil.parseObj(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        } catch (IOException e) {
            // A network failure fails the test instead of returning a partial user.
            throw new AssertionError(e);
        }
    }

    private static void assertSelected(Activity a, int on, int off) {
        // The first id's background must have been created from unselect_img and the second's from
        // select_img.
        assertEquals(R.mipmap.unselect_img, shadowOf(((ImageView) a.findViewById(on)).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.select_img, shadowOf(((ImageView) a.findViewById(off)).getBackground()).getCreatedFromResId());
    }
}
