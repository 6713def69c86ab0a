/*
 * Keeps three saved alarm profiles, each with a phone number, password and alarm type, and turns
 * four commands into prefilled text messages. Image buttons choose the profile: select_option sets
 * selected_option and load_details fills the fields from preferences keyed by that number.
 * save_details writes the fields back under the same number and records it as "state". Lock,
 * unlock, home and status call sendSms with 1 to 4, which picks a template by spinner position,
 * inserts the password and opens a messaging app. The menu navigates onward or opens a language
 * chooser.
 */
package com.norsalor.remotealarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.developer.kalert.KAlertDialog;

import java.util.Locale;

/**
 * Listens to its own spinner through OnItemSelectedListener so that every alarm type change is
 * saved into the current profile.
 */
public class MainScreen extends Fragment implements AdapterView.OnItemSelectedListener {

    private EditText txtMobileNo;
    private EditText txtPassword;
    private ImageButton btnLockAlarm;
    private ImageButton btnUnlockAlarm;
    private ImageButton btnHomeAlarm;
    private ImageButton btnStatusAlarm;
    private LinearLayout viewLockAlarm;
    private LinearLayout viewUnlockAlarm;
    private LinearLayout viewHomeAlarm;
    private LinearLayout viewStatusAlarm;
    private Spinner txtAlarm;
    /**
     * Spinner entries; a position in this array is also the index into each of the four code
     * arrays below, so all five arrays must keep the same length and order.
     */
    private String[] alarmsSystem={"Visonic","Texecom","Keroui"};
    /**
     * Message templates per alarm type, where "#pass#" is replaced by the trimmed password. For
     * example, spinner position 1 with password 1234 gives "1234 arm s" for lock.
     */
    private String[] lockCode = {"AW #pass#", "#pass# arm s", "#pass#1"};
    private String[] homeCode = {"HM #pass#", "#pass# home s", "#pass#2"};
    private String[] unlockCode = {"DA #pass#", "#pass# darm s", "#pass#0"};
    /**
     * An empty template marks a command the alarm type does not support; sendSms then shows a
     * warning instead of opening the messaging app, as for status at position 2.
     */
    private String[] statusCode = {"ST #pass#", "#pass# status", ""};
    /**
     * Preference file for profile fields and the last used profile, separate from
     * MainActivity.sharedpreferences, which holds the language.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Profile number used as the key prefix, e.g. 2 gives "2_telephone", "2_password" and
     * "2_alarm".
     */
    private int selected_option=1;
    private ImageButton imgHouse;
    private ImageButton imgJob;
    private ImageButton imgOther;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that menu item selections reach onOptionsItemSelected of this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.main_screen, container, false);
    }
    /**
     * Offers two languages as a single-choice dialog. The Greek row is pre-checked only when the
     * stored value, or the device language if none is stored, is "el"; otherwise English is
     * checked.
     */
    private void showRadioButtonDialog() {

       final  CharSequence[] items = new CharSequence[]{ getString(R.string.English),getString(R.string.Greek)};
        String lang=Locale.getDefault().getLanguage();
        String lang_device=MainActivity.sharedpreferences.getString("lang",lang);
        int chcked=0;
        if(lang_device.equals("el")) chcked=1;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.choose_language));
        builder.setSingleChoiceItems(items, chcked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen label is compared with the string resources to map it to a language
                // code; anything unmatched stays "en".
                String lang="en";
                if(items[which].equals(getString(R.string.English))) lang="en";
                else if(items[which].equals(getString(R.string.Greek))) lang="el";
                SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
                editor.putString("lang", lang);

                // commit writes synchronously, so the new value is stored before the activity is
                // recreated below and reads it back.
                editor.commit();
                dialog.dismiss();
                // Recreates only when the choice differs from the stored or device default
                // language, so picking the current one just closes the dialog.
                if(lang_device.equals(lang)==false) {
                    getActivity().recreate();
                }
            }
        });
        builder.show();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opened before select_option at the end of this method reads the stored profile from it.
        sharedPreferences=getActivity().getSharedPreferences("PGS_RemoteAlarm", Context.MODE_PRIVATE);
        imgHouse=view.findViewById(R.id.imgHouse);
        imgJob=view.findViewById(R.id.imgJob);
        imgOther=view.findViewById(R.id.imgOther);


        btnLockAlarm=view.findViewById(R.id.btnLockAlarm);
        btnUnlockAlarm=view.findViewById(R.id.btnUnlockAlarm);
        btnHomeAlarm=view.findViewById(R.id.btnHomeAlarm);
        btnStatusAlarm=view.findViewById(R.id.btnStatusAlarm);

        viewLockAlarm=view.findViewById(R.id.viewLockAlarm);
        viewUnlockAlarm=view.findViewById(R.id.viewUnlockAlarm);
        viewHomeAlarm=view.findViewById(R.id.viewHomeAlarm);
        viewStatusAlarm=view.findViewById(R.id.viewStatusAlarm);




        txtMobileNo=view.findViewById(R.id.txtMobileNo);
        txtPassword=view.findViewById(R.id.txtPassword);
        txtAlarm=view.findViewById(R.id.txtAlarm);

        // Spinner positions follow alarmsSystem, matching the code array indexes that sendSms
        // uses.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, alarmsSystem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtAlarm.setAdapter(adapter);

        // Each command has a row and a button that both send it: press tints the row background,
        // release clears the tint and sends, cancel only clears it. Returning true consumes the
        // gesture, so ACTION_UP is delivered to this listener.
        viewLockAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        // 1 selects lockCode in sendSms.
                        sendSms(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:{
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }

                return true;
            }
        });
        // The button tints its parent row rather than itself, so both targets look the same while
        // pressed.
        btnLockAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        viewLockAlarm.getBackground().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        viewLockAlarm.getBackground().clearColorFilter();
                        viewLockAlarm.invalidate();
                        sendSms(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:{
                        viewLockAlarm.getBackground().clearColorFilter();
                        viewLockAlarm.invalidate();
                        break;
                    }
                }

                return true;
            }
        });
        viewUnlockAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        // 2 selects unlockCode in sendSms.
                        sendSms(2);
                        break;
                    case MotionEvent.ACTION_CANCEL:{
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }

                return true;
            }
        });
        btnUnlockAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        viewUnlockAlarm.getBackground().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        viewUnlockAlarm.getBackground().clearColorFilter();
                        viewUnlockAlarm.invalidate();
                        sendSms(2);
                        break;
                    case MotionEvent.ACTION_CANCEL:{
                        viewUnlockAlarm.getBackground().clearColorFilter();
                        viewUnlockAlarm.invalidate();
                        break;
                    }
                }

                return true;
            }
        });
        viewHomeAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        // 3 selects homeCode in sendSms.
                        sendSms(3);
                        break;
                    case MotionEvent.ACTION_CANCEL:{
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }

                return true;
            }
        });
        btnHomeAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        viewHomeAlarm.getBackground().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        viewHomeAlarm.getBackground().clearColorFilter();
                        viewHomeAlarm.invalidate();
                        sendSms(3);
                        break;
                    case MotionEvent.ACTION_CANCEL:{
                        viewHomeAlarm.getBackground().clearColorFilter();
                        viewHomeAlarm.invalidate();
                        break;
                    }
                }

                return true;
            }
        });
        viewStatusAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        // 4 selects statusCode in sendSms.
                        sendSms(4);
                        break;
                    case MotionEvent.ACTION_CANCEL:{
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }

                return true;
            }
        });
        btnStatusAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        viewStatusAlarm.getBackground().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        viewStatusAlarm.getBackground().clearColorFilter();
                        viewStatusAlarm.invalidate();
                        sendSms(4);
                        break;
                    case MotionEvent.ACTION_CANCEL:{
                        viewStatusAlarm.getBackground().clearColorFilter();
                        viewStatusAlarm.invalidate();
                        break;
                    }
                }

                return true;
            }
        });

        // The focus listener is attached only once the field has been touched, and is re-attached
        // on each later touch; from then on, losing focus saves the current profile. Returning
        // false lets the EditText handle the touch normally.
        txtMobileNo.setOnTouchListener(new View.OnTouchListener()
        {

            public boolean onTouch(View v, MotionEvent event)
            {
                txtMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {

                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (!hasFocus) {
                            // no focus
                            save_details();
                        }
                    }
                });
                return false;
            }
        });
        // Same save-on-focus-loss arrangement as for the phone number field.
        txtPassword.setOnTouchListener(new View.OnTouchListener()
        {

            public boolean onTouch(View v, MotionEvent event)
            {
                txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {

                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (!hasFocus) {
                            // no focus
                            save_details();
                        }
                    }
                });
                return false;
            }
        });
        // Starts on the first alarm type; load_details, reached through select_option below,
        // replaces it with the stored position.
        txtAlarm.setSelection(0);
        // Saving before switching stores any edits under the outgoing profile number;
        // select_option then changes the number and loads the new profile's fields.
        imgHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save_details();
                select_option(1);
            }
        });
        imgJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_details();
                select_option(2);
            }
        });
        imgOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_details();
                select_option(3);
            }
        });

        // Restores the profile last written by save_details, defaulting to 1 on first run.
        int state = sharedPreferences.getInt("state", 1);
        select_option(state);
        // Every selection change also calls save_details, which writes the current fields and
        // "state". The selected profile is then the one restored on the next start. Set last, so
        // that the selections made above cannot save before the stored profile is loaded.
        txtAlarm.setOnItemSelectedListener(this);
    }
    /**
     * Updates the key prefix, highlights exactly one image, sets the action bar title and loads
     * the fields; the cast requires the host activity to be MainActivity. A value outside 1 to 3
     * shows the first image and title while selected_option keeps that value, so keys such as
     * "0_telephone" are read.
     */
    private void  select_option(int option){
        selected_option=option;
        imgHouse.setSelected(false);
        imgJob.setSelected(false);
        imgOther.setSelected(false);
        switch (option){
            case 1:{
                ((MainActivity)getActivity()).setActionBarTitle(getString(R.string.Home));
                imgHouse.setSelected(true);
                load_details();
                break;
            }
            case 2:{
                ((MainActivity)getActivity()).setActionBarTitle(getString(R.string.Work));
                imgJob.setSelected(true);
                load_details();
                break;
            }
            case 3:{
                ((MainActivity)getActivity()).setActionBarTitle(getString(R.string.Other));
                imgOther.setSelected(true);
                load_details();
                break;
            }
            default:{
                ((MainActivity)getActivity()).setActionBarTitle(getString(R.string.Home));
                imgHouse.setSelected(true);
                load_details();
                break;
            }
        }


    }
    /**
     * Writes the three fields under the current prefix plus the profile number as "state"; commit
     * blocks until stored. Called on focus loss, image clicks and spinner changes.
     */
    private void save_details(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(selected_option+"_telephone", txtMobileNo.getText().toString());
        editor.putString(selected_option+"_password", txtPassword.getText().toString());
        editor.putInt(selected_option+"_alarm",txtAlarm.getSelectedItemPosition());
        editor.putInt("state",selected_option);
        editor.commit();
    }
    /**
     * Missing keys give empty text and spinner position 0. Once the spinner listener is attached,
     * the setSelection here can fire onItemSelected, which saves the just-loaded values back.
     */
    private void load_details(){
        txtMobileNo.setText(sharedPreferences.getString(selected_option+"_telephone", ""));
        txtPassword.setText(sharedPreferences.getString(selected_option+"_password", ""));
        txtAlarm.setSelection(sharedPreferences.getInt(selected_option+"_alarm",0));
    }
    /**
     * Validates the input, builds the command text and hands it to a messaging app for the user to
     * send. Option 1 to 4 maps to the lock, unlock, home and status templates.
     */
    private void sendSms(int option)
    {
        String mobileNumer=txtMobileNo.getText().toString().trim();
        String pass=txtPassword.getText().toString().trim();
        // Blank after trimming counts as missing; a non-cancelable warning is shown and nothing
        // else happens.
        if(mobileNumer.isEmpty() || pass.isEmpty()){
            KAlertDialog dl = new KAlertDialog(getContext(), KAlertDialog.WARNING_TYPE);
            dl.setTitleText(getString(R.string.warning));
            dl.setCancelable(false);
            dl.confirmButtonColor(R.drawable.popup_button);
            dl.setContentText(getString(R.string.You_need_to_fill_telephone_number_and_password));
            dl.show();
            return;
        }

        String alarm_text="";
        // Each case indexes its template array by spinner position, and an empty template stops
        // with an unsupported warning. An option outside 1 to 4 leaves alarm_text empty and still
        // opens the messaging app.
        switch (option){
            case 1:{
                if(lockCode[txtAlarm.getSelectedItemPosition()].isEmpty()){
                    KAlertDialog dl = new KAlertDialog(getContext(), KAlertDialog.WARNING_TYPE);
                    dl.setTitleText(getString(R.string.warning));
                    dl.setCancelable(false);
                    dl.confirmButtonColor(R.drawable.popup_button);
                    dl.setContentText(getString(R.string.This_function_is_not_supported_for_this_alarm_system));
                    dl.show();
                    return;
                }
                // Every "#pass#" occurrence is replaced literally, e.g. "AW #pass#" with 1234
                // becomes "AW 1234".
                alarm_text = lockCode[txtAlarm.getSelectedItemPosition()].replace("#pass#", pass);
                break;
            }
            case 2:{
                if(unlockCode[txtAlarm.getSelectedItemPosition()].isEmpty()){
                    KAlertDialog dl = new KAlertDialog(getContext(), KAlertDialog.WARNING_TYPE);
                    dl.setTitleText(getString(R.string.warning));
                    dl.setCancelable(false);
                    dl.confirmButtonColor(R.drawable.popup_button);
                    dl.setContentText(getString(R.string.This_function_is_not_supported_for_this_alarm_system));
                    dl.show();
                    return;
                }
                alarm_text = unlockCode[txtAlarm.getSelectedItemPosition()].replace("#pass#", pass);
                break;
            }
            case 3:{
                if(homeCode[txtAlarm.getSelectedItemPosition()].isEmpty()){
                    KAlertDialog dl = new KAlertDialog(getContext(), KAlertDialog.WARNING_TYPE);
                    dl.setTitleText(getString(R.string.warning));
                    dl.setCancelable(false);
                    dl.confirmButtonColor(R.drawable.popup_button);
                    dl.setContentText(getString(R.string.This_function_is_not_supported_for_this_alarm_system));
                    dl.show();
                    return;
                }
                alarm_text = homeCode[txtAlarm.getSelectedItemPosition()].replace("#pass#", pass);
                break;
            }
            case 4:{
                if(statusCode[txtAlarm.getSelectedItemPosition()].isEmpty()){
                    KAlertDialog dl = new KAlertDialog(getContext(), KAlertDialog.WARNING_TYPE);
                    dl.setTitleText(getString(R.string.warning));
                    dl.setCancelable(false);
                    dl.confirmButtonColor(R.drawable.popup_button);
                    dl.setContentText(getString(R.string.This_function_is_not_supported_for_this_alarm_system));
                    dl.show();
                    return;
                }
                alarm_text = statusCode[txtAlarm.getSelectedItemPosition()].replace("#pass#", pass);
                break;
            }
        }

        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, and
        // sms_body prefills the text.
        try
        {
            /** Creating an intent with action as ACTION_SENDTO */
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            /** Setting flag for intent */
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            /** Setting data as sms Uri. */
            intent.setData(Uri.parse("smsto:" + mobileNumer));
            /** Putting sms body text in intent */
            intent.putExtra("sms_body", alarm_text);
            /** Starting sms app with sms content */
            startActivity(intent);
        }
        catch (Exception ex)
        {
            // Reached, for example, when no app handles the intent and startActivity throws
            // ActivityNotFoundException.
            KAlertDialog dl = new KAlertDialog(getContext(), KAlertDialog.ERROR_TYPE);
            dl.setTitleText(getString(R.string.error));
            dl.setContentText(getString(R.string.sms_has_been_failed));
            dl.setCancelable(false);
            dl.confirmButtonColor(R.drawable.popup_button);
            dl.show();
            ex.printStackTrace();
        }
    }

    /**
     * Returns true for handled items: settings navigates through the navigation graph action and
     * language opens the chooser. Any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_settings:{
                NavHostFragment.findNavController(MainScreen.this)
                        .navigate(R.id.action_FirstFragment_to_SecondFragment);
                return true;
            }
            case R.id.action_language:{
                showRadioButtonDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fires on user picks and on programmatic setSelection calls once the listener is attached,
     * saving the whole current profile each time.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        save_details();
    }

    /**
     * A cleared selection needs no save.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
 
    }
}
