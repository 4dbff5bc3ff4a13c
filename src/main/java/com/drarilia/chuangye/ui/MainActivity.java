/*
 * Drives a four-page ViewPager with a bottom bar of four boxes, each with an icon and a label.
 * Tapping a box highlights it through setSelect and moves the pager to the same index, and pager
 * scrolling also calls setSelect, so the bar follows swipes. SubPageFragmentAdapter builds the
 * pages; its index order must match the indices used in onClick and setSelect. The back key needs
 * two presses within 2000 ms to leave the app.
 */
package com.drarilia.chuangye.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarilia.chuangye.R;
import com.drarilia.chuangye.fragment.HomeFragment;
import com.drarilia.chuangye.fragment.InformationFragment;
import com.drarilia.chuangye.fragment.MyFragment;
import com.drarilia.chuangye.fragment.StateFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.home_box)
    RelativeLayout homeBox;

    @BindView(R.id.find_box)
    RelativeLayout findBox;

    @BindView(R.id.my_box)
    RelativeLayout myBox;

    @BindView(R.id.forum_box)
    RelativeLayout forumBox;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.home_img)
    ImageView homeImg;

    @BindView(R.id.find_img)
    ImageView findImg;

    @BindView(R.id.forum_img)
    ImageView forumImg;

    @BindView(R.id.my_img)
    ImageView myImg;

    @BindView(R.id.home_text)
    TextView homeText;

    @BindView(R.id.forum_text)
    TextView forumText;

    @BindView(R.id.my_text)
    TextView myText;

    @BindView(R.id.find_text)
    TextView findText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The adapter is set before setCurrentItem(0) below, so the pager starts on the home page.
        viewPager.setAdapter(new SubPageFragmentAdapter(getSupportFragmentManager()));
        homeBox.setOnClickListener(this);
        findBox.setOnClickListener(this);
        myBox.setOnClickListener(this);
        forumBox.setOnClickListener(this);
        findBox.setOnClickListener(this);
        // onPageScrolled reports the index of the leftmost page on screen, so during a swipe from
        // page 0 to 1 the bar keeps page 0 lit until the scroll settles at 1.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                setSelect(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View view) {
        // Box ids map to pager indices 0 to 3; a click highlights the tab at once rather than
        // waiting for the scroll callback.
        switch (view.getId()) {
            case R.id.home_box:
                setSelect(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.find_box:
                setSelect(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.forum_box:
                setSelect(2);
                viewPager.setCurrentItem(2);
                break;

            case R.id.my_box:
                setSelect(3);
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Resets all four labels and icons to the normal look first, then lights only the chosen one,
     * so exactly one tab is highlighted. Any value other than 0, 1 or 2 lights the my tab; for
     * example 3 from the my box.
     */
    private void setSelect(int where) {
        homeText.setTextColor(getResources().getColorStateList(R.color.text8));
        findText.setTextColor(getResources().getColorStateList(R.color.text8));
        myText.setTextColor(getResources().getColorStateList(R.color.text8));
        forumText.setTextColor(getResources().getColorStateList(R.color.text8));

        homeImg.setBackgroundResource(R.mipmap.home_n);
        findImg.setBackgroundResource(R.mipmap.find_n);
        forumImg.setBackgroundResource(R.mipmap.luntan_n);
        myImg.setBackgroundResource(R.mipmap.my_n);

        if (where == 0) {
            homeText.setTextColor(getResources().getColorStateList(R.color.tab_color));
            homeImg.setBackgroundResource(R.mipmap.home_h);
        } else if (where == 1) {
            findText.setTextColor(getResources().getColorStateList(R.color.tab_color));
            findImg.setBackgroundResource(R.mipmap.find_h);
        } else if (where == 2) {
            forumText.setTextColor(getResources().getColorStateList(R.color.tab_color));
            forumImg.setBackgroundResource(R.mipmap.luntan_h);
        } else {
            myText.setTextColor(getResources().getColorStateList(R.color.tab_color));
            myImg.setBackgroundResource(R.mipmap.my_h);
        }
    }

    public class SubPageFragmentAdapter extends FragmentStatePagerAdapter {

        public SubPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Null is only returned for positions outside 0 to 3, which getCount keeps the pager
            // from asking for.
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new InformationFragment();
                case 2:
                    return new StateFragment();
                case 3:
                    return new MyFragment();
                default:
                    return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the toast and stores t; a second press before t +
            // 2000 ms opens the home screen and ends the process with System.exit(0), while a
            // later one shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                System.exit(0);
            }
            // Returning true consumes the back press, so the default handling that would finish
            // the activity does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
