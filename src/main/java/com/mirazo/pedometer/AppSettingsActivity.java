/*
 * Shows the settings screen: a toolbar whose back arrow finishes the activity, an
 * AppSettingsFragment added once under the tag "preference", and status bar and toolbar colors
 * taken from the current AppTheme. Activity results are handed on to that fragment.
 */
package com.mirazo.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mirazo.pedometer.fragment.AppSettingsFragment;

public class AppSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Skips adding when recreation has already restored the tagged fragment.
        if (getSupportFragmentManager().findFragmentByTag("preference") == null) {
            AppSettingsFragment preference = new AppSettingsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, preference, "preference")
                    .commit();
        }

        applyTheme(AppTheme.currentTheme(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Looks the fragment up by the same tag used in onCreate and passes it every result; if it
        // is absent, the result is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("preference");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void applyTheme(AppTheme appTheme) {
        Toolbar toolbar = findViewById(R.id.toolbar);

        Window window = getWindow();
        // setStatusBarColor takes effect only when the window draws system bar backgrounds and the
        // status bar is not translucent, hence these two flag changes come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(appTheme.color());
        toolbar.setBackgroundColor(appTheme.color());
    }
}
