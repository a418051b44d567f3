/*
 * Hosts the FAQ screen: it sets the toolbar as the action bar, puts the FAQ list fragment in
 * R.id.container and colors the status bar and toolbar from the current theme. The toolbar's up
 * button pops one back-stack entry, returning from a content page to the list, or finishes the
 * activity when the stack is empty.
 */
package com.mirazo.pedometer.faq;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.mirazo.pedometer.AppTheme;
import com.mirazo.pedometer.R;

public class FAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // Not null here because setSupportActionBar has just installed the toolbar.
        actionBar.setTitle(R.string.faq);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                // FAQListFragment adds each opened page to the back stack, so a count above zero
                // means a content page is showing.
                if (backStackCount > 0) {
                    // Back to FAQ list
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
            }
        });

        // A recreated activity keeps its restored list and page.
        if (savedInstanceState == null) {
            FAQListFragment fragment = new FAQListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }

        applyTheme();
    }

    private void applyTheme() {
        final AppTheme theme = AppTheme.currentTheme(this);
        Window window = getWindow();
        // The status bar color is only drawn when the window draws system bar backgrounds and
        // translucent status is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(theme.color());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(theme.color());
    }
}
