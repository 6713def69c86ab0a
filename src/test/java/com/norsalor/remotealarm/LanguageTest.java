/*
 * Drives the language dialog from the options menu under Robolectric and checks that a choice is
 * stored, redraws the screen in that language and still holds on a new launch. openLanguageDialog
 * clicks the menu item and returns the newest dialog's list. choose clicks a row and idles the
 * main looper so the queued work runs. The activity is always read through controller, because a
 * change of language can replace the instance.
 */
package com.norsalor.remotealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private ActivityController<MainActivity> controller;

    private ListView openLanguageDialog() {
        shadowOf(controller.get()).clickMenuItem(R.id.action_language);
        return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
    }

    private void choose(int item) {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        // Without idling, queued work from the click would not have run yet, and the asserts after
        // it would read the old state.
        ShadowLooper.idleMainLooper();
    }

    private String title() {
        return controller.get().getSupportActionBar().getTitle().toString();
    }

    @Test
    public void choosingGreekShowsGreekUntilEnglishIsChosen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView languages = openLanguageDialog();
        assertEquals("English", languages.getItemAtPosition(0));
        assertEquals("Greek", languages.getItemAtPosition(1));
        // With no language stored, the dialog marks English as the current choice.
        assertEquals(0, languages.getCheckedItemPosition());
        MainActivity english = controller.get();
        choose(0);
        // Choosing the language already in use keeps the same activity instance.
        assertSame(english, controller.get());

        openLanguageDialog();
        choose(1);
        // The code is stored under "lang", which MainActivity.onCreate reads back before it builds
        // its views.
        assertEquals("el", MainActivity.sharedpreferences.getString("lang", null));
        assertEquals("Σπίτι", title());
        assertEquals("Κωδικός", ((EditText) controller.get().findViewById(R.id.txtPassword)).getHint().toString());
        assertEquals(1, openLanguageDialog().getCheckedItemPosition());
        // The dialog's own title is translated as well.
        assertEquals("Επιλέξτε γλώσσα", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // A second launch in the same test sees the stored "el", so the Greek title stays.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Σπίτι", title());

        openLanguageDialog();
        choose(0);
        assertEquals("Home", title());
    }
}
