/*
 * Runs an incident-report form and sends the finished report to the server. Setup wires the form's
 * pickers and two lists, then requests the form fields. Every server reply comes back through
 * onSuccessResponse, keyed by endpoint path. Choosing a category requests its details, which
 * refill the priority, the steps table and the supporting-document slots. Each slot keeps its
 * uploaded values in a list that starts with an "EMPTY" placeholder. callIntentPicker records
 * which slot the next file belongs to; the permission callback then opens a picker,
 * onActivityResult sends images through cropping and other files straight to upload, and the
 * upload reply appends the returned value to the recorded slot.
 */
package com.lanvitia.peopledesk.incident

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.common.CommonListActivity
import com.lanvitia.peopledesk.cropper.CropImage
import com.lanvitia.peopledesk.cropper.CropImageView
import com.lanvitia.peopledesk.interfaces.NativeDialogClickListener
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.SuccessResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.teamleader.shiftroaster.CommonListBottomSheet
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager
import com.lanvitia.peopledesk.utils.ImageUtils
import com.lanvitia.peopledesk.utils.NativeUtils
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class ReportIncidentActivity : LanvitiaBaseActivity() {
    /**
     * Request code shared by the employee, state and city lookups; onActivityResult tells their
     * replies apart by the "TYPE" extra, not by this code.
     */
    private val INTENT_SEARCH = 666
    /**
     * Set by callIntentPicker, -1 until a pick starts; the upload reply and the picker result both
     * check it is zero or more before touching supportingDocument.
     */
    private var selectedUploadPosition = -1
    /**
     * Index of the supporting-document slot that the next uploaded value is appended to, and whose
     * attachmentType decides whether a PDF is accepted.
     */
    private var selectedMainUploadPosition = -1
    /**
     * Backing list for the steps adapter; after a category details reply, index 0 holds a
     * column-title row and the server's steps follow it.
     */
    private val incidentCategoryStep = ArrayList<IncidentManagementDetailResponse.IncidentCategoryStep>()
    var incidentManagementStepsAdapter: IncidentManagementStepsAdapter? = null
    /**
     * Shared by reference with the support adapter, so every change is made in place and followed
     * by notifyDataSetChanged.
     */
    private val supportingDocument = ArrayList<IncidentManagementDetailResponse.SupportingDocument>()
    var incidentManagementSupportAdapter: IncidentManagementSupportAdapter? = null
    /**
     * Filled from the fields reply and shown in the category bottom sheet; it stays empty until
     * that reply arrives.
     */
    private val categoryList = ArrayList<ListDialogResponse>()
    /**
     * Passed whole to the state lookup as its DATA_LIST extra.
     */
    private val stateList = ArrayList<ListDialogResponse>()

    /**
     * Selected ids, -1 while nothing is chosen; submit rejects values <= 0 for these, but
     * incidentTypeId is tested with == -1 because 0 is the valid "Self" choice.
     */
    private var categoryId = -1
    private var incidentTypeId = -1
    private var stateId = -1
    private var employeeId = -1
    private var cityId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_report_incident)
    }

    /**
     * Dispatches on the key, which is the endpoint path given to callPostDataMssEmployee or
     * callPostUpload; keys not listed here are ignored.
     */
    override fun onSuccessResponse(key: String, result: String) {
        when (key) {
            "api/v1/get-incident-fields" -> {
                // A null parse result falls to the generic notice in the else branch instead of
                // showing the form.
                val data = Gson().fromJson(NativeUtils.getJsonReader(result), IncidentManagementRequestResponse::class.java)
                if (data != null) {
                    // The form stays hidden until the fields reply arrives, so the user cannot
                    // fill it before the category and state lists exist.
                    findViewById<NestedScrollView>(R.id.nsv_parent).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_reporter_name).text = data.reporterName
                    val calendar = Calendar.getInstance()
                    // The shown time is the device clock when this reply is handled, written as
                    // day, short month, four-digit year and 12-hour time with an AM/PM marker.
                    findViewById<TextView>(R.id.tv_reporter_date_time).text = sdf.format(calendar.time)

                    // Clearing before addAll makes a repeated fields reply replace the lists
                    // rather than append to them.
                    categoryList.clear()
                    categoryList.addAll(data.incidentCategories)
                    stateList.clear()
                    stateList.addAll(data.states)
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
            "api/v1/report-incident" -> {
                val data = Gson().fromJson(NativeUtils.getJsonReader(result), SuccessResult::class.java)
                if (data != null) {
                    // Error true together with status false gets the generic failure notice. Any
                    // other status false shows the server message and keeps the screen open.
                    if (data.error && !data.status) {
                        NativeUtils.successNoAlert(this)
                    } else if (!data.status) {
                        commonHepAlert(data.message)
                    } else {
                        commonHepAlertCallBack(data.message, object : NativeDialogClickListener {
                            override fun onPositive(dialog: DialogInterface) {
                                // Only after the user confirms the success dialog is RESULT_OK
                                // returned to the caller, and then the screen closes.
                                setResult(RESULT_OK, Intent())
                                finish()
                            }

                            override fun onNegative(dialog: DialogInterface) {}
                        })
                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
            "api/claim_attachments" -> {
                // The upload reply's attachments value is appended to the slot recorded by
                // callIntentPicker. For example, a slot holding ["EMPTY"] becomes ["EMPTY",
                // value], whose size of 2 then passes the mandatory check at submit.
                val data = Gson().fromJson(NativeUtils.getJsonReader(result), SuccessResult::class.java)
                if (data != null) {
                    if (data.status) {
                        if (selectedUploadPosition >= 0 && supportingDocument.size > 0) {
                            var url = supportingDocument[selectedMainUploadPosition].url
                            url.add(data.attachments)
                            supportingDocument[selectedMainUploadPosition].url = url

                            // Redraws the slot list so the new attachment appears; a failed status
                            // or an unparsable reply leaves the slot unchanged.
                            incidentManagementSupportAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        NativeUtils.successNoAlert(this)
                    }
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
            "api/v1/get-incident-category-details" -> {
                val data = Gson().fromJson(NativeUtils.getJsonReader(result), IncidentManagementDetailResponse::class.java)
                if (data != null) {
                    findViewById<LinearLayout>(R.id.ll_priority).visibility = View.VISIBLE
                    // Reveals the priority row and fills it with the category's priority text from
                    // the server.
                    findViewById<TextView>(R.id.tv_priority).text = data.incidentDetails.priority

                    // Cleared so that switching category replaces the previous category's steps
                    // instead of adding to them.
                    incidentCategoryStep.clear()

                    // Header row shown at the top of the steps table
                    val stepHeader = IncidentManagementDetailResponse().IncidentCategoryStep()
                    stepHeader.id = -1
                    stepHeader.stepName = "Step Name"
                    stepHeader.personName = "Responsible person"
                    stepHeader.tat = "TAT"
                    stepHeader.status = "Status"
                    stepHeader.comments = "Comments"
                    stepHeader.dateTime = "Date & Time"

                    incidentCategoryStep.add(stepHeader)
                    incidentCategoryStep.addAll(data.incidentCategorySteps)

                    // Each section's visibility follows the server's counts; the steps section is
                    // hidden when no steps arrive, even though the header row is still in the
                    // list.
                    if (data.supportingDocuments.size > 0) {
                        findViewById<LinearLayout>(R.id.ll_supporting_details).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_supporting_details).visibility = View.GONE
                    }

                    if (data.incidentCategorySteps.size > 0) {
                        findViewById<LinearLayout>(R.id.ll_steps).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_steps).visibility = View.GONE
                    }

                    // Every slot gets a fresh list with "EMPTY" at index 0. This drops any url the
                    // server sent and any uploads made under a previously chosen category.
                    supportingDocument.clear()
                    for (supportingDocuments in data.supportingDocuments) {
                        val url = ArrayList<String>()
                        url.add(0, "EMPTY")
                        supportingDocuments.url = url
                        supportingDocument.add(supportingDocuments)
                    }

                    incidentManagementSupportAdapter?.notifyDataSetChanged()
                    incidentManagementStepsAdapter?.notifyDataSetChanged()
                } else {
                    NativeUtils.successNoAlert(this)
                }
            }
        }
    }

    override fun onFailureResponse(key: String, error: String) {}

    /**
     * Only the upload permission code is handled, and nothing happens on denial. Session flags
     * choose the picker: video-only first, then PDF-only, otherwise the image chooser.
     */
    override fun onRequestPermissionsResult(status: Boolean, requestCodeMain: Int) {
        if (requestCodeMain == INTENT_PERMISSION_UPLOAD) {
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

    /**
     * Builds the form once: it styles the steps box, marks the required labels, attaches both
     * lists, sets every click handler, and finally requests the form fields.
     */
    override fun initViews() {
        setHeaderCustomActionBar("Report Incident")

        // Gives the horizontal steps scroller a white rounded box with a 2 px light border and a
        // 12 px corner radius.
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#ffffff"))
        drawable.setStroke(2, Color.parseColor("#ededed"))
        drawable.setCornerRadius(12f)
        findViewById<HorizontalScrollView>(R.id.hsv_steps).background = drawable

        // Each required field's label is passed through the same NativeUtils helper with the
        // argument "1".
        NativeUtils.setSuperscriptTextForValidation(findViewById(R.id.tv_lbl_reporting_type), findViewById<TextView>(R.id.tv_lbl_reporting_type).text.toString(), "1")
        NativeUtils.setSuperscriptTextForValidation(findViewById(R.id.tv_lbl_employee_name), findViewById<TextView>(R.id.tv_lbl_employee_name).text.toString(), "1")
        NativeUtils.setSuperscriptTextForValidation(findViewById(R.id.tv_lbl_place_incident), findViewById<TextView>(R.id.tv_lbl_place_incident).text.toString(), "1")
        NativeUtils.setSuperscriptTextForValidation(findViewById(R.id.tv_lbl_state), findViewById<TextView>(R.id.tv_lbl_state).text.toString(), "1")
        NativeUtils.setSuperscriptTextForValidation(findViewById(R.id.tv_lbl_city), findViewById<TextView>(R.id.tv_lbl_city).text.toString(), "1")
        NativeUtils.setSuperscriptTextForValidation(findViewById(R.id.tv_lbl_category_incident), findViewById<TextView>(R.id.tv_lbl_category_incident).text.toString(), "1")
        NativeUtils.setSuperscriptTextForValidation(findViewById(R.id.tv_lbl_priority), findViewById<TextView>(R.id.tv_lbl_priority).text.toString(), "1")
        NativeUtils.setSuperscriptTextForValidation(findViewById(R.id.tv_lbl_incident_desc), findViewById<TextView>(R.id.tv_lbl_incident_desc).text.toString(), "1")

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager cannot be
        // attached to two RecyclerViews at once.
        val mLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list)!!.layoutManager = mLayoutManager
        incidentManagementSupportAdapter = IncidentManagementSupportAdapter(this, supportingDocument, true)
        findViewById<RecyclerView>(R.id.rv_list)!!.adapter = incidentManagementSupportAdapter

        val mLayoutManager1: LinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_steps)!!.layoutManager = mLayoutManager1
        incidentManagementStepsAdapter = IncidentManagementStepsAdapter(this, incidentCategoryStep)
        findViewById<RecyclerView>(R.id.rv_steps)!!.adapter = incidentManagementStepsAdapter

        // Submit checks fields in a fixed order; the first failure shows its message and stops.
        // The employee is required only when the reporting type id is 1 ("On behalf").
        findViewById<LinearLayout>(R.id.ll_action).setOnClickListener {
            if (incidentTypeId == -1) {
                commonHepAlert("Please select reporting type")
            } else if (incidentTypeId == 1 && employeeId <= 0) {
                commonHepAlert("Please select employee")
            } else if (findViewById<EditText>(R.id.et_place_incident).text.isEmpty()) {
                commonHepAlert("Please enter place of incident")
            } else if (stateId <= 0) {
                commonHepAlert("Please select state")
            } else if (cityId <= 0) {
                commonHepAlert("Please select city")
            } else if (categoryId <= 0) {
                commonHepAlert("Please select category")
            } else if (findViewById<EditText>(R.id.et_incident_desc).text.isEmpty()) {
                commonHepAlert("Please enter incident description")
            } else {
                var isValid = true
                // A mandatory slot needs at least one real upload besides the placeholder; a size
                // of 1 or less means it holds only "EMPTY".
                for (i in 0 until supportingDocument.size) {
                    if (supportingDocument[i].mandatory && supportingDocument[i].url.size <= 1) {
                        isValid = false
                        break
                    }
                }

                if (isValid) {
                    val jsonObject = JSONObject()

                    try {
                        jsonObject.put("place_of_incident", findViewById<EditText>(R.id.et_place_incident).text.toString())
                        jsonObject.put("state_id", stateId)
                        jsonObject.put("city_id", cityId)
                        jsonObject.put("incident_category_id", categoryId)
                        jsonObject.put("incident_description", findViewById<EditText>(R.id.et_incident_desc).text.toString())
                        // victim_id is sent only for on-behalf reports, while is_onbehalf_of
                        // always carries the reporting type id, 0 or 1.
                        if (incidentTypeId == 1) {
                            jsonObject.put("victim_id", employeeId)
                        }
                        jsonObject.put("is_onbehalf_of", incidentTypeId)

                        val attchments = JSONArray()

                        // Attachments are flattened into one object per real upload, each tagged
                        // with its slot's typeId. For example, a slot with typeId 3 holding
                        // ["EMPTY", a, b] yields two entries, both with type_id 3.
                        for (i in 0 until supportingDocument.size) {
                            for (j in 0 until supportingDocument[i].url.size) {
                                if (supportingDocument[i].url[j] != "EMPTY") {
                                    val jobj = JSONObject()
                                    jobj.put("type_id", supportingDocument[i].typeId)
                                    jobj.put("url", supportingDocument[i].url[j])
                                    attchments.put(jobj)
                                }
                            }
                        }

                        jsonObject.put("supporting_documents", attchments)
                    } catch (e: Exception) {
                    }

                    // The reply returns under this same key and is handled by the report-incident
                    // branch of onSuccessResponse.
                    callPostDataMssEmployee("api/v1/report-incident", jsonObject, true, false)
                } else {
                    commonHepAlert("Please upload mandatory files")
                }
            }
        }

        // The reporting-type choices are built here, not fetched: id 0 is "Self" and id 1 is "On
        // behalf".
        findViewById<TextView>(R.id.tv_reporting_type).setOnClickListener {
            val alLists = ArrayList<ListDialogResponse>()

            val list0 = ListDialogResponse()
            list0.id = 0
            list0.name = "Self"
            alLists.add(list0)

            val list1 = ListDialogResponse()
            list1.id = 1
            list1.name = "On behalf"
            alLists.add(list1)

            val reasonSheet = CommonListBottomSheet(
                this,
                getString(R.string.select),
                false,
                "",
                alLists,
                OnItemRecycleViewClickListener { view, position ->
                    incidentTypeId = alLists.get(position).id
                    findViewById<TextView>(R.id.tv_reporting_type).text = alLists.get(position).name

                    // Changing the type clears any chosen employee so that an earlier victim id
                    // cannot be sent, and it shows the employee rows only for id 1.
                    employeeId = -1
                    findViewById<TextView>(R.id.tv_employee_name).text = ""
                    findViewById<TextView>(R.id.tv_employee_id).text = ""

                    if (incidentTypeId == 1) {
                        findViewById<LinearLayout>(R.id.ll_employee_name).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_employee_id).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_employee_name).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_employee_id).visibility = View.GONE
                    }
                })
            reasonSheet.show()
        }

        // Opens the employee lookup; its reply comes back with TYPE "INCIDENT_EMPLOYEE" and
        // carries ID, NAME and EMP_ID.
        findViewById<TextView>(R.id.tv_employee_name).setOnClickListener {
            val intent = Intent(this, CommonListActivity::class.java)
            intent.putExtra("TITLE", "Employee List")
            intent.putExtra("TYPE", "EXTERNAL")
            intent.putExtra("SUB_TYPE", "INCIDENT_EMPLOYEE")
            intent.putExtra("SEARCH", 1)
            intent.putExtra("MULTI_SELECT", 0)
            startActivityForResult(intent, INTENT_SEARCH)
        }

        // The state lookup receives the locally held stateList, unlike the employee and city
        // lookups, which pass no list.
        findViewById<TextView>(R.id.tv_state).setOnClickListener {
            val intent = Intent(this, CommonListActivity::class.java)
            intent.putExtra("TITLE", "State List")
            intent.putExtra("TYPE", "INTERNAL")
            intent.putExtra("SUB_TYPE", "INCIDENT_STATE")
            intent.putExtra("SEARCH", 1)
            intent.putExtra("MULTI_SELECT", 0)
            intent.putExtra("DATA_LIST", stateList)
            startActivityForResult(intent, INTENT_SEARCH)
        }

        // Cities depend on the chosen state, so the lookup is refused until a state is set, and
        // the state id is passed as DEPENDENT_ID.
        findViewById<TextView>(R.id.tv_city).setOnClickListener {
            if (stateId > 0) {
                val intent = Intent(this, CommonListActivity::class.java)
                intent.putExtra("TITLE", "City List")
                intent.putExtra("TYPE", "EXTERNAL")
                intent.putExtra("SUB_TYPE", "INCIDENT_CITY")
                intent.putExtra("SEARCH", 1)
                intent.putExtra("MULTI_SELECT", 0)
                intent.putExtra("DEPENDENT_ID", stateId)
                startActivityForResult(intent, INTENT_SEARCH)
            } else {
                commonHepAlert("Please select state")
            }
        }

        // Picking a category immediately requests its details, which rebuild the steps and the
        // supporting-document slots.
        findViewById<TextView>(R.id.tv_category_incident).setOnClickListener {
            val reasonSheet = CommonListBottomSheet(
                this,
                getString(R.string.select),
                false,
                "",
                categoryList,
                OnItemRecycleViewClickListener { view, position ->
                    categoryId = categoryList.get(position).id
                    findViewById<TextView>(R.id.tv_category_incident).text = categoryList.get(position).name

                    callCategoryDetail()
                })
            reasonSheet.show()
        }

        callIncidentDetails()
    }

    /**
     * Built without an explicit Locale, so month names and the AM/PM marker follow the device's
     * default locale; as a property initializer it is ready before onCreate runs.
     */
    var sdf: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy hh:mm aa")

    /**
     * Sends the current categoryId; the reply is handled by the category-details branch of
     * onSuccessResponse.
     */
    fun callCategoryDetail() {
        val jsonObject = JSONObject()

        jsonObject.put("incident_category_id", categoryId)

        callPostDataMssEmployee("api/v1/get-incident-category-details", jsonObject, true, false)
    }

    /**
     * Requests the form fields with an empty JSON body; the reply reveals the form and fills the
     * category and state lists.
     */
    fun callIncidentDetails() {
        callPostDataMssEmployee("api/v1/get-incident-fields", JSONObject(), true, false)
    }

    override fun onLocationResponse() {

    }

    /**
     * Both positions must be stored before the permission check, because the picker opens later
     * from onRequestPermissionsResult and the result handlers read these fields.
     */
    fun callIntentPicker(mainPosition: Int, position: Int) {
        selectedMainUploadPosition = mainPosition
        selectedUploadPosition = position

        checkPermission(INTENT_PERMISSION_UPLOAD, uploadPermission)
    }

    /**
     * Handles three flows in turn: a picked file, a finished crop, and a lookup selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 200: picker result, 203: crop result, 204: crop error
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val imageUri = CropImage.getPickImageResultUri(this@ReportIncidentActivity, data)
            if (imageUri != null) {
                // A PDF is accepted only when the recorded slot's attachmentType equals
                // "document", compared without case.
                var isPdf = false
                if (selectedUploadPosition >= 0 && supportingDocument.size > 0) {
                    isPdf = supportingDocument[selectedMainUploadPosition].attachmentType.lowercase(Locale.ENGLISH) == "document"
                }

                // For file-scheme results, images go to the cropper, and PDFs are converted to a
                // File and uploaded only if they exist and pass the size check.
                if ("file".equals(imageUri!!.scheme, ignoreCase = true)) {
                    val mimeType = ImageUtils.getMimeType(this@ReportIncidentActivity, imageUri) ?: ""
                    if (mimeType.contains("image")) {
                        CropImage.activity(imageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setInitialCropWindowPaddingRatio(0.0f)
                            .setMultiTouchEnabled(true)
                            .start(this)
                    } else if (isPdf && mimeType.contains("pdf")) {
                        val fileUpload = ImageUtils.convertUriToFile(this@ReportIncidentActivity, imageUri)
                        if (fileUpload!!.exists()) {
                            // The limit is 2048 KB; for example, a 2049 KB PDF gets the size alert
                            // and is not uploaded.
                            if (ImageUtils.getFileLengthInKb(fileUpload) <= 2048) {
                                uploadFile(fileUpload.absolutePath)
                            } else {
                                commonHepAlert(getString(R.string.file_size_alert))
                            }
                        }
                    } else {
                        commonHepAlert(getString(R.string.file_not_support))
                    }
                } else if ("content".equals(imageUri!!.scheme, ignoreCase = true)) {
                    val mimeType = ImageUtils.getMimeType(this@ReportIncidentActivity, imageUri)
                    if (mimeType != null) {
                        if (mimeType.contains("image")) {
                            CropImage.activity(imageUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setInitialCropWindowPaddingRatio(0.0f)
                                .setMultiTouchEnabled(true)
                                .start(this@ReportIncidentActivity)
                        } else if (isPdf && mimeType.contains("pdf")) {
                            val fileUri = ImageUtils.convertContentUriToFile(
                                this@ReportIncidentActivity,
                                imageUri,
                                ImageUtils.getContentOutputUri(this@ReportIncidentActivity, imageUri)
                            )

                            // The converted file's URI is turned into a File so that its absolute
                            // path can be given to uploadFile.
                            val newFile = File(URI.create(fileUri.toString()))
                            if (newFile.exists()) {
                                uploadFile(newFile.absolutePath)
                            }
                        } else if (mimeType.contains("video")) {
                            val newFile = ImageUtils.convertUriToVideoFile(this@ReportIncidentActivity, data!!.data)
                            if (newFile!!.exists()) {
                                uploadFile(newFile.absolutePath)
                            }
                        } else {
                            commonHepAlert(getString(R.string.file_not_support))
                        }
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A successful crop uploads the cropped file, read from its result URI; a crop error
            // shows the error text.
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", "" + result.getUri())

                val newFile = File(URI.create(result!!.uri.toString()))
                if (newFile.exists()) {
                    uploadFile(newFile.absolutePath)
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                commonHepAlert("Cropping failed: " + result!!.getError())
            }
        } else if (requestCode == INTENT_SEARCH && resultCode == RESULT_OK && data != null) {
            // A new state resets the city, because the city list depends on the state id.
            if (data.getStringExtra("TYPE").equals("INCIDENT_STATE")) {
                stateId = data.getIntExtra("ID", -1)
                findViewById<TextView>(R.id.tv_state).text = data.getStringExtra("NAME").toString()
                cityId = -1
                findViewById<TextView>(R.id.tv_city).text = ""
            } else if (data.getStringExtra("TYPE").equals("INCIDENT_EMPLOYEE")) {
                employeeId = data.getIntExtra("ID", -1)
                findViewById<TextView>(R.id.tv_employee_name).text = data.getStringExtra("NAME").toString()
                findViewById<TextView>(R.id.tv_employee_id).text = data.getStringExtra("EMP_ID").toString()
            } else if (data.getStringExtra("TYPE").equals("INCIDENT_CITY")) {
                cityId = data.getIntExtra("ID", -1)
                findViewById<TextView>(R.id.tv_city).text = data.getStringExtra("NAME").toString()
            }
        }
    }

    /**
     * Posts the file under the form field "attachment" with an empty JSON body; the reply arrives
     * under the key "api/claim_attachments".
     */
    private fun uploadFile(fileName: String) {
        val jsonObject = JSONObject()
        callPostUpload("api/claim_attachments", "attachment", fileName, jsonObject, true)
    }

    /**
     * Returns false to the base class's location query; onLocationResponse is left empty.
     */
    override fun callLocationMain(): Boolean {
        return false
    }
}
