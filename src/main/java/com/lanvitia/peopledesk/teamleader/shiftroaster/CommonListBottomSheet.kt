/*
 * Presents commonList in a bottom sheet, using CommonListAdapter for the rows and a close icon
 * that dismisses the sheet. The header either replaces the layout's title text with title or
 * appends title to it, depending on selectType. A row tap first dismisses the sheet and then
 * forwards the view and index to the listener given at construction.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse

/**
 * The list is handed to the adapter once in onCreate, so assigning a new commonList afterwards
 * does not change the rows already shown.
 */
class CommonListBottomSheet(val activity: Activity, val title: String, val selectType: Boolean, val type: String, var commonList: List<ListDialogResponse>, val onItemRecycleViewClickListener: OnItemRecycleViewClickListener?) : BottomSheetDialog(activity, R.style.SheetDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before setContentView; the sheet then fills the
        // width and wraps its height.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bottom_sheet_common_list)
        if (window != null) {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // When selecting, the title is appended to the layout's default title text
        if (selectType)
            // When selectType is true, the header is the layout's text, a space and title, so a
            // layout text of "A" and a title of "B" give "A B".
            findViewById<TextView>(R.id.tv_title)!!.text = findViewById<TextView>(R.id.tv_title)!!.text.toString() + " " + title
        else
            findViewById<TextView>(R.id.tv_title)!!.text = title
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener { dismiss() }
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list)!!.layoutManager = mLayoutManager
        val adapter = CommonListAdapter(activity, commonList)
        findViewById<RecyclerView>(R.id.rv_list)!!.adapter = adapter
        // The wrapper closes the sheet before forwarding; position indexes commonList, and the
        // outer listener may be null, in which case a tap only dismisses.
        adapter.setOnItemClickListener(object : OnItemRecycleViewClickListener{
            override fun onItemClick(view: View, position: Int) {
                dismiss()
                onItemRecycleViewClickListener?.onItemClick(view, position)
            }
        })
    }
}
