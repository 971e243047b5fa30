/*
 * Shows the languages handed over in the launching Intent and, when one is tapped, fetches that
 * language's text data from the server before switching the app's language. initViews fills
 * languageList from the "LANG_LIST" extra and gives the same list to the adapter, whose click
 * listener reports a position back here. callLanguageData posts the code, stores the returned
 * "data" object in preferences, records the code and name, applies the locale and sets
 * LangUtils.LANG_REFRESH to "Y". English closes the screen at once, while other languages first
 * show a notice whose OK button closes it. When opened with "FROM" set to "LANDING", back is
 * ignored until a language has been set.
 */
package com.lanvitia.peopledesk.language

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvitia.peopledesk.LanvitiaBaseActivity
import com.lanvitia.peopledesk.R
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse
import com.lanvitia.peopledesk.utils.CommonCustomDialog
import com.lanvitia.peopledesk.utils.LanvitiaPreferenceManager
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper
import com.lanvitia.peopledesk.utils.LangUtils
import com.lanvitia.peopledesk.utils.LocaleHelper
import com.lanvitia.peopledesk.utils.NativeUtils
import org.json.JSONException
import org.json.JSONObject

class LanguageSelectionActivity : LanvitiaBaseActivity() {

    /**
     * The adapter keeps a reference to this same list, so items added in initViews appear after
     * notifyDataSetChanged, and click positions index straight into it.
     */
    private val languageList = ArrayList<ListDialogResponse>()
    /**
     * Stays empty unless the "FROM" extra is present, and only the value "LANDING" changes how
     * back behaves.
     */
    private var fromPage = ""
    private val languageSelectionAdapter: LanguageSelectionAdapter =
        LanguageSelectionAdapter(this, languageList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_language_selection)
    }

    override fun initViews() {
        setPlainHeaderCustomActionBar("Language")
        if (intent.hasExtra("LANG_LIST")) {
            val bundle = intent.getSerializableExtra("LANG_LIST")
            // The cast is unchecked, so the extra must really be an ArrayList of
            // ListDialogResponse or a ClassCastException is thrown here.
            languageList.addAll(bundle as java.util.ArrayList<ListDialogResponse>)
        }
        if (intent.hasExtra("FROM")) {
            // toString turns a missing string value into the text "null" instead of a null
            // reference.
            fromPage = intent.getStringExtra("FROM").toString()
        }
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_language).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_language).adapter = languageSelectionAdapter
        // Needed because the list was filled after the adapter was built with it.
        languageSelectionAdapter.notifyDataSetChanged()
        languageSelectionAdapter.SetOnItemClickListener(object : OnItemRecycleViewClickListener {
            override fun onItemClick(v: View?, pos: Int) {
                val languageCode = languageList[pos].code
                val languageName = languageList[pos].additionalName
                // The name passed on is additionalName, or name when additionalName is empty; for
                // example name "Hindi" with an empty additionalName sends "Hindi".
                callLanguageData(
                    this@LanguageSelectionActivity,
                    languageCode,
                    if (languageName.isEmpty()) languageList[pos].name else languageList[pos].additionalName
                )
            }
        })
    }

    override fun onLocationResponse() {
    }

    override fun callLocationMain(): Boolean {
        return false
    }

    override fun onSuccessResponse(key: String, data: String) {
    }

    override fun onFailureResponse(key: String, error: String) {
    }

    override fun onRequestPermissionsResult(status: Boolean, requestCode: Int) {
    }

    @SuppressLint("SuspiciousIndentation")
    private fun callLanguageData(
        activity: Activity,
        languageCode: String,
        languageName: String
    ) {
      val helper=LanvitiaRestDataHelper(activity)
        // The loader is passed into the request call rather than closed in this method.
        var mCustomDialog =  LanvitiaProgressDialog.showLoader(activity,false)

        val mJsonOBJ = JSONObject()
        mJsonOBJ.put("code", languageCode)
        try {

                helper.postEnDataMss("lang", arrayOf("api/v1/language_data"),mJsonOBJ,mCustomDialog, object : LanvitiaDataCallback {
                    override fun onSuccess(data: String) {
                        // An empty body and a body that fails to parse both end in
                        // NativeUtils.successNoAlert, while a parsed body whose status is false
                        // does nothing more.
                        if (data.isNotEmpty()) {
                            try {
                                val mResponse = JSONObject(data)
                                val mResStatus = mResponse.getBoolean("status")
                                if (mResStatus) {
                                    // The "data" object is saved as a string under this key before
                                    // the language details and locale are changed.
                                    LanvitiaPreferenceManager.setJson(
                                        "com_lanvitia_people_deskemp_lang_main_details", mResponse.getJSONObject("data")
                                            .toString()
                                    )

                                    LangUtils.setLanguageDetails(languageCode, languageName)
                                    // The locale is read back from preferences rather than taken
                                    // from languageCode directly.
                                    LocaleHelper.setLocale(
                                        this@LanguageSelectionActivity,
                                        LanvitiaPreferenceManager.getJson(
                                            "com_lanvitia_people_deskemp_details",
                                            "com_lanvitia_people_desklanguage_pref_key"
                                        )
                                    )
                                    // Set only on a successful status, after the new language data
                                    // and locale are in place.
                                    LangUtils.LANG_REFRESH = "Y"
                                    // English skips the notice dialog and closes the screen
                                    // straight away.
                                    if (languageCode == "en") {
                                        finish()
                                    } else {
                                        val mCmnDialogFrag = CommonCustomDialog(
                                            this@LanguageSelectionActivity,
                                            "",
                                            LangUtils.getLangData("only_few_modules_available_lang"),
                                            "",
                                            false,
                                            LangUtils.getLangData("ok"),
                                            ""
                                        ) { dialog, which ->
                                            dialog.dismiss()
                                            // The dialog is always dismissed, but the screen
                                            // closes only when the callback reports which as 1.
                                            if (which == 1) {
                                                finish()
                                            }
                                        }
                                        // Not cancelable, so the dialog can only be left through
                                        // its button.
                                        mCmnDialogFrag.setCancelable(false)
                                        mCmnDialogFrag.show()
                                    }
                                }
                            } catch (e: JSONException) {
                                NativeUtils.successNoAlert(activity)
                            }
                        } else {
                            NativeUtils.successNoAlert(activity)
                        }
                    }

                    // Failures are ignored here, so the screen stays open on the current language.
                    override fun onFailure(error: String, message: String) {

                    }
                })


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Coming from the landing page, back only works once a language has been chosen
        if (fromPage == "LANDING") {
            // With no language set yet, the back press is swallowed and the screen stays.
            if (LangUtils.isLanguageAlreadySet()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
