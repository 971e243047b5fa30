/*
 * Shows a bottom sheet with a name, title and description passed in by the caller. Tapping the
 * start view calls the listener with this dialog and 0; the dialog does not dismiss itself, so
 * closing it is left to the listener or to the user cancelling.
 */
package com.lanvitia.peopledesk.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;

public class PopRedirectionDialog extends BottomSheetDialog {

    String name,title,description;
    TextView tv_name,tv_description,tv_title,tv_start;

    DialogCallBackClickListener callBackClickListener;

    /**
     * The texts are only stored here; they reach the views in onCreate, after the layout is
     * inflated.
     */
    public PopRedirectionDialog(@NonNull Context context,String name,String title,String description, DialogCallBackClickListener callBackClickListener) {
        super(context,R.style.SheetDialog);
        this.title = title;
        this.description = description;
        this.name = name;
        this.callBackClickListener = callBackClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is removed before the content is set, and the sheet is stretched to full
        // width with height wrapping its content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pop_redirection);
        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initViews();

    }

    private void initViews(){
        tv_name = findViewById(R.id.tv_name);
        tv_start = findViewById(R.id.tv_start);
        tv_description = findViewById(R.id.tv_description);
        tv_title = findViewById(R.id.tv_title);
        tv_name.setText(name);
        tv_description.setText(description);
        tv_title.setText(title);

        tv_start.setOnClickListener( view-> {
            if(callBackClickListener!=null){
                // Passes this dialog and index 0 so the listener can dismiss it; without a
                // listener the tap does nothing.
                callBackClickListener.onSelect(this,0);
            }
        });
    }
}
