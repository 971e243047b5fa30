/*
 * Shows a form for finding a user profile: it loads the form definition from
 * "api/v1/find-user-data", offers the returned types in a ListDialog, and shows the chosen type's
 * questions through ProfileFieldsAdapter. The helpline phone and mail rows come from domain JSON
 * kept in preferences. Submit first checks the type selection, then each question in order.
 * Answers are collected into one JSONObject and posted to "api/v1/find-user-post-data". A
 * successful reply opens ProfileDetailsListActivity. The submit path reads
 * findProfileFieldsResult, which is assigned only after the first request succeeds.
 */
package com.lanvitia.peopledesk.authentication

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.checkin.ListDialog
import com.lanvitia.peopledesk.models.authentication.FindProfileFieldsResult
import com.lanvitia.peopledesk.models.authentication.ProfileDetailsListResult
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields
import com.lanvitia.peopledesk.utils.DeviceUtils
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager
import com.lanvitia.peopledesk.utils.LangUtils
import com.lanvitia.peopledesk.utils.NativeUtils

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

class FindProfileActivity : LanvitiaBaseActivity() {
    private lateinit var questionsAdapter: ProfileFieldsAdapter
    /**
     * Holds the chosen type's questions; the adapter shows them and validateFields reads their
     * answer values.
     */
    private val questions = ArrayList<SurveyClaimFields>()
    /**
     * Filled from the values of a successful find-user-data response and offered in the type
     * dialog.
     */
    private val types = ArrayList<ListDialogResponse>()
    /**
     * Stays -1 until a type is picked; submit counts any value <= 0 as no selection.
     */
    private var selectedTypeId = -1
    /**
     * An empty string means no helpline number, which hides the phone row and skips the call.
     */
    private var assistantNo = ""
    private var mailId = ""
    /**
     * Assigned only in onSuccessResponse when the status is true.
     */
    private lateinit var findProfileFieldsResult: FindProfileFieldsResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_find_profile)
    }

    /**
     * Reads the stored domain JSON and parses "{}" when it is empty, so the parser always gets an
     * object. Each row's visibility follows which contacts exist; for example, a mail address with
     * no phone hides the phone row, labels the mail row with the direct-assistant text and keeps
     * the bottom bar visible.
     */
    private fun showDomainResult() {
        val mDomainJson = LanvitiaPreferenceManager.getJson("com_lanvitia_people_deskcompany_details",
                "com_lanvitia_people_deskmain_domain_json")
        val mDomain = NativeUtils.jsonToPojoParser((if (mDomainJson.isEmpty()) "{}" else mDomainJson), DomainListResult.Domain::class.java)
        mailId = mDomain.companyHelplineEmail
        assistantNo = mDomain.companyHelpline

        findViewById<TextView>(R.id.tv_assistant_no).text = assistantNo

        if (mailId == "") {
            findViewById<LinearLayout>(R.id.ll_mail_content).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_mail_content).text = getString(R.string.or)
            findViewById<LinearLayout>(R.id.ll_mail_content).visibility = View.VISIBLE
        }

        if(assistantNo == ""){
            findViewById<LinearLayout>(R.id.ll_phone_content).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ll_phone_content).visibility = View.VISIBLE
        }

        // With no phone to join, the mail row drops the "or" connector and uses its own label.
        if (assistantNo == "" && mailId != "") {
            findViewById<TextView>(R.id.tv_mail_content).text = getString(R.string.act_landing_direct_assistant)
        } else {
            findViewById<TextView>(R.id.tv_mail_content).text = getString(R.string.or)
        }

        // The bottom section is hidden only when both contacts are empty.
        if (assistantNo == "" && mailId == "") {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }

    }

    override fun initViews() {

        showDomainResult()

        findViewById<TextView>(R.id.tv_submit).text = LangUtils.getLangData("submit")

        findViewById<RecyclerView>(R.id.rv_question_fields).layoutManager = LinearLayoutManager(this)
        // Starts with the empty list; a new adapter is set on each type selection.
        questionsAdapter = ProfileFieldsAdapter(this, questions)
        findViewById<RecyclerView>(R.id.rv_question_fields).adapter = questionsAdapter

        findViewById<TextView>(R.id.tv_select_type).setOnClickListener {
            ListDialog(this, getString(R.string.select), types
            ) { dialogInterface: DialogInterface?, i: Int ->
                dialogInterface?.dismiss()
                // Index i points into types, the same list the dialog displays.
                findViewById<TextView>(R.id.tv_select_type).text = types[i].name
                selectedTypeId = types[i].id
                questions.clear()
                // Serialising each question and parsing it back yields new SurveyClaimFields
                // objects, separate from those held in types.
                for (fields in types[i].questions) {
                    questions.add(NativeUtils.jsonToPojoParser(NativeUtils.pojoToJsonParser(fields), SurveyClaimFields::class.java))
                }
                questionsAdapter = ProfileFieldsAdapter(this, questions)
                findViewById<RecyclerView>(R.id.rv_question_fields).adapter = questionsAdapter
                // The fields block is hidden when the chosen type has no questions.
                if (questions.size > 0) {
                    findViewById<LinearLayout>(R.id.ll_fields).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_fields).visibility = View.GONE
                }
            }.show()
        }

        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Blocks submit only when the definition marks the type mandatory (1) and nothing is
            // selected; otherwise the per-question checks run.
            if(findProfileFieldsResult.mandatory != null && findProfileFieldsResult.mandatory!! == 1 && selectedTypeId <= 0){
                commonHepAlert(String.format(getString(R.string.is_mandatory), findProfileFieldsResult.title))
            }else {
                validateFields()
            }
        }

        findViewById<TextView>(R.id.tv_assistant_no).setOnClickListener {
            // The call itself is placed in onRequestPermissionsResult once the permission check
            // reports back.
            checkPermission(INTENT_PERMISSION_CALL, callPermission)
        }

        findViewById<TextView>(R.id.tv_mail_us).setOnClickListener {
            if (mailId != "") {
                // ACTION_SENDTO with a bare "mailto:" URI limits handlers to mail apps;
                // resolveActivity prevents a crash when none is installed.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailId))
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // Its reply arrives in onSuccessResponse under this task code.
        callPostDataMssEmployee("api/v1/find-user-data", JSONObject(), true, false)
    }

    /**
     * Puts the selected type id under fieldKey, then each question's answer under its inputKey.
     * The first question that fails shows one alert and stops the loop, and then nothing is
     * posted.
     */
    private fun validateFields() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(findProfileFieldsResult.fieldKey, selectedTypeId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var isValidated = true
        for (fields in questions) {
            // Trims every character up to and including the space character, so input made only of
            // whitespace counts as empty.
            val inputValue = fields.answer.toString().trim { it <= ' ' }
            val label = fields.title
            val type = fields.type
            val maxLength = fields.max
            if (inputValue == "" && fields.mandatory != null && fields.mandatory!! == 1) {
                when (type) {
                    "alpha_number", "text_area", "number", "text_char", "drop_down", "date_time", "date", "text", "email" -> {
                        commonHepAlert(String.format(
                                getString(R.string.is_mandatory),
                                label
                        ))
                    }
                }
                // An empty mandatory field always fails validation, with an alert only for known types
                isValidated = false
                break
            } else if (type == "email" && inputValue != "" && !DeviceUtils.isValidEmail(inputValue)) {
                commonHepAlert(getString(R.string.act_edit_profile_email_id_valid_alert))
                isValidated = false
                break
            }
            if (type == "alpha_number" || type == "number" ||
                    type == "text_area" || type == "text" || type == "text_char" || type == "decimal_number") {
                // A non-empty input shorter than max fails. For example, max "10" with a
                // 6-character input shows the please-enter-valid alert, while an empty input skips
                // this check.
                if (maxLength != "") {
                    if (inputValue.length < maxLength.toInt()) {
                        if (inputValue.isNotEmpty()) {
                            commonHepAlert(String.format(
                                    getString(R.string.please_ent_valid),
                                    label
                            ))
                            isValidated = false
                            break
                        }
                    }
                }
            }
            try {
                // List answers drop "EMPTY" entries before sending; for example, ["A","EMPTY","B"]
                // is sent as ["A","B"].
                if (fields.answer is List<*>) {
                    val answerToPush: MutableList<Any> = ArrayList()
                    val obtObject = fields.answer as List<String>
                    val answerArray = JSONArray()
                    for (index in obtObject.indices) {
                        if (obtObject[index] != "EMPTY") {
                            answerArray.put(obtObject[index])
                        }
                    }
                    jsonObject.put(fields.inputKey, answerArray)
                } else {
                    // Non-list answers are put unchanged.
                    jsonObject.put(fields.inputKey, fields.answer)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (isValidated) {
            // The reply is handled in onSuccessResponse under this task code.
            callPostDataMssEmployee("api/v1/find-user-post-data", jsonObject, true, false)
        }
    }

    override fun onFailureResponse(failureString: String, errorString: String) {
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onLocationResponse() {
    }

    override fun onRequestPermissionsResult(permissionStatus: Boolean, requestCode: Int) {

        if (requestCode == INTENT_PERMISSION_CALL) {
            // Dials only when permission was granted and a number exists.
            if (permissionStatus) {
                if (assistantNo != "") {
                    NativeUtils.makeCall(this, assistantNo)
                }
            }
        }

    }

    /**
     * Dispatches on the task code passed to callPostDataMssEmployee; any other code is ignored.
     */
    override fun onSuccessResponse(taskCode: String, result_data: String) {
        if (taskCode == "api/v1/find-user-data") {
            val findProfileFieldsResult = Gson().fromJson(NativeUtils.getJsonReader(result_data),
                    FindProfileFieldsResult::class.java)
            // A false status shows successNoAlert and leaves the stored definition unchanged.
            if (findProfileFieldsResult.getStatus()) {
                this.findProfileFieldsResult = findProfileFieldsResult
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                // The header shows only for a non-empty description; an empty backLabelName leaves
                // the title bar text as it was.
                if (!findProfileFieldsResult.commonDescription.equals("")) {
                    findViewById<TextView>(R.id.tv_header).text = findProfileFieldsResult.commonDescription
                    findViewById<LinearLayout>(R.id.ll_header).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_header).visibility = View.GONE
                }
                if (!findProfileFieldsResult.backLabelName.equals("")) {
                    findViewById<TextView>(R.id.tv_title_bar).text = findProfileFieldsResult.backLabelName
                }
                NativeUtils.setSuperscriptTextForValidation(findViewById<TextView>(R.id.tv_select_title), findProfileFieldsResult.title,
                        findProfileFieldsResult.mandatory.toString())
                findViewById<TextView>(R.id.tv_select_type).hint = findProfileFieldsResult.placeholder
                // Replaces the type options with the new values and clears questions from any
                // earlier selection.
                questions.clear()
                types.clear()
                types.addAll(findProfileFieldsResult.values)
            } else {
                NativeUtils.successNoAlert(this)
            }
        }else if (taskCode == "api/v1/find-user-post-data") {
            val findProfileDetailsResult = Gson().fromJson(NativeUtils.getJsonReader(result_data),
                    ProfileDetailsListResult::class.java)
            if (findProfileDetailsResult.getStatus()) {
                val in_list = Intent(this, ProfileDetailsListActivity::class.java)
                // ProfileDetailsListActivity receives the whole result under the "DATA" key.
                in_list.putExtra("DATA", findProfileDetailsResult as Serializable)
                startActivity(in_list)
            } else {
                NativeUtils.successNoAlert(this)
            }
        }
    }
}
