/*
 * Shows the detail of one reported incident and lets the user reopen it with extra supporting
 * files. initViews reads the incident id and reopen flag from the launching intent, binds two list
 * adapters to this activity's own lists, and requests the detail. onSuccessResponse dispatches on
 * the request path to fill the screen, append an uploaded file URL, or close after a reopen. The
 * action button takes two clicks: the first switches the documents into edit mode and swaps in the
 * reopen steps, and the second checks mandatory documents and posts the reopen. A file pick runs
 * callIntentPicker, the permission callback, onActivityResult, then an upload whose reply returns
 * to onSuccessResponse.
 */
package com.lanvitia.peopledesk.incident

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.cropper.CropImage
import com.lanvitia.peopledesk.cropper.CropImageView
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils

import java.io.File
import java.net.URI
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class IncidentManagementDetailActivity : LanvitiaBaseActivity() {
    /**
     * Both adapters stay null until initViews creates them, and resetData dereferences the support
     * adapter with !!, so resetData must not run before initViews.
     */
    var incidentManagementStepsAdapter: IncidentManagementStepsAdapter? = null
    var incidentManagementSupportAdapter: IncidentManagementSupportAdapter? = null
    /**
     * Read from the "ID" intent extra (0 if absent) and sent as incident_request_id in both the
     * detail and the reopen request.
     */
    private var incidentId = 0
    /**
     * Read from the "IS_REOPEN" extra; only the value 1 shows the tabs and adds "type" to the
     * detail payload.
     */
    private var isReopen = 0
    /**
     * False means view mode and true means edit mode after the first action click; resetData sets
     * it back to false.
     */
    var submitFlag = false
    /**
     * Both stay -1 until callIntentPicker sets them; the main position indexes supportingDocument
     * when the attachment type is checked and when an uploaded URL is appended.
     */
    private var selectedUploadPosition = -1
    private var selectedMainUploadPosition = -1
    /**
     * Holds "previous" or "current", set from the selected tab, and sent only when isReopen is 1.
     */
    var type = ""
    /**
     * Backing list of the steps adapter; index 0 is always the header row built in
     * onSuccessResponse.
     */
    private var incidentCategoryStep = ArrayList<IncidentManagementDetailResponse.IncidentCategoryStep>()
    /**
     * Reopen steps with the same header row in front, copied into incidentCategoryStep on the
     * first action click.
     */
    private var incidentCategoryStepReOrder = ArrayList<IncidentManagementDetailResponse.IncidentCategoryStep>()
    /**
     * Passed to the support adapter in initViews and only cleared and refilled in place, so the
     * adapter keeps seeing the same list.
     */
    private val supportingDocument = ArrayList<IncidentManagementDetailResponse.SupportingDocument>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id goes to the base class's onCreate overload instead of a setContentView
        // call here.
        super@IncidentManagementDetailActivity.onCreate(savedInstanceState, R.layout.activity_incident_management_detail)
    }

    override fun onSuccessResponse(key: String, data: String) {
        // Each branch handles one request path; replies with any other key are ignored.
        when (key) {
            "api/v1/incident-detail" -> {
                val incidentManagementDetailResponse =
                    Gson().fromJson(NativeUtils.getJsonReader(data), IncidentManagementDetailResponse::class.java)
                if (incidentManagementDetailResponse != null) {
                    // Clears the old values and leaves edit mode before the new detail is shown,
                    // so switching tabs never mixes two responses.
                    resetData()
                    findViewById<NestedScrollView>(R.id.nsv_parent).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_reporter_name).text = incidentManagementDetailResponse.reporterDetails.name
                    findViewById<TextView>(R.id.tv_reporter_date_time).text = incidentManagementDetailResponse.reporterDetails.reportedTime
                    findViewById<TextView>(R.id.tv_reporting_type).text = incidentManagementDetailResponse.victimDetail.isOnbehalfOf
                    findViewById<TextView>(R.id.tv_employee_name).text = incidentManagementDetailResponse.victimDetail.name
                    findViewById<TextView>(R.id.tv_employee_id).text = incidentManagementDetailResponse.victimDetail.empId
                    findViewById<TextView>(R.id.tv_place_incident).text = incidentManagementDetailResponse.incidentDetails.placeOfIncident
                    findViewById<TextView>(R.id.tv_state).text = incidentManagementDetailResponse.incidentDetails.state
                    findViewById<TextView>(R.id.tv_city).text = incidentManagementDetailResponse.incidentDetails.city
                    findViewById<TextView>(R.id.tv_category_incident).text = incidentManagementDetailResponse.incidentDetails.categoryOfIncident
                    findViewById<TextView>(R.id.tv_priority).text = incidentManagementDetailResponse.incidentDetails.priority
                    findViewById<TextView>(R.id.tv_incident_desc).text = incidentManagementDetailResponse.incidentDetails.incidentDescription
                    incidentCategoryStep.clear()
                    // Header row with id -1 whose fields hold the column titles, so the steps
                    // table labels its own columns. Because it is prepended to both lists, a size
                    // above 1 means the server sent at least one real step.
                    val responsePerson = IncidentManagementDetailResponse().IncidentCategoryStep()
                    responsePerson.id = -1
                    responsePerson.stepName = "Step Name"
                    responsePerson.personName = "Responsible person"
                    responsePerson.tat = "TAT"
                    responsePerson.status = "Status"
                    responsePerson.comments = "Comments"
                    responsePerson.dateTime = "Date & Time"
                    incidentCategoryStep.add(responsePerson)
                    incidentCategoryStep.addAll(incidentManagementDetailResponse.incidentCategorySteps)
                    incidentCategoryStepReOrder.clear()
                    incidentCategoryStepReOrder.add(responsePerson)
                    incidentCategoryStepReOrder.addAll(incidentManagementDetailResponse.incidentCategoryStepsForReopen)
                    // The supporting and steps sections are shown only when the response has
                    // entries for them.
                    if (incidentManagementDetailResponse.supportingDocuments.size > 0) {
                        findViewById<LinearLayout>(R.id.ll_supporting_details).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_supporting_details).visibility = View.GONE
                    }
                    if (incidentManagementDetailResponse.incidentCategorySteps.size > 0) {
                        findViewById<LinearLayout>(R.id.ll_steps).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_steps).visibility = View.GONE
                    }
                    supportingDocument.clear()
                    supportingDocument.addAll(incidentManagementDetailResponse.supportingDocuments)
                    // Both lists were changed in place, so the adapters must be told to redraw.
                    incidentManagementSupportAdapter?.notifyDataSetChanged()
                    incidentManagementStepsAdapter?.notifyDataSetChanged()
                    // The action button appears only when canReopen is exactly 1; null or any
                    // other value hides it.
                    if (incidentManagementDetailResponse.canReopen != null && incidentManagementDetailResponse.canReopen == 1) {
                        findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
                    }
                } else {
                    NativeUtils.successNoAlert(this@IncidentManagementDetailActivity)
                }
            }
            "api/claim_attachments" -> {
                val successResult = Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
                if (successResult != null) {
                    if (successResult.status) {
                        // The returned URL is appended to the document chosen in callIntentPicker.
                        // Example: main position 2 with url ["EMPTY"] becomes ["EMPTY", newUrl],
                        // which then passes the mandatory check in the submit handler.
                        if (selectedUploadPosition >= 0) {
                            if (supportingDocument.size > 0) {
                                val uploadedUrls = supportingDocument[selectedMainUploadPosition].url
                                uploadedUrls.add(successResult.attachments)
                                supportingDocument[selectedMainUploadPosition].url = uploadedUrls
                                incidentManagementSupportAdapter?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        NativeUtils.successNoAlert(this@IncidentManagementDetailActivity)
                    }
                } else {
                    NativeUtils.successNoAlert(this@IncidentManagementDetailActivity)
                }
            }
            "api/v1/reopen-incident" -> {
                val successResult = Gson().fromJson(NativeUtils.getJsonReader(data), SuccessResult::class.java)
                if (successResult != null) {
                    if (!successResult.error) {
                        // On success the server message is shown; only the positive button sets
                        // RESULT_OK for the launching screen and closes this one.
                        commonHepAlertCallBack(successResult.message, object : NativeDialogClickListener {
                            override fun onPositive(dialog: DialogInterface) {
                                setResult(Activity.RESULT_OK, Intent())
                                finish()
                            }

                            override fun onNegative(dialog: DialogInterface) {}
                        })
                    } else {
                        NativeUtils.successNoAlert(this@IncidentManagementDetailActivity)
                    }
                } else {
                    NativeUtils.successNoAlert(this@IncidentManagementDetailActivity)
                }
            }
        }
    }

    /**
     * No location handling here; callLocationMain returns false.
     */
    override fun onLocationResponse() {}
    override fun callLocationMain(): Boolean {
        return false
    }

    /**
     * Failed requests get no handling here, so the screen keeps whatever it showed before.
     */
    override fun onFailureResponse(key: String, error: String) {}
    /**
     * Builds the detail request; "type" is added only in reopen mode, so plain detail views send
     * just the id.
     */
    fun callIncidentDetails() {
        val payload = JSONObject()
        payload.put("incident_request_id", incidentId)
        if (isReopen == 1) {
            payload.put("type", type)
        }
        callPostDataMssEmployee("api/v1/incident-detail", payload, true, false)
    }

    /**
     * With isEdit true, inserts an "EMPTY" placeholder at index 0 of every document's URL list;
     * with false it changes nothing. The mandatory check counts this placeholder (size <= 1 means
     * nothing uploaded) and the submit payload skips it. submitFlag makes this run once per edit
     * session, and a reload replaces the lists with fresh ones.
     */
    private fun setSupportingDetails(isEdit: Boolean) {
        for (i in supportingDocument.indices) {
            if (isEdit) {
                val uploadedUrls = supportingDocument[i].url
                uploadedUrls.add(0, "EMPTY")
                supportingDocument[i].url = uploadedUrls
            }
        }
    }

    private fun resetData() {
        // INVISIBLE keeps the layout size while the content is hidden until the next detail
        // response arrives.
        findViewById<NestedScrollView>(R.id.nsv_parent).visibility = View.INVISIBLE
        submitFlag = false
        findViewById<TextView>(R.id.tv_action).text = "Reopen"
        findViewById<TextView>(R.id.tv_reporter_name).text = ""
        findViewById<TextView>(R.id.tv_reporter_date_time).text = ""
        findViewById<TextView>(R.id.tv_reporting_type).text = ""
        findViewById<TextView>(R.id.tv_employee_name).text = ""
        findViewById<TextView>(R.id.tv_employee_id).text = ""
        findViewById<TextView>(R.id.tv_place_incident).text = ""
        findViewById<TextView>(R.id.tv_state).text = ""
        findViewById<TextView>(R.id.tv_city).text = ""
        findViewById<TextView>(R.id.tv_category_incident).text = ""
        findViewById<TextView>(R.id.tv_priority).text = ""
        findViewById<TextView>(R.id.tv_incident_desc).text = ""
        // incidentCategoryStepReOrder is not cleared here; the next detail response rebuilds it.
        incidentCategoryStep.clear()
        supportingDocument.clear()
        incidentManagementSupportAdapter!!.SetEditFlag(false)
        incidentManagementSupportAdapter?.notifyDataSetChanged()
        incidentManagementStepsAdapter?.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
    }

    /**
     * Only the upload permission request is handled; on denial nothing happens. The session flags
     * choose a video-only, PDF-only or general image picker.
     */
    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
        if (requestCode == INTENT_PERMISSION_UPLOAD) {
            if (status) {
                if (LanvitiaSessionManager.TYPE_ATTACHMENT_VIDEO_ONLY) {
                    CropImage.startPickOnlyVideo(this)
                } else if (LanvitiaSessionManager.TYPE_ATTACHMENT_PDF_ONLY) {
                    CropImage.startPickOnlyPdf(this)
                } else {
                    CropImage.startPickImageActivity(this)
                }
            }
        }
    }

    override fun initViews() {
        setHeaderCustomActionBar("Incidents Reported")
        incidentId = intent.getIntExtra("ID", 0)
        isReopen = intent.getIntExtra("IS_REOPEN", 0)
        if (isReopen == 1) {
            findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
            // The tab is selected before the listener is added below, so no callback runs; the
            // first load is the callIncidentDetails call at the end of this method with type
            // "current".
            type = "current"
            (findViewById<TabLayout>(R.id.tab_layout).getTabAt(1))!!.select()
        } else {
            findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
        }
        // Gives the steps scroller a filled, bordered, rounded background.
        val shape = GradientDrawable()
        shape.setColor(Color.parseColor("#ffffff"))
        shape.setStroke(2, Color.parseColor("#ededed"))
        shape.cornerRadius = 12f
        findViewById<HorizontalScrollView>(R.id.hsv_steps).background = shape
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val rvNotify = findViewById<RecyclerView>(R.id.rv_list)
        rvNotify.layoutManager = linearLayoutManager
        incidentManagementSupportAdapter = IncidentManagementSupportAdapter(this, supportingDocument, false)
        findViewById<RecyclerView>(R.id.rv_list).adapter = incidentManagementSupportAdapter
        val linearLayoutManager1 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val rvStepsParent = findViewById<RecyclerView>(R.id.rv_steps)
        rvStepsParent.layoutManager = linearLayoutManager1
        incidentManagementStepsAdapter = IncidentManagementStepsAdapter(this, incidentCategoryStep)
        findViewById<RecyclerView>(R.id.rv_steps).adapter = incidentManagementStepsAdapter
        // Each newly selected tab sets type from its position, clears the screen and fetches the
        // detail again.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(Color.parseColor("#3366FF"))
                findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(Color.parseColor("#202763"), Color.parseColor("#b1265f"))
                if (tab != null) {
                    if (tab.position == 0) {
                        type = "previous"
                    } else if (tab.position == 1) {
                        type = "current"
                    }
                    resetData()
                    callIncidentDetails()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(Color.parseColor("#f3f5f9"))
                findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(Color.parseColor("#b1265f"), Color.parseColor("#202763"))
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
                NativeUtils.ErrorLog("onTabReselected", "onTabReselected")
            }
        })
        // The first click (submitFlag false) enters edit mode; every later click validates and
        // submits until resetData runs.
        findViewById<LinearLayout>(R.id.ll_action).setOnClickListener { view: View? ->
            if (!submitFlag) {
                submitFlag = true
                findViewById<TextView>(R.id.tv_action).text = "Submit"
                setSupportingDetails(true)
                // A size above 1 means at least one reopen step beyond the header row.
                if (incidentCategoryStepReOrder.size > 1) {
                    findViewById<LinearLayout>(R.id.ll_steps).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_steps).visibility = View.GONE
                }
                incidentManagementSupportAdapter!!.SetEditFlag(true)
                incidentCategoryStep.clear()
                incidentCategoryStep.addAll(incidentCategoryStepReOrder)
                incidentManagementSupportAdapter?.notifyDataSetChanged()
                incidentManagementStepsAdapter?.notifyDataSetChanged()
            } else {
                // Every mandatory document must hold more than the placeholder. Example: ["EMPTY"]
                // shows the alert and stops, while ["EMPTY", "a"] passes.
                val size = supportingDocument.size
                for (i in 0 until size) {
                    if (supportingDocument[i].mandatory) {
                        if (supportingDocument[i].url.size <= 1) {
                            commonHepAlert("Please upload mandatory files")
                            return@setOnClickListener
                        }
                    }
                }
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("incident_request_id", incidentId)
                    val attachmentArray = JSONArray()
                    // Each non-placeholder URL becomes one object with its document's type_id.
                    // Example: ["EMPTY", "a", "b"] gives two objects that share the same type_id.
                    for (i in supportingDocument.indices) {
                        for (j in 0 until supportingDocument[i].url.size) {
                            if (supportingDocument[i].url[j] != "EMPTY") {
                                val obj = JSONObject()
                                obj.put("type_id", supportingDocument[i].typeId!!)
                                obj.put("url", supportingDocument[i].url[j])
                                attachmentArray.put(obj)
                            }
                        }
                    }
                    jsonObject.put("supporting_documents", attachmentArray)
                } catch (e: Exception) {
                    NativeUtils.successNoAlert(this@IncidentManagementDetailActivity)
                    return@setOnClickListener
                }
                callPostDataMssEmployee("api/v1/reopen-incident", jsonObject, true, false)
            }
        }
        // Initial detail load, run after the adapters exist because resetData inside the reply
        // needs them.
        callIncidentDetails()
    }

    /**
     * Entry point for an upload. It stores which document (mainPosition) and which slot (position)
     * was tapped, then asks for permission. The flow continues in onRequestPermissionsResult.
     */
    fun callIntentPicker(mainPosition: Int, position: Int) {
        selectedMainUploadPosition = mainPosition
        selectedUploadPosition = position
        checkPermission(INTENT_PERMISSION_UPLOAD, uploadPermission)
    }

    /**
     * Handles two results: the chooser result, which routes the pick by URI scheme and MIME type,
     * and the crop result, which uploads the cropped image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                val fileUri = CropImage.getPickImageResultUri(this, data)
                if (fileUri != null) {
                    var onLyPdf: Boolean
                    // PDFs are accepted only when the selected document's attachmentType is
                    // "document" in any letter case. Locale.ENGLISH keeps the lowercase mapping
                    // the same on every device locale.
                    if (selectedUploadPosition >= 0 && supportingDocument.size > 0) {
                        val attachmentType = supportingDocument[selectedMainUploadPosition].attachmentType.lowercase(Locale.ENGLISH)
                        onLyPdf = attachmentType == "document"

                    } else {
                        onLyPdf = false
                    }
                    // For file URIs only images and, when allowed, PDFs are accepted. A null MIME
                    // type becomes "" here, so it falls through to the not-supported alert.
                    if ("file".equals(fileUri.scheme, ignoreCase = true)) {
                        val mimeType: String = ImageUtils.getMimeType(this@IncidentManagementDetailActivity,fileUri) ?: ""
                        // Images are not uploaded directly; they go to the cropper first and come
                        // back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        if (mimeType.contains("image")) {
                            CropImage.activity(fileUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setInitialCropWindowPaddingRatio(0f)
                                    .setMultiTouchEnabled(true)
                                    .start(this@IncidentManagementDetailActivity)
                        } else if (onLyPdf && mimeType.contains("pdf")) {
                            val docFile = ImageUtils.convertUriToFile(this@IncidentManagementDetailActivity, fileUri)
                            if (docFile.exists()) {
                                val fileLengthInKb = ImageUtils.getFileLengthInKb(docFile)
                                // The size limit is 2048 KB: a 2048 KB file is uploaded and a 2049
                                // KB file gets the size alert.
                                if (fileLengthInKb > 2048L) {
                                    commonHepAlert(getString(R.string.file_size_alert))
                                } else {
                                    uploadFile(docFile.absolutePath)
                                }
                            }
                        } else {
                            commonHepAlert(getString(R.string.file_not_support))
                        }
                    } else if ("content".equals(fileUri.scheme, ignoreCase = true)) {
                        val mimeType: String? = ImageUtils.getMimeType(this@IncidentManagementDetailActivity, fileUri)
                        if (mimeType != null) {
                            if (mimeType.contains("image")) { //image
                                CropImage.activity(fileUri)
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .setInitialCropWindowPaddingRatio(0f)
                                        .setMultiTouchEnabled(true)
                                        .start(this@IncidentManagementDetailActivity)
                            } else if (onLyPdf && mimeType.contains("pdf")) { //document
                                // The PDF content is copied to a local file first, because the
                                // upload takes a file path.
                                val outputUri = ImageUtils.getContentOutputUri(this@IncidentManagementDetailActivity, fileUri)
                                val docUri = ImageUtils.convertContentUriToFile(this, fileUri, outputUri)
                                val docFile = File(URI.create(docUri.toString()))
                                if (docFile.exists()) {
                                    val fileLengthInKb = ImageUtils.getFileLengthInKb(docFile)
                                    if (fileLengthInKb > 2048L) {
                                        commonHepAlert(getString(R.string.file_size_alert))
                                    } else {
                                        uploadFile(docFile.absolutePath)
                                    }
                                }
                            } else if (mimeType.contains("video")) { //video
                                // Uses the intent's own data URI rather than the chooser URI to
                                // build the video file.
                                val videoFile = ImageUtils.convertUriToVideoFile(this@IncidentManagementDetailActivity, data!!.data)
                                if (videoFile!!.exists()) {
                                    uploadFile(videoFile.absolutePath)
                                }
                            } else {
                                commonHepAlert(getString(R.string.file_not_support))
                            }
                        }
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Cropped images are uploaded only when the cropped file exists. A crop error shows
            // its message, and other result codes such as a cancel do nothing.
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", "" + result.uri)
                val fileUri = result.uri
                val docFile = File(URI.create(fileUri.toString()))
                if (docFile.exists()) {
                    uploadFile(docFile.absolutePath)
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                commonHepAlert("Cropping failed: " + result.error)
            }
        }
    }

    /**
     * Sends the file as the "attachment" field with an empty payload. The reply is handled in
     * onSuccessResponse under the same "api/claim_attachments" key.
     */
    private fun uploadFile(fileName: String) {
        val payload = JSONObject()
        callPostUpload("api/claim_attachments", "attachment", fileName, payload, true)
    }
}
