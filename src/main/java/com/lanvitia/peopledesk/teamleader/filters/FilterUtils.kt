/*
 * Manages a set of filter categories shown in a FilterBottomDialog, opens FilterOptionActivity for
 * a tapped category, and turns the chosen values into JSON request parameters. Callers register
 * categories through the add…Filter methods and then call show. A tap in the dialog reaches
 * addFilter, which starts the option screen with startActivityForResult. The host activity must
 * forward its own onActivityResult here so the picked values are pushed back into the dialog.
 * addFilterParams later reads the dialog's filtered list, not filerList, so the selected values
 * live in the dialog.
 */
package com.lanvitia.peopledesk.teamleader.filters

import android.app.Activity
import android.content.Intent
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * from is sent to the option screen as the FILTER_FOR extra, and filterSubmitCallback is looked up
 * each time the dialog's submit button fires.
 */
class FilterUtils(val activity:Activity, val from: String, var filterSubmitCallback: FilterSubmitCallback) {
    /**
     * Holds the categories, at most one per dataType because addNewFilterType skips types already
     * present; newTypeFlag 1 marks a category that allows multiple selection.
     */
    var filerList:MutableList<ListDialogResponse> = ArrayList()

    /**
     * Built during property initialisation with the filerList instance, so filerList must be
     * declared above it.
     */
    var filterBottomDialog:FilterBottomDialog = FilterBottomDialog(activity,filerList)

    /**
     * The request codes tell onActivityResult which parser to use; the custom date range reuses
     * INTENT_FILTER_DATE, so both date kinds share one result branch.
     */
    companion object {
        // Intent Value Codes
        const val INTENT_FILTER_DATE = 100
        const val INTENT_FILTER_SHIFT = 101
        const val INTENT_FILTER_STATUS = 102
        const val INTENT_FILTER_MANAGER = 103

        // Filter Values
        const val FILTER_TYPE_DATE = "DATE"
        const val FILTER_TYPE_SHIFT = "SHIFT"
        const val FILTER_TYPE_STATUS = "STATUS"
        const val FILTER_TYPE_MANAGER = "MANAGER"
        const val FILTER_TYPE_CUSTOM_DATE = "DATE_CUSTOM"

        // Data Intent
        const val FILTER_ID = "FILTER_OPTIONS_ID"
        const val FILTER_VALUES = "FILTER_OPTIONS"
        const val FILTER_VALUES_ARRAY = "FILTER_OPTIONS_ARRAY"
        const val FILTER_FROM_DATE = "FILTER_FROM_DATE"
        const val FILTER_TO_DATE = "FILTER_TO_DATE"

    }

    /**
     * Both a plain category tap and the "more" action open the option screen for that position,
     * and tag removal does nothing at this level; submit is only forwarded to the callback.
     */
    init {
        filterBottomDialog.setOnItemClickListener(object : FilterClickListener {
            override fun onTagRemoveListener(
                listPosition: Int,
                selectedTagPosition: Int,
            ) {

            }

            override fun onFilterClickListener(selectedPosition: Int) {
                addFilter(selectedPosition)
            }

            override fun onSubmitClickListener() {
                filterSubmitCallback.onSubmitCallback()
            }

            override fun onMoreClickListener(selectedPosition: Int) {
                addFilter(selectedPosition)

            }

        })
    }

    /**
     * selectedPosition indexes both createdFilterList and filerList, so it must be valid in both
     * and mean the same category in each.
     */
    fun addFilter(selectedPosition: Int) {
        // Ids already chosen for this category are sent as SELECTED_LIST, so the option screen can
        // show them as selected.
        val displayIds:MutableList<Int> = ArrayList()
        for (s in createdFilterList[selectedPosition].values){
            displayIds.add(s.id)
        }

        when(filerList[selectedPosition].dataType){
            FilterUtils.FILTER_TYPE_DATE -> {
                val intent = Intent(activity,FilterOptionActivity::class.java)
                intent.putExtra("FILTER_TYPE",FILTER_TYPE_DATE)
                intent.putExtra("FILTER_FOR",from)
                // MULTIPLE is sent only when newTypeFlag is exactly 1; for example, addShiftFilter
                // sets 1 and gives MULTIPLE, while addOnBehalfShiftFilter sets 0 and gives SINGLE.
                if (filerList[selectedPosition].newTypeFlag!=null && filerList[selectedPosition].newTypeFlag==1){
                    intent.putExtra("SELECTION_TYPE","MULTIPLE")
                }else{
                    intent.putExtra("SELECTION_TYPE","SINGLE")
                }
                intent.putExtra("SELECTED_LIST",displayIds as Serializable)
                activity.startActivityForResult(intent,INTENT_FILTER_DATE)
            }

            FilterUtils.FILTER_TYPE_SHIFT -> {
                val intent = Intent(activity,FilterOptionActivity::class.java)
                intent.putExtra("FILTER_TYPE",FILTER_TYPE_SHIFT)
                intent.putExtra("FILTER_FOR",from)
                if (filerList[selectedPosition].newTypeFlag!=null && filerList[selectedPosition].newTypeFlag==1){
                    intent.putExtra("SELECTION_TYPE","MULTIPLE")
                }else{
                    intent.putExtra("SELECTION_TYPE","SINGLE")
                }

                intent.putExtra("SELECTED_LIST",displayIds as Serializable)
                activity.startActivityForResult(intent,INTENT_FILTER_SHIFT)
            }

            FilterUtils.FILTER_TYPE_STATUS -> {
                val intent = Intent(activity,FilterOptionActivity::class.java)
                intent.putExtra("FILTER_TYPE",FILTER_TYPE_STATUS)
                intent.putExtra("FILTER_FOR",from)
                if (filerList[selectedPosition].newTypeFlag!=null && filerList[selectedPosition].newTypeFlag==1){
                    intent.putExtra("SELECTION_TYPE","MULTIPLE")
                }else{
                    intent.putExtra("SELECTION_TYPE","SINGLE")
                }

                intent.putExtra("SELECTED_LIST",displayIds as Serializable)
                activity.startActivityForResult(intent,INTENT_FILTER_STATUS)
            }

            FilterUtils.FILTER_TYPE_MANAGER -> {
                val intent = Intent(activity,FilterOptionActivity::class.java)
                intent.putExtra("FILTER_TYPE",FILTER_TYPE_MANAGER)
                intent.putExtra("FILTER_FOR",from)
                if (filerList[selectedPosition].newTypeFlag!=null && filerList[selectedPosition].newTypeFlag==1){
                    intent.putExtra("SELECTION_TYPE","MULTIPLE")
                }else{
                    intent.putExtra("SELECTION_TYPE","SINGLE")
                }

                intent.putExtra("SELECTED_LIST",displayIds as Serializable)
                activity.startActivityForResult(intent,INTENT_FILTER_MANAGER)
            }

            // A custom range is always single choice, sends no prior selection, and returns under
            // INTENT_FILTER_DATE, so its result is read by the date branch.
            FilterUtils.FILTER_TYPE_CUSTOM_DATE -> {
                val intent = Intent(activity,FilterOptionActivity::class.java)
                intent.putExtra("FILTER_TYPE",FILTER_TYPE_CUSTOM_DATE)
                intent.putExtra("FILTER_FOR",from)
                intent.putExtra("SELECTION_TYPE","SINGLE")
                activity.startActivityForResult(intent,INTENT_FILTER_DATE)
            }
        }
    }

    /**
     * Each helper fixes the label, the type and the selection flag; the flag is stored as
     * newTypeFlag.
     */
    fun addDateFilter(){
        addNewFilterType("Date", FILTER_TYPE_DATE,0)
    }
    fun addShiftFilter(){
        addNewFilterType("Shift", FILTER_TYPE_SHIFT,1)
    }
    fun addOnBehalfShiftFilter(){
        addNewFilterType("Shift", FILTER_TYPE_SHIFT,0)
    }
    fun addStatusFilter(){
        addNewFilterType("Status", FILTER_TYPE_STATUS,0)
    }
    fun addManagerFilter(){
        addNewFilterType("Manager", FILTER_TYPE_MANAGER,1)
    }
    fun addCustomDateFilter(){
        addNewFilterType("Date Range", FILTER_TYPE_CUSTOM_DATE,0)
    }

    /**
     * Adds a category only if no entry with the same dataType exists, so the first registration
     * wins. Calling addShiftFilter and then addOnBehalfShiftFilter keeps the Shift entry with flag
     * 1.
     */
    fun addNewFilterType(name: String,type: String,moreTypeFlag: Int){
        val mapKeys:MutableMap<String,String> = HashMap()
        for (i in 0 until filerList.size){
            mapKeys[filerList[i].dataType] = filerList[i].dataType
        }

        if (!mapKeys.containsKey(type)) {
            val listDialogResponse = ListDialogResponse()
            listDialogResponse.name = name
            listDialogResponse.dataType = type
            listDialogResponse.newTypeFlag = moreTypeFlag
            filerList.add(listDialogResponse)
            mapKeys[type] = type
        }
    }

    /**
     * Read from the dialog on every access rather than cached, so it always reflects the latest
     * additions and removals there.
     */
    val createdFilterList:List<ListDialogResponse>
        get() = filterBottomDialog.getFilteredList()

    fun show(){
        filterBottomDialog.show()
    }

    /**
     * Dismisses only when the dialog is showing.
     */
    fun dismiss(){
        if (filterBottomDialog.isShowing)
            filterBottomDialog.dismiss()
    }

    /**
     * Results are handled only for RESULT_OK, and a null data intent is ignored; an unknown
     * request code falls through with no effect.
     */
    fun onActivityResult(requestCode: Int,resultCode:Int,data: Intent?){
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                INTENT_FILTER_DATE -> {
                    if (data != null) {
                        val listDialogResponse = ListDialogResponse()
                        try {
                            // A missing or non-numeric FILTER_ID makes the parse throw, which is
                            // caught and stored as id -1. For example, "7" becomes 7 and "abc"
                            // becomes -1.
                            val id = if (data.hasExtra(FILTER_ID)) data.getStringExtra(FILTER_ID) else ""
                            listDialogResponse.id = Integer.valueOf(id!!)
                        }catch (e:Exception){
                            listDialogResponse.id = -1
                        }
                        listDialogResponse.name = data.getStringExtra(FILTER_VALUES)
                        // Missing bounds are stored as empty strings, and addFilterParams writes
                        // no range in that case, sending only filter_type.
                        listDialogResponse.startLimit = if (data.hasExtra(FILTER_FROM_DATE)) data.getStringExtra(FILTER_FROM_DATE) else ""
                        listDialogResponse.endLimit = if (data.hasExtra(FILTER_TO_DATE)) data.getStringExtra(FILTER_TO_DATE) else ""

                        filterBottomDialog.addSubFilterDetailsData(listDialogResponse)
                    }
                }
                INTENT_FILTER_SHIFT -> {
                    if (data != null) {
                        // When the screen returns a whole list, it takes precedence over the
                        // single id/name extras and is passed to the dialog in one call.
                        if (data.hasExtra(FILTER_VALUES_ARRAY)){
                            // The deserialised list is copied into a fresh mutable list before it
                            // is handed over.
                            val listResponses:MutableList<ListDialogResponse> = ArrayList()
                            val listValues:List<ListDialogResponse> = data.getSerializableExtra(
                                FILTER_VALUES_ARRAY) as List<ListDialogResponse>
                            listResponses.addAll(listValues)
                            filterBottomDialog.addMultipleSubFilterDetailsData(listResponses)
                        }else{
                            val listDialogResponse = ListDialogResponse()
                            try {
                                val id = if (data.hasExtra(FILTER_ID)) data.getStringExtra(FILTER_ID) else ""
                                listDialogResponse.id = Integer.valueOf(id!!)
                            }catch (e:Exception){
                                listDialogResponse.id = -1
                            }
                            listDialogResponse.name = data.getStringExtra(FILTER_VALUES)
                            filterBottomDialog.addSubFilterDetailsData(listDialogResponse)
                        }
                    }
                }
                // Same two-way handling as the shift branch: a returned list wins, otherwise a
                // single entry is built with id -1 on a bad id.
                INTENT_FILTER_STATUS -> {
                    if (data != null) {
                        if (data.hasExtra(FILTER_VALUES_ARRAY)){
                            val listResponses:MutableList<ListDialogResponse> = ArrayList()
                            val listValues:List<ListDialogResponse> = data.getSerializableExtra(FILTER_VALUES_ARRAY) as List<ListDialogResponse>
                            listResponses.addAll(listValues)
                            filterBottomDialog.addMultipleSubFilterDetailsData(listResponses)
                        }else{
                            val listDialogResponse = ListDialogResponse()
                            try {
                                val id = if (data.hasExtra(FILTER_ID)) data.getStringExtra(FILTER_ID) else ""
                                listDialogResponse.id = Integer.valueOf(id!!)
                            }catch (e:Exception){
                                listDialogResponse.id = -1
                            }
                            listDialogResponse.name = data.getStringExtra(FILTER_VALUES)
                            filterBottomDialog.addSubFilterDetailsData(listDialogResponse)
                        }
                    }
                }
                // Same handling again, for manager selections.
                INTENT_FILTER_MANAGER -> {
                    if (data != null) {
                        if (data.hasExtra(FILTER_VALUES_ARRAY)){
                            val listResponses:MutableList<ListDialogResponse> = ArrayList()
                            val listValues:List<ListDialogResponse> = data.getSerializableExtra(FILTER_VALUES_ARRAY) as List<ListDialogResponse>
                            listResponses.addAll(listValues)
                            filterBottomDialog.addMultipleSubFilterDetailsData(listResponses)
                        }else{
                            val listDialogResponse = ListDialogResponse()
                            try {
                                val id = if (data.hasExtra(FILTER_ID)) data.getStringExtra(FILTER_ID) else ""
                                listDialogResponse.id = Integer.valueOf(id!!)
                            }catch (e:Exception){
                                listDialogResponse.id = -1
                            }
                            listDialogResponse.name = data.getStringExtra(FILTER_VALUES)
                            filterBottomDialog.addSubFilterDetailsData(listDialogResponse)
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes into the caller's object: for a date category, only the first value is used, and its
     * id goes to filter_type. A range is written twice, as from/to and as start_date/end_date.
     * Shift and manager ids become arrays; for example, shift ids 3 and 5 give "shifts":[3,5].
     * Status categories and categories with no values add no keys.
     */
    fun addFilterParams(jsonObject: JSONObject) {
        try {
            for (s in this.createdFilterList) {
                if (s.dataType == "DATE" || s.dataType == "DATE_CUSTOM") {
                    if (s.values.size > 0) {
                        val value = s.values[0]
                        jsonObject.put("filter_type", value.id)
                        if (value.startLimit != "") {
                            jsonObject.put("from", value.startLimit)
                            jsonObject.put("start_date", value.startLimit)
                            jsonObject.put("to", value.endLimit)
                            jsonObject.put("end_date", value.endLimit)
                        }
                    }
                } else if (s.dataType == "SHIFT") {
                    if (s.values.size > 0) {
                        val shiftArray = JSONArray()
                        for (value in s.values) {
                            shiftArray.put(value.id)
                        }
                        jsonObject.put("shifts", shiftArray)
                    }
                } else if (s.dataType == "MANAGER") {
                    if (s.values.size > 0) {
                        val managerArray = JSONArray()
                        for (value in s.values) {
                            managerArray.put(value.id)
                        }
                        jsonObject.put("manager", managerArray)
                    }
                }
            }
        } catch (e: JSONException) {
            // Keys put before the exception stay in jsonObject; the rest are skipped.
            e.printStackTrace()
        }
    }

    /**
     * Replaces the callback; the click listener from init reads the field at submit time, so the
     * new one is used from then on.
     */
    fun submitFilterDataCallback(filterSubmitCallback: FilterSubmitCallback){
        this.filterSubmitCallback = filterSubmitCallback
    }

    /**
     * Called when the dialog's submit button is pressed.
     */
    interface FilterSubmitCallback{
        fun onSubmitCallback()
    }

}
