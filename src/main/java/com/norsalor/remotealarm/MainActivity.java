package com.norsalor.remotealarm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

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
