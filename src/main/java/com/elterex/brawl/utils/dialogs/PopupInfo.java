/*
 * Dialog that shows the fragment_info layout and closes itself when its btn_next_info button is
 * pressed.
 */
package com.elterex.brawl.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.elterex.brawl.R;

public class PopupInfo extends Dialog {

    private Context context;
    private Button btn_next;


    public PopupInfo(final Context context) {
        super(context);

        this.context = context;

        setContentView(R.layout.fragment_info);

        // Must follow setContentView, since until then the dialog has no views to search.
        btn_next = findViewById(R.id.btn_next_info);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
