/*
 * Shows a list of ListDialogResponse items in a RecyclerView inside a transparent dialog, with an
 * optional title and a no-data message. ListDialogAdapter handles the rows and receives both this
 * dialog and the callback, so a selection can reach the caller together with the dialog. The
 * constructor only stores its arguments; views are found and filled in onCreate.
 */
package com.lanvitia.peopledesk.checkin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.DialogCallBackClickListener;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.util.List;

public class ListDialog extends Dialog {

    private Context context;
    private List<ListDialogResponse> sessionList;
    private DialogCallBackClickListener mCallBack;
    private RecyclerView rv_dialog_text;
    TextView tv_title, tv_rejection_nodata;
    View view_divider;
    String title;

    public ListDialog(Context context,String title, List<ListDialogResponse> sessionList, DialogCallBackClickListener mCallBack) {
        super(context, R.style.MyDialog_TRANSPARENT);
        // Only references are stored here, so changes made to sessionList before the dialog is
        // shown still appear in the list.
        init(context,title, sessionList, mCallBack);
    }

    private void init(Context context, String title, List<ListDialogResponse> sessionList, DialogCallBackClickListener mCallBack) {
        this.context = context;
        this.sessionList = sessionList;
        this.mCallBack = mCallBack;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_list);
        if (getWindow()!=null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setTitle("");
        initViews();
    }

    private void initViews() {
        tv_rejection_nodata = findViewById(R.id.tv_rejection_nodata);
        tv_title = findViewById(R.id.tv_title);
        rv_dialog_text = findViewById(R.id.rv_dialog_text);
        view_divider = findViewById(R.id.view_divider);
        ListDialogAdapter mAdapter = new ListDialogAdapter(this, sessionList, mCallBack);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
        rv_dialog_text.setLayoutManager(layoutManager);
        rv_dialog_text.setItemAnimator(new DefaultItemAnimator());
        rv_dialog_text.setAdapter(mAdapter);

        // An empty title hides both the title and its divider. title must be non-null because
        // equals is called on it.
        if (title.equals("")){
            tv_title.setVisibility(View.GONE);
            view_divider.setVisibility(View.GONE);
        }else{
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            view_divider.setVisibility(View.VISIBLE);
        }
        // An empty list swaps the RecyclerView for the no-data text; the adapter stays attached in
        // both cases.
        if (sessionList.size()>0){
            rv_dialog_text.setVisibility(View.VISIBLE);
            tv_rejection_nodata.setVisibility(View.GONE);
        }else{
            rv_dialog_text.setVisibility(View.GONE);
            tv_rejection_nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Public hook for code holding the dialog to dismiss it.
     */
    public void closeDialog() {
        dismiss();
    }
}
