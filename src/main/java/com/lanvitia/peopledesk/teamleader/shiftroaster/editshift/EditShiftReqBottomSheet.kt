/*
 * Loads one shift's staffing requirement for an outlet and date, shows it as editable rows in a
 * list, and saves the edited rows back. onCreate builds the sheet and posts callEditShift 100 ms
 * later. Its response refills the two lists that the adapter was built on, so they are changed in
 * place and never reassigned. The done button checks the rows and then calls saveEditShift, which
 * posts every row. On success it dismisses the sheet and shows a success sheet whose click is
 * passed on to the caller's listener.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.editshift

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EditShiftReqBottomSheet(val activity: Activity,val outletId:Int,val shiftId:Int,val clickDate:String, val onItemRecycleViewClickListener: OnItemRecycleViewClickListener?): BottomSheetDialog(activity, R.style.SheetDialog) {

    var lanvitiaDataHelper = LanvitiaRestDataHelper(context)
    /**
     * Shared with the adapter from construction, so the lists must be refreshed with clear/addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    var selectedRoleList = ArrayList<EditShiftResponse.SelectedRole>()
    var designationList = ArrayList<ListDialogResponse>()

    val editShitReqAdapter = EditShitReqAdapter(activity,selectedRoleList,designationList)
    /**
     * A no-argument Handler binds to the looper of the thread that builds the sheet.
     */
    var handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bottom_sheet_edit_shift_req)

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }
        // The list height is fixed at half the device height reported by DeviceUtils, for example
        // 1920 px gives 960.
        val bottomSheetHeight = DeviceUtils.getHeight(activity) * 0.5
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomSheetHeight.toInt())
        findViewById<RecyclerView>(R.id.rv_list)!!.layoutParams = params

        val manager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list)!!.layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_list)!!.adapter = editShitReqAdapter

        findViewById<TextView>(R.id.tv_done)!!.setOnClickListener {
            // A row with an employee count must have a designation chosen
            var isCountEmpty = true
            for (i in 0 until selectedRoleList.size) {
                // Only a row with a count but no role blocks saving. For example, roleId 0 with
                // count 3 shows the alert, while roleId 0 with count 0 passes and is still sent.
                if(selectedRoleList[i].roleId <= 0 && selectedRoleList[i].employeeCount > 0){
                    isCountEmpty = false
                    break
                }
            }
            if(isCountEmpty){
                saveEditShift()
            }else{
                NativeUtils.commonHepAlert(activity, "Please select designation", false)
            }
        }

        // Loading is posted to the handler with a 100 ms delay rather than run inline in onCreate.
        handler.postDelayed({ callEditShift() },100)
    }

    private fun callEditShift() {
        val params = JSONObject()
        try {
            params.put("outlet_id", outletId)
            params.put("shift_id", shiftId)
            params.put("date", clickDate)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        try {
            // The progress dialog is passed to the helper along with the request.
            lanvitiaDataHelper.postEnDataMss("shift", arrayOf("api/edit_shift_requirement_data"), params, dialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    val response = Gson().fromJson(NativeUtils.getJsonReader(data), EditShiftResponse::class.java)
                    if(response != null){
                        // The option list is rebuilt as the server's designations plus one entry
                        // for each role already selected. Entries are not de-duplicated, so a role
                        // present in both appears twice.
                        designationList.clear()
                        designationList.addAll(response.designationList)
                        for (i in 0 until response.selectedRoles!!.size){
                            val listDialogResponse = ListDialogResponse()
                            listDialogResponse.id = response.selectedRoles[i].roleId
                            listDialogResponse.name = response.selectedRoles[i].roleName
                            designationList.add(listDialogResponse)
                        }

                        selectedRoleList.clear()
                        selectedRoleList.addAll(response.selectedRoles)
                        // An empty result still gets one blank row, so the user always has a row
                        // to fill in.
                        if (selectedRoleList.size == 0){
                            val selectedRole = EditShiftResponse().SelectedRole()
                            selectedRoleList.add(selectedRole)
                        }
                        // Called only after both lists are refilled, because the adapter reads
                        // both.
                        editShitReqAdapter.notifyDataSetChanged()

                    }else{
                        // A response that cannot be parsed falls back to the generic no-data
                        // alert.
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // Failures are ignored here, so the sheet stays open with whatever rows it already
                // had.
                override fun onFailure(error: String, message: String) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveEditShift() {
        val params = JSONObject()
        try {
            params.put("outlet_id", outletId)
            params.put("shift_id", shiftId)
            params.put("date", clickDate)
            val jsonArray = JSONArray()
            // Every row is sent, including blank rows that passed the check with a count of 0.
            for (i in 0 until selectedRoleList.size){
                val jsonObject = JSONObject()
                jsonObject.put("role_id", selectedRoleList[i].roleId!!.toInt())
                jsonObject.put("employee_count", selectedRoleList[i].employeeCount!!.toInt())
                jsonArray.put(jsonObject)
            }

            // The body sent is outlet_id, shift_id, date and shift_requirement, which is an array
            // of {role_id, employee_count} objects.
            params.put("shift_requirement", jsonArray)

        } catch (e: JSONException) {
            // A JSON error is only printed, and the request below is still sent with whatever
            // fields were already added.
            e.printStackTrace()
        }
        val dialog = LanvitiaProgressDialog.showLoader(activity, false)
        try {
            lanvitiaDataHelper.postEnDataMss("shift", arrayOf("api/save_shift_requirement"), params, dialog, object : LanvitiaDataCallback {
                override fun onSuccess(data: String) {
                    val result = Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
                    if (result != null) {
                        val status = result.status
                        if (status) {
                            // The sheet is dismissed before the success sheet appears, so the two
                            // are never shown together.
                            dismiss()
                            // The success sheet's click is passed on to the optional listener
                            // given to the constructor, and nothing happens when that listener is
                            // null.
                            NativeUtils.bottomSheetSuccess(activity, result.message, "",false,false,3000,OnItemRecycleViewClickListener { view, pos ->
                                onItemRecycleViewClickListener?.onItemClick(view,pos)
                            })
                        } else {
                            // A false status and an unparsable response both show the same generic
                            // alert.
                            NativeUtils.successNoAlert(activity)
                        }
                    } else {
                        NativeUtils.successNoAlert(activity)
                    }
                }

                // Save failures are ignored, so the sheet stays open and the user can tap done
                // again.
                override fun onFailure(error: String, message: String) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
