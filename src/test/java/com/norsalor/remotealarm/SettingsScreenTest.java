/*
 * Opens the settings screen from the options menu and checks that its about text holds exactly one
 * link. The link must draw without an underline and open a VIEW intent. It then goes back and
 * checks that MainScreen reloads the last chosen profile. Profile 3 is saved with a phone first,
 * so its title and field can show that the reload happened.
 */
package com.norsalor.remotealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void settingsShowsALinkWithoutUnderlineAndBackReturnsToTheProfile() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PGS_RemoteAlarm", Context.MODE_PRIVATE)
                .edit().putInt("state", 3).putString("3_telephone", "555 0101").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Idling lets the navigation to the settings screen finish before its views are looked up.
        ShadowLooper.idleMainLooper();

        TextView about = activity.findViewById(R.id.txtAbout);
        // The movement method makes the link respond to clicks.
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class);
        assertEquals(1, links.length);
        TextPaint paint = new TextPaint();
        // The paint starts underlined, so a false result must come from the span that
        // stripUnderlines put there.
        paint.setUnderlineText(true);
        links[0].updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
        // Clicking the span starts an ACTION_VIEW intent with its address.
        links[0].onClick(about);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/remote-alarm", opened.getDataString());

        // Back leaves the settings screen; after idling, MainScreen is rebuilt and loads profile 3
        // from "state".
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Other", activity.getSupportActionBar().getTitle().toString());
        assertEquals("555 0101", ((EditText) activity.findViewById(R.id.txtMobileNo)).getText().toString());
    }
}
