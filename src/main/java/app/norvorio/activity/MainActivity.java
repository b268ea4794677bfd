/*
 * Entry screen that routes by the stored sign-in state and, once the user is signed in, hosts the
 * tabbed pages.
 */
package app.norvorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import app.norvorio.R;
import app.norvorio.adapter.ViewPagerAdapter;
import app.norvorio.app.MyVolley;
import app.norvorio.model.User;

/**
 * Launcher: a signed-out user goes to the sign-in screen, a signed-in one sees the three tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new User(this).isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here keeps a signed-out user from ever building the tab layout.
            return;
        }
        setContentView(R.layout.activity_main);
        MyVolley.getInstance().updateAndroidSecurityProvider();

        ViewPager viewPager = findViewById(R.id.viewpager);
        // setupWithViewPager builds the tabs from this adapter's pages, so the adapter has to be
        // set first.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
