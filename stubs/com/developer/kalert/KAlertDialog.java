// Stand-in for the KAlertDialog library, which no registry reached here serves: a plain dialog with
// the members that the app calls. It shows a title, a text and one confirm button that closes it.
package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KAlertDialog extends Dialog {
    public static final int ERROR_TYPE = 1;
    public static final int WARNING_TYPE = 3;

    private final TextView title;
    private final TextView content;
    private final Button confirm;

    public KAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(alertType == ERROR_TYPE ? Color.rgb(198, 40, 40) : Color.rgb(239, 108, 0));
        content = new TextView(context);
        content.setPadding(0, padding, 0, padding);
        confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setTextColor(Color.WHITE);
        confirm.setOnClickListener(v -> dismiss());
        layout.addView(title);
        layout.addView(content);
        layout.addView(confirm);
        setContentView(layout);
    }

    public KAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    /** Gives the confirm button the drawable with this id as its background. */
    public KAlertDialog confirmButtonColor(int drawable) {
        confirm.setBackgroundResource(drawable);
        return this;
    }
}
