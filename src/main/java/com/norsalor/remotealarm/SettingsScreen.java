package com.norsalor.remotealarm;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The settings destination, opened from the options menu. Its text holds a link, shown without an
 * underline.
 */
public class SettingsScreen extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtAbout = view.findViewById(R.id.txtAbout);
        // The movement method makes the link clickable and turns the text into a Spannable,
        // which stripUnderlines needs.
        txtAbout.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewUtils.stripUnderlines(txtAbout);
    }
}
