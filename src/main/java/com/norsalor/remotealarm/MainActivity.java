package com.norsalor.remotealarm;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Hosts the navigation graph, which starts at MainScreen. Its fragments handle the options menu's
 * items themselves.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The app's own settings, such as the chosen language. The profiles keep their details in
     * "PGS_RemoteAlarm".
     */
    public static SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedpreferences = getSharedPreferences("RemoteAlarm_settings", MODE_PRIVATE);
        // The language chosen in MainScreen's dialog; with none stored the device's stays.
        String lang = sharedpreferences.getString("lang", null);
        if (lang != null) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(new Locale(lang));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
}
