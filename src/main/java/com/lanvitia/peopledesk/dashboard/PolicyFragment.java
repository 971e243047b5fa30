/*
 * Shows one level of the policy tree for the folder id passed in its arguments. Once the activity
 * is created, it sets up the list and adapter and requests "api/list_policy" through the host
 * PoliciesActivity. The host later passes the parsed response to onSuccessResponse, which replaces
 * the rows. A tapped "PDF" opens a web view on the item's description, an image type shows a popup
 * of it, and a "Folder" asks the host to stack a new fragment for that folder.
 */
package com.lanvitia.peopledesk.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.WebViewForAUrl;
import com.lanvitia.peopledesk.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.peopledesk.models.dashboard.PoliciesListResponse;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyFragment extends Fragment {

    RecyclerView rv_policies;
    PoliciesAdapter policiesAdapter;
    List<PoliciesListResponse.PolicyList> policyLists = new ArrayList<>();
    LinearLayoutManager LlayoutManager;
    LinearLayout ll_empty;
    TextView tv_empty_alert;
    PoliciesActivity policiesActivity;
    /**
     * Stays "" when no arguments were set.
     */
    String folderId = "";
    private OnFragmentInteractionListener mListener;

    public PolicyFragment() {
        // Required empty public constructor
    }

    /**
     * Values go in the arguments bundle so they survive fragment recreation; only ID is read back
     * here.
     */
    public static PolicyFragment newInstance(String folderId, String folderName) {
        PolicyFragment fragment = new PolicyFragment();
        Bundle args = new Bundle();
        args.putString("ID", folderId);
        args.putString("NAME", folderName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_policy, container, false);

        rv_policies = view.findViewById(R.id.rv_policies);
        ll_empty = view.findViewById(R.id.ll_empty);
        tv_empty_alert = view.findViewById(R.id.tv_empty_alert);

        // Relies on policiesActivity set in onAttach, so this fragment must be attached to a
        // PoliciesActivity.
        tv_empty_alert.setText(policiesActivity.getString(R.string.empty_policies_list));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LlayoutManager = new LinearLayoutManager(policiesActivity);
        rv_policies.setLayoutManager(LlayoutManager);
        policiesAdapter = new PoliciesAdapter(policiesActivity, policyLists);
        rv_policies.setAdapter(policiesAdapter);

        if(getArguments()!=null){
            folderId = getArguments().getString("ID");
        }

        policiesAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Types match case-sensitively, so the image type is listed in three spellings;
                // any other type does nothing on click.
                switch (policyLists.get(position).getType()) {
                    case "PDF":
                        Intent webViewIntent = new Intent(policiesActivity, WebViewForAUrl.class);
                        // For PDFs, the description field carries the address passed to the web
                        // view.
                        webViewIntent.putExtra("URL", policyLists.get(position).getDescription());
                        webViewIntent.putExtra("Title", policyLists.get(position).getName());
                        startActivity(webViewIntent);
                        break;
                    case "image":
                    case "Image":
                    case "IMAGE":
                        ImageUtils.popupImage(policiesActivity, policyLists.get(position).getDescription());
                        break;
                    case "Folder":
                        // Pushes a new level; the host adds a fragment whose arguments carry this
                        // folder id and name.
                        policiesActivity.policyFragment(String.valueOf(policyLists.get(position).getFolderId()), policyLists.get(position).getName());
                        break;

                }

            }
        });
        // Sent after the click listener is in place; the answer comes back through the host, not
        // through this method.
        callPoliciesList(folderId);

    }

    public void callPoliciesList(String folder_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("folder_id", folder_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        policiesActivity.callPostData("api/list_policy", jsonObject, true, false);
    }

    /**
     * Replaces the whole list rather than appending, since each level shows one complete folder
     * listing.
     */
    public void onSuccessResponse(PoliciesListResponse listResponse) {
        policyLists.clear();
        policyLists.addAll(listResponse.getPolicyList());
        if (policiesAdapter != null) {
            policiesAdapter.notifyDataSetChanged();
        }
        // Shows the empty message instead of the list when the folder has no entries.
        if (policyLists.size() <= 0) {
            ll_empty.setVisibility(View.VISIBLE);
            rv_policies.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            rv_policies.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards to the host; PoliciesActivity's implementation does nothing.
     */
    public void onButtonPressed(Fragment fragment) {
        if (mListener != null) {
            mListener.onFragmentInteraction(fragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        // policiesActivity is set only for a PoliciesActivity host; other hosts leave it null.
        if (context instanceof PoliciesActivity) {
            policiesActivity = (PoliciesActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the listener is cleared; policiesActivity stays referenced.
        mListener = null;
    }

    public void onFailureResponse(String url, String error) {

    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Fragment fragment);
    }
}
