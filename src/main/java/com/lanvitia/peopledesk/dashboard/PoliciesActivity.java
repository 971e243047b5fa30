/*
 * Shows nested policy folders by stacking one PolicyFragment per level in fl_policies, starting
 * with folder "0". Each fragment sends "api/list_policy" through this activity's callPostData, and
 * the response is handed to the fragment added last in fragmentList. Opening a folder adds a new
 * fragment on top with a back-stack entry and its title as tag. Back pops a level and restores the
 * header from the tag of the fragment now shown, and at the root it closes the screen.
 */
package com.lanvitia.peopledesk.dashboard;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.PoliciesListResponse;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

public class PoliciesActivity extends LanvitiaBaseActivity implements PolicyFragment.OnFragmentInteractionListener {

    FrameLayout fl_policies;
    FragmentManager fragmentManager;
    FragmentTransaction ftPolicy;
    /**
     * Holds every fragment in the order it was added; the last entry is the one that receives list
     * responses.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_policies_list);
    }

    @Override
    public void onSuccessResponse(String url, String response) {
        switch (url) {
            case "api/list_policy":
                PoliciesListResponse listResponse = new Gson().fromJson(NativeUtils.getJsonReader(response), PoliciesListResponse.class);
                if (listResponse != null) {
                    if(listResponse.getStatus()){
                        // The response goes to the newest fragment, which is the one that sent the
                        // request when folders are opened one at a time.
                        if(fragmentList.size()>0){
                            int size = fragmentList.size();
                            if(size>=1){
                                ((PolicyFragment)fragmentList.get(size-1)).onSuccessResponse(listResponse);
                            }
                        }
                    } else {
                        // A false status or an unparsed body shows the generic no-alert message
                        // and leaves the fragment's list unchanged.
                        NativeUtils.successNoAlert(this);
                    }

                } else {
                    NativeUtils.successNoAlert(this);
                }
                break;
        }
    }

    @Override
    public void onFailureResponse(String url, String response) {

    }

    @Override
    protected void initViews() {
        setHeaderCustomActionBar(LangUtils.getLangData("policies"));
        fl_policies = findViewById(R.id.fl_policies);
        // The root level uses folder id "0" and the "policies" title.
        policyFragment("0", LangUtils.getLangData("policies"));
    }

    /**
     * Adds, not replaces, so lower levels stay in the container beneath the new one. The title
     * becomes both header and fragment tag, which setHeaderTitile reads after a pop, and each
     * level gets its own back-stack entry.
     */
    public void policyFragment(String id, String title) {
        setHeaderCustomActionBar(title);
        fragmentManager = getSupportFragmentManager();
        ftPolicy = fragmentManager.beginTransaction();
        PolicyFragment leaveApplyDialog = PolicyFragment.newInstance(id,title);
        fragmentList.add(leaveApplyDialog);
        ftPolicy.add(R.id.fl_policies, (Fragment) leaveApplyDialog, title);
        ftPolicy.addToBackStack("");
        ftPolicy.commitAllowingStateLoss();
    }

    @Override
    public void onFragmentInteraction(Fragment fragment) {

    }

    public void setHeaderTitile() {
        // After a pop, the container's current fragment is the level below, and its tag is that
        // level's title.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_policies);
        setHeaderCustomActionBar(fragment.getTag());
    }

    @Override
    public void onRequestPermissionsResult(boolean allPermissionGranted,
                                           int requestCode) {

    }

    @Override
    public void onBackPressed() {
        // With only the root entry left, the screen finishes instead of popping, which would leave
        // an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finish();
        else {
            super.onBackPressed();
            setHeaderTitile();
        }
    }

    @Override
    public void onLocationResponse() {

    }

    @Override
    public boolean callLocationMain() {
        return false;
    }
}
