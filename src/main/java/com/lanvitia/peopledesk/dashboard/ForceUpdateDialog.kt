/*
 * Shows a full-width dialog that cannot be cancelled and announces an app update with a title,
 * version, message and an optional list of update items. All setup happens in onCreate. The window
 * is made transparent and sized, and each text field is shown only when its string is non-empty.
 * The list is attached to a ForceUpdateAdapter only when there are items. Both buttons hand this
 * dialog to the NativeDialogClickInterface, and closing it is left to that callback, because
 * nothing here calls dismiss.
 */
package com.lanvitia.peopledesk.dashboard

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.NativeDialogClickInterface
import com.lanvitia.peopledesk.models.dashboard.DashboardResult

class ForceUpdateDialog(
    val activity: Activity,
    val title: String,
    val version: String,
    val message: String,
    val mandatoryFlag: Int,
    val updateList: List<DashboardResult.ForceUpdateData>,
    private val nativeDialogClickInterface: NativeDialogClickInterface
) :
    Dialog(activity, R.style.MyDialog_TRANSPARENT) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_force_update)
        // Back presses and taps outside cannot close the dialog, so from the UI it is left only
        // through the two buttons' callbacks.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Clearing the decor view to transparent leaves only the layout's own background visible.
        // The width fills the screen and the height follows the content.
        if (window != null) {
            window!!.getDecorView().setBackgroundResource(android.R.color.transparent)
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        if (title.length > 0) {
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_title).visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }
        if (message.length > 0) {
            findViewById<TextView>(R.id.tv_message).text = message
            findViewById<TextView>(R.id.tv_message).visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_message).visibility = View.GONE
        }
        if (version.length > 0) {
            findViewById<TextView>(R.id.tv_version).text = version
            findViewById<TextView>(R.id.tv_version).visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_version).visibility = View.GONE
        }
        // Only a flag of exactly 1 hides the cancel button. A flag of 0 or any other value leaves
        // it visible, so the negative callback can be reached.
        if (mandatoryFlag == 1) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        }
        val layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rv_update_data).setLayoutManager(layoutManager)
        // With an empty list the whole card is hidden and no adapter is set, leaving the
        // RecyclerView with its layout manager only.
        if (!updateList.isEmpty()) {
            findViewById<CardView>(R.id.cv_list).visibility = View.VISIBLE
            val updateAdapter = ForceUpdateAdapter(activity, mandatoryFlag, updateList)
            findViewById<RecyclerView>(R.id.rv_update_data).setAdapter(updateAdapter)
        } else {
            findViewById<CardView>(R.id.cv_list).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_okay).setOnClickListener(View.OnClickListener {
            nativeDialogClickInterface.onPositive(
                this
            )
        })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(View.OnClickListener {
            nativeDialogClickInterface.onNegative(
                this
            )
        })
    }
}
