package com.drarilia.chuangye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarilia.chuangye.fragment.MyFragment;
import com.drarilia.chuangye.ui.LoginActivity;
import com.drarilia.chuangye.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the account, "my" tab and profile tests. */
public abstract class AccountTestBase extends AppTestBase {

    /** The "my" tab, past the login screen when no user is stored. */
    protected MainActivity myTab() {
        Activity first = startApp();
        MainActivity main = first instanceof MainActivity ? (MainActivity) first : open(first, R.id.skip_login_Text);
        click(main, R.id.my_box);
        return main;
    }

    /** A view of the "my" page: rows of the other pages reuse some of its ids. */
    protected static View my(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no my page");
    }

    protected void clickDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    protected <T extends Activity> T open(Activity from, int id) {
        click(from, id);
        return follow();
    }

    /** The app asked for cls; a login asked for by a row has type 1. */
    protected void assertOpened(Class<?> cls) {
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(cls == LoginActivity.class ? 1 : 0, intent.getIntExtra("type", 0));
    }

    protected void logIn(Activity login, String account, String password) {
        type(login, R.id.phone_edit, account);
        type(login, R.id.pwd_edit, password);
        click(login, R.id.login_check);
        click(login, R.id.login_text);
    }

    /** An agreement page: title, page loaded, back closes. */
    protected void assertPage(Activity page, String title, String path) {
        assertEquals(title, text(page, R.id.title_text));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(path));
        click(page, R.id.back_text);
        assertTrue(page.isFinishing());
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
