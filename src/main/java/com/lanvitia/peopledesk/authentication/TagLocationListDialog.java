/*
 * Shows a list of base locations in a dialog with no title that spans the screen width, backed by
 * a TagLocationListDialogAdapter over the list passed to the constructor. A tap on a row is
 * forwarded to the callback's onSelect together with this dialog and the row position. This class
 * never dismisses itself; the listener receives the dialog so it can act on it.
 */
package com.lanvitia.peopledesk.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.authentication.GetProfileResult;

import java.util.List;

public class TagLocationListDialog extends Dialog {
    List<GetProfileResult.BaseLocation> baseLocationList;
    TagLocationListDialogAdapter listDialogAdapter;
    Activity activity;
    DialogCallBackClickListener dialogCallBackClickListener;

    public TagLocationListDialog(Activity activity, List<GetProfileResult.BaseLocation> baseLocationList,
                                 DialogCallBackClickListener callBackClickListener) {
        super(activity);
        this.baseLocationList = baseLocationList;
        this.activity = activity;
        this.dialogCallBackClickListener = callBackClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tag_location_list);

        if (getWindow() != null) {
            // Set after the content view so the dialog fills the screen width and its height wraps
            // the list.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");

        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_list.setLayoutManager(layoutManager);
        listDialogAdapter = new TagLocationListDialogAdapter(activity, baseLocationList);
        rv_list.setAdapter(listDialogAdapter);

        listDialogAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the list passed to the constructor, which the adapter shares.
                dialogCallBackClickListener.onSelect(TagLocationListDialog.this, position);
            }
        });
    }
}
