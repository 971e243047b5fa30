/*
 * Shows a list of KYC detail rows in a full-width bottom sheet and reports which row the user
 * tapped. The dialog builds its content in onCreate and hands the list to KycDetailsListAdapter.
 * It wraps the adapter's row click so the registered callback receives this dialog together with
 * the row position, while the close icon just dismisses it.
 */
package com.lanvitia.peopledesk.mytab.kycdetails

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.youtab.KycDetailsResult
import kotlinx.android.synthetic.main.bottom_sheet_domain_list.*

class KycBottomSheetDialog(activity: Activity, private val detailsList: List<KycDetailsResult.Response>, clickListener: onBottomDialogCallBack
): BottomSheetDialog(activity, R.style.SheetDialog)
{
    val activity = activity
    var clickListener: onBottomDialogCallBack = clickListener
    // Receives the dialog as well as the tapped position, which lets the handler dismiss the sheet
    // itself after acting on the row.
    public interface onBottomDialogCallBack{
        fun onDialogCallBack(dialog: KycBottomSheetDialog, position: Int)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bottom_sheet_domain_list)
        // Width fills the screen while height follows the list content.
        if(window != null)
            window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        tv_title.text = "Your KYC Details"
        iv_close.setOnClickListener {
            dismiss()
        }
        rv_list.layoutManager = LinearLayoutManager(context)
        // The adapter's listener ignores the tapped view and forwards only the position, tagged
        // with this dialog.
        var kycDetailsListAdapter = KycDetailsListAdapter(activity,detailsList,OnItemRecycleViewClickListener { view, position -> clickListener.onDialogCallBack(this@KycBottomSheetDialog,position) })
        rv_list.adapter = kycDetailsListAdapter
    }
}
