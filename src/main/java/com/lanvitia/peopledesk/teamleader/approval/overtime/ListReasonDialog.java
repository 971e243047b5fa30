/*
 * Shows a titled list of reject reasons as single-choice rows with a free-text reason box, and
 * reports the choice when Done is tapped. The dialog stores the caller's list and gives the same
 * list object to ListReasonDialogAdapter, so row taps in the adapter set each item's selected flag
 * to "Y" or "N" in place. On Done, the dialog scans that shared list for the first "Y" item. It
 * then passes itself, the item's id and the trimmed text to the callback.
 */
package com.lanvitia.peopledesk.teamleader.approval.overtime;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.ShuffleNotifyUserDialogInterface;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.List;

public class ListReasonDialog extends Dialog  {


    private List<ListDialogResponse> sessionList;
    private Context context;
    private ShuffleNotifyUserDialogInterface mCallBack;
    private RecyclerView rv_dialog_text;
    String title;
    /**
     * Index of the reason picked on the last successful Done tap. It stays -1 until a "Y" item is
     * found, and it is not reset after the callback runs.
     */
    int selectedPosition = -1;
    TextView tv_done, tv_rejection_nodata,tv_title;
    EditText et_reject_reason;

    View view_divider;

    public ListReasonDialog(Context context, String title, List<ListDialogResponse> sessionList, ShuffleNotifyUserDialogInterface mCallBack) {
        super(context, R.style.MyDialog_TRANSPARENT);
        init(context, title, sessionList, mCallBack);
    }

    /**
     * Only stores the arguments; views are looked up later in initViews, which runs from onCreate.
     */
    private void init(Context context, String title, List<ListDialogResponse> sessionList, ShuffleNotifyUserDialogInterface mCallBack) {
        this.context = context;
        this.sessionList = sessionList;
        this.mCallBack = mCallBack;
        this.title = title;
        selectedPosition=-1;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_reason_list);
        if (getWindow() != null) {
            // The window size is set after setContentView so the dialog spans the full screen
            // width but is only as tall as its content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");
        initViews();
    }

    private void initViews() {
        et_reject_reason = (EditText) findViewById(R.id.et_reject_reason);
        tv_done = (TextView) findViewById(com.qcollect.R.id.tv_done);
        tv_rejection_nodata = (TextView) findViewById(R.id.tv_rejection_nodata);
        tv_title = (TextView) findViewById(com.qcollect.R.id.tv_title);
        rv_dialog_text = (RecyclerView) findViewById(R.id.rv_dialog_text);
        view_divider = findViewById(R.id.view_divider);
        et_reject_reason.setVisibility(View.VISIBLE);
        tv_done.setVisibility(View.VISIBLE);
        // The adapter gets this same list instance, so selection flags it changes are what the
        // Done handler reads back.
        ListReasonDialogAdapter adapter = new ListReasonDialogAdapter(this, sessionList);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(context.getApplicationContext());
        rv_dialog_text.setLayoutManager(mLayoutManager);
        rv_dialog_text.setItemAnimator(new DefaultItemAnimator());
        rv_dialog_text.setAdapter(adapter);
        // An empty title hides both the title and its divider. A null title would throw here, so
        // callers must pass "" to hide it.
        if (title.equals("")) {
            tv_title.setVisibility(View.GONE);
            view_divider.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            view_divider.setVisibility(View.VISIBLE);
        }

        // With an empty list the RecyclerView is hidden and the no-data message is shown instead,
        // but Done stays visible.
        if(sessionList.size()>0){
            rv_dialog_text.setVisibility(View.VISIBLE);
            tv_rejection_nodata.setVisibility(View.GONE);
        }else {
            rv_dialog_text.setVisibility(View.GONE);
            tv_rejection_nodata.setVisibility(View.VISIBLE);
        }

        tv_done.setOnClickListener(v -> {
            for (int i = 0; i < sessionList.size(); i++) {
                // Every item must have a non-null selected flag. The first item marked "Y" is
                // taken and reset to "N", so the list is clean if it is reused.
                if (sessionList.get(i).getSelected().equals("Y")) {
                    sessionList.get(i).setSelected("N");
                    selectedPosition = i;
                    break;
                }
            }

            if(selectedPosition>=0){
                // The reason text may be empty; only a chosen list item is required. The dialog
                // does not dismiss itself here, so the receiver must close it, for example through
                // closeDialog.
                mCallBack.onReceive(this, String.valueOf(sessionList.get(selectedPosition).getId()),et_reject_reason.getText().toString().trim());
            }else {
                // Nothing was selected, so an alert is shown and the dialog stays open.
                NativeUtils.commonHepAlert(context,"Select reject reason",false,"");

            }


        });
    }
    public void closeDialog() {
           dismiss();
    }
}
