/*
 * Shows a bottom sheet that lists filter categories, each with the values chosen for it, and
 * passes row taps to an outside listener that supplies new values. The adapter reports taps to an
 * inner listener here. That listener records the tapped row in selectedListPos and forwards the
 * tap to callback. The caller then sends the chosen data back through addSubFilterDetailsData or
 * addMultipleSubFilterDetailsData, which write into that row's values and redraw. The list passed
 * in is changed in place, so getFilteredList returns the same objects with every edit applied.
 */
package com.lanvitia.peopledesk.teamleader.filters

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.utils.LangUtils

import kotlinx.android.synthetic.main.dialog_bottom_filter.*

class FilterBottomDialog(val activity: Activity, val filterList: List<ListDialogResponse>) : BottomSheetDialog(activity, R.style.SheetDialog) {

    // Set through setOnItemClickListener, and it must be assigned before the sheet is tapped,
    // because every button and row handler calls it.
    lateinit var callback: FilterClickListener
    val adapter = FilterListAdapter(activity, filterList)
    // Index of the row last tapped on its body or its more link. It stays -1 until then, so the
    // add methods must only run after such a tap.
    var selectedListPos = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bottom_filter)
        // The window is nullable, so it is checked before the sheet is widened to full width with
        // a height that fits its content.
        if (window != null) {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }


        tv_apply.text = LangUtils.getLangData("apply")

        val manager = LinearLayoutManager(activity)
        rv_list.layoutManager = manager
        rv_list.adapter = adapter


        // Clear empties the values of every category in place, redraws the list, and then reports
        // a submit, so the caller sees the filters with nothing selected.
        tv_clear.setOnClickListener {
            for (item in filterList) {
                item.values.clear()
            }
            refresh()
            callback.onSubmitClickListener()
        }

        tv_apply.setOnClickListener {
            callback.onSubmitClickListener()
        }

        iv_close.setOnClickListener {
            dismiss()
        }

        // The adapter reports to this inner listener rather than to the caller, so the dialog can
        // remember the tapped row and remove tags itself.
        adapter.setOnItemClickListener(object : FilterClickListener {
            override fun onFilterClickListener(selectedPosition: Int) {
                selectedListPos = selectedPosition
                callback.onFilterClickListener(selectedPosition)
            }

            // The adapter builds tags from values in order, so selectedTagPosition is also the
            // index of the value to remove from that category.
            override fun onTagRemoveListener(listPosition: Int, selectedTagPosition: Int) {

                if (filterList.size >= listPosition) {
                    filterList[listPosition].values.removeAt(selectedTagPosition)
                }
                adapter.notifyDataSetChanged()
            }

            override fun onMoreClickListener(selectedPosition: Int) {
                selectedListPos = selectedPosition
                callback.onMoreClickListener(selectedPosition)
            }

            // Submits coming from the adapter are ignored; only the clear and apply buttons report
            // one.
            override fun onSubmitClickListener() {

            }
        })

    }

    fun getFilteredList(): List<ListDialogResponse> {
        return filterList
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    fun setOnItemClickListener(callback: FilterClickListener) {
        this.callback = callback
    }

    // A category whose newTypeFlag is 1 appends each value; any other flag, including null,
    // replaces the value. For example, with [A] and new value B, flag 1 gives [A, B] and flag 0
    // gives [B].
    fun addSubFilterDetailsData(data: ListDialogResponse) {
        if (filterList[selectedListPos].newTypeFlag == null || filterList[selectedListPos].newTypeFlag != 1)
            filterList[selectedListPos].values.clear()
        filterList[selectedListPos].values.add(data)
        refresh()
    }

    // This always replaces the row's values with the given list, whatever the row's flag.
    fun addMultipleSubFilterDetailsData(data: List<ListDialogResponse>) {
        filterList[selectedListPos].values.clear()
        for (item in data)
            filterList[selectedListPos].values.add(item)
        refresh()
    }
}
