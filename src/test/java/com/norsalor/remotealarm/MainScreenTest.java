/*
 * Checks MainScreen against the "PGS_RemoteAlarm" preferences. There, profile n (1 Home, 2 Work, 3
 * Other, going by the titles) keeps n_telephone, n_password and n_alarm, and "state" holds the
 * last chosen profile. start launches MainActivity and runs queued work. touch and tap send raw
 * touch events to a view. sentBody takes the next started SMS intent, and assertDialog expects a
 * warning with no intent.
 */
package com.norsalor.remotealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private SharedPreferences profiles;
    private MainActivity activity;

    @Before
    public void openProfiles() {
        // The same store that the screen reads, so values put here before start() are what it
        // loads.
        profiles = RuntimeEnvironment.getApplication().getSharedPreferences("PGS_RemoteAlarm", Context.MODE_PRIVATE);
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void saveProfile(int n, String phone, String password, int alarm) {
        // commit writes the values at once, so they are in place before the activity starts.
        profiles.edit().putString(n + "_telephone", phone).putString(n + "_password", password)
                .putInt(n + "_alarm", alarm).commit();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private void touch(int id, int... actions) {
        for (int action : actions) {
            // Each event is sent straight to the view at (1,1) with zero times, so no hit-testing
            // takes place.
            view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
    }

    private void tap(int id) {
        // The commands go out on the up event. A down followed by a cancel sends nothing, as
        // aCancelledTouchSendsNothing shows.
        touch(id, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    private void assertProfileShown(int selected, String phone, String password, int alarm) {
        // selected counts from 1, so a value of 2 expects only imgJob to be selected.
        int[] buttons = {R.id.imgHouse, R.id.imgJob, R.id.imgOther};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(i + 1 == selected, view(buttons[i]).isSelected());
        }
        assertEquals(phone, ((EditText) view(R.id.txtMobileNo)).getText().toString());
        assertEquals(password, ((EditText) view(R.id.txtPassword)).getText().toString());
        // The alarm type is the spinner's position, 0 to 2 in these tests.
        assertEquals(alarm, ((Spinner) view(R.id.txtAlarm)).getSelectedItemPosition());
    }

    private String sentBody() {
        // getNextStartedActivity removes the intent it returns, so each call checks one send.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The stored phone is trimmed: " 555 0101 " becomes "smsto:555 0101".
        assertEquals("smsto:555 0101", intent.getDataString());
        return intent.getStringExtra("sms_body");
    }

    private void assertDialog(String title, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // One match is expected for the title and one for the text.
        assertEquals(2, found.size());
        // A shown dialog means no SMS intent was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startOpensTheLastSavedProfile() {
        saveProfile(2, "555 0101", "1234", 1);
        profiles.edit().putInt("state", 2).commit();
        start();
        assertEquals("Work", title());
        assertProfileShown(2, "555 0101", "1234", 1);
    }

    @Test
    public void switchingProfileSelectsItAloneAndLoadsItsDetails() {
        // With no "state" stored, the screen opens on profile 1, Home.
        saveProfile(1, "555 0101", "1234", 2);
        start();
        assertEquals("Home", title());
        assertProfileShown(1, "555 0101", "1234", 2);

        view(R.id.imgOther).performClick();
        assertEquals("Other", title());
        // A profile with nothing saved shows empty fields and alarm position 0.
        assertProfileShown(3, "", "", 0);

        // The tap marks the field as touched. Only touched fields are saved when they lose focus.
        tap(R.id.txtPassword);
        view(R.id.txtPassword).requestFocus();
        ((EditText) view(R.id.txtPassword)).setText("9999");
        view(R.id.imgHouse).performClick();
        view(R.id.imgOther).performClick();
        // Switching away saved "9999", and switching back read it from storage.
        assertProfileShown(3, "", "9999", 0);
    }

    @Test
    public void touchedFieldsSaveOnFocusLossAndAlarmTypeSavesOnChoice() {
        start();
        view(R.id.imgJob).performClick();
        EditText phone = view(R.id.txtMobileNo);
        EditText password = view(R.id.txtPassword);
        tap(R.id.txtMobileNo);
        phone.requestFocus();
        phone.setText("555 0101");
        password.requestFocus();
        assertEquals("555 0101", profiles.getString("2_telephone", null));
        // Choosing Work already stored state 2.
        assertEquals(2, profiles.getInt("state", 0));

        tap(R.id.txtPassword);
        password.setText("1234");
        phone.requestFocus();
        assertEquals("1234", profiles.getString("2_password", null));

        ((Spinner) view(R.id.txtAlarm)).setSelection(2);
        // The spinner's selection listener is called from the looper, so idling is needed before
        // the value is saved.
        ShadowLooper.idleMainLooper();
        assertEquals(2, profiles.getInt("2_alarm", 0));
    }

    @Test
    public void eachRowAndButtonOpensTheSmsAppWithItsCommand() {
        // The padded phone and password are trimmed before they go into the number and the body.
        saveProfile(1, " 555 0101 ", " 1234 ", 1);
        start();
        tap(R.id.viewLockAlarm);
        assertEquals("1234 arm s", sentBody());
        tap(R.id.btnLockAlarm);
        assertEquals("1234 arm s", sentBody());
        tap(R.id.viewUnlockAlarm);
        assertEquals("1234 darm s", sentBody());
        tap(R.id.btnUnlockAlarm);
        assertEquals("1234 darm s", sentBody());
        tap(R.id.viewHomeAlarm);
        assertEquals("1234 home s", sentBody());
        tap(R.id.btnHomeAlarm);
        assertEquals("1234 home s", sentBody());
        tap(R.id.viewStatusAlarm);
        // The status command has no trailing " s", unlike the other three.
        assertEquals("1234 status", sentBody());
        tap(R.id.btnStatusAlarm);
        assertEquals("1234 status", sentBody());
    }

    @Test
    public void aCancelledTouchSendsNothing() {
        saveProfile(1, "555 0101", "1234", 1);
        start();
        touch(R.id.viewLockAlarm, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        touch(R.id.btnStatusAlarm, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blankPhoneOrPasswordWarnsAndSendsNothing() {
        // A phone made only of spaces counts as blank once trimmed.
        saveProfile(1, "   ", "1234", 1);
        start();
        tap(R.id.viewLockAlarm);
        assertDialog("Warning", "You need to fill in the telephone number and the password.");
    }

    @Test
    public void statusOnKerouiIsNotSupported() {
        // With alarm type 2, the status command is refused.
        saveProfile(1, "555 0101", "1234", 2);
        start();
        tap(R.id.btnStatusAlarm);
        assertDialog("Warning", "This function is not supported for this alarm system.");
    }

    @Test
    public void noSmsAppShowsTheErrorDialog() {
        saveProfile(1, "555 0101", "1234", 0);
        start();
        // With this set, Robolectric's startActivity throws when no activity handles the intent,
        // which stands for a device without an SMS app.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(R.id.viewUnlockAlarm);
        assertDialog("Error", "The SMS could not be opened.");
    }
}
