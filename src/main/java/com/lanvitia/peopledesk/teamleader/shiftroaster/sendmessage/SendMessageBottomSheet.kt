/*
 * A bottom sheet that offers two ways to message a shift. "Everyone in the Shift" closes the sheet
 * and opens a `SendMessageDialog`. When that is confirmed, `callSendNotification` posts the typed
 * text for the whole outlet and shift. "Select Employees" closes the sheet and starts
 * `SendMessageActivity` with the outlet, shift and date as extras. When the broadcast gets a
 * response whose status is true, a success sheet is shown, and its callback passes position 0 to
 * the optional listener.
 */
package com.lanvitia.peopledesk.teamleader.shiftroaster.sendmessage

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.NativeUtils

import org.json.JSONException
import org.json.JSONObject

class SendMessageBottomSheet(val activity:Activity,val outletId:Int,val shiftId:Int,val clickDate:String,val onItemRecycleViewClickListener: OnItemRecycleViewClickListener?):
    BottomSheetDialog(activity,R.style.SheetDialog) {
    /**
     * Built from the dialog's context when the sheet is constructed, and reused for the
     * notification request.
     */
    var lanvitiaDataHelper = LanvitiaRestDataHelper(context)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before `setContentView`, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bottom_sheet_action)
        if (window!=null) {
            // The sheet window fills the screen width, and its height wraps the content.
            window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }
        // The generic action layout is reused here, so the `tv_remove` and `tv_mark_attendance`
        // views are relabelled as the two messaging choices.
        findViewById<TextView>(R.id.tv_title)!!.text = "Send Message to"
        findViewById<TextView>(R.id.tv_remove)!!.text = "Everyone in the Shift"
        findViewById<TextView>(R.id.tv_mark_attendance)!!.text = "Select Employees"


        // `mutate()` gives this button its own drawable state, so changing the colour and stroke
        // does not affect other users of the same resource. The radius of 15 and the stroke of 3
        // are raw pixels, not dp.
        var drawable = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        drawable.setColor(ContextCompat.getColor(activity, R.color.white))
        drawable.cornerRadius = 15.toFloat()
        drawable.setStroke(3, ContextCompat.getColor(activity, R.color.sr_blue))
        findViewById<TextView>(R.id.tv_remove)!!.background = drawable

        // A second drawable is fetched and mutated so the two buttons never share one drawable
        // instance.
        drawable = ContextCompat.getDrawable(activity, R.drawable.w_rect_bg_white_dynamic)!!.mutate() as GradientDrawable
        drawable.setColor(ContextCompat.getColor(activity, R.color.white))
        drawable.cornerRadius = 15.toFloat()
        drawable.setStroke(3, ContextCompat.getColor(activity, R.color.sr_blue))
        findViewById<TextView>(R.id.tv_mark_attendance)!!.background = drawable


        findViewById<TextView>(R.id.tv_remove)!!.setOnClickListener {
            dismiss()
            // The dialog's lambda captures this sheet, so `callSendNotification` can still run
            // after the sheet has been dismissed.
            val dialogMessage = SendMessageDialog(activity,"Send Message","Cancel") { dialog, text ->
                dialog.dismiss()
                callSendNotification(text)
            }
            // The dialog is not cancelable, so it closes only through its own buttons.
            dialogMessage.setCancelable(false)
            dialogMessage.show()
        }
        findViewById<TextView>(R.id.tv_mark_attendance)!!.setOnClickListener {
            dismiss()
            var intent = Intent(activity,SendMessageActivity::class.java)
            intent.putExtra("DATA_OUTLET",outletId)
            intent.putExtra("DATA_SHIFT",shiftId)
            intent.putExtra("SEL_DATE",clickDate)
            activity.startActivity(intent)
        }
    }
    private fun callSendNotification(description:String) {
        val jsonObject = JSONObject()
        try {
            // The flag is set to 1 and no employee ids are included, so the request covers the
            // whole shift.
            jsonObject.put("all_employee_flag",1)
            jsonObject.put("outlet_id",outletId)
            jsonObject.put("shift_id",shiftId)
            // The same typed text is sent as both the title and the description.
            jsonObject.put("title",description)
            jsonObject.put("description",description)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var dialog = LanvitiaProgressDialog.showLoader(activity,false)
        try {
            lanvitiaDataHelper.postEnDataMss("shift",
                arrayOf("api/send_notification_to_employees"), jsonObject,
                dialog, object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        // A null parse result is handled the same way as a response whose status
                        // is false.
                        val result = Gson().fromJson<SuccessResult>(
                            NativeUtils.getJsonReader(data),
                            SuccessResult::class.java
                        )
                        if (result != null) {
                            if (result.status) {
                                // After the success sheet's callback fires, the host is told
                                // through its listener, using the `tv_remove` view and position 0.
                                NativeUtils.bottomSheetSuccess(activity, result.message, "", false, false, 3000) { v, i ->
                                    onItemRecycleViewClickListener?.onItemClick(findViewById<TextView>(R.id.tv_remove),0)
                                }
                            } else {
                                NativeUtils.successNoAlert(activity)
                            }
                        }
                        else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    override fun onFailure(error: String, message: String) {

                    }
                })

        } catch (e: Exception) {
            // Only exceptions thrown while the request is being started reach this catch, and they
            // are just logged.
            e.printStackTrace()
        }
    }
}
