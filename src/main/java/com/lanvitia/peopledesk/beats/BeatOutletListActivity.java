package com.lanvitia.peopledesk.beats;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.interfaces.LanvitiaDataCallback;
import com.lanvitia.peopledesk.models.beatstab.BeatOutletListResponse;
import com.lanvitia.peopledesk.utils.LanvitiaProgressDialog;
import com.lanvitia.peopledesk.utils.LanvitiaRestDataHelper;
import com.lanvitia.peopledesk.utils.NativeUtils;

import org.json.JSONObject;

/**
 * Outlet list of a beat; opened from the beat tab (BEAT_ID, BEAT_NAME, BEAT_DESC,
 * FROM_BEAT_REWAMP) for request 321, and from a push notification (BEAT_ID "-1": every outlet of
 * the employee's beats). The list screen itself is outside this commit; this is the smallest one:
 * the beat's outlets (api/retail/list_beat_outlet {beat_id}) as plain rows. A tap answers
 * RESULT_OK with what the beat tab reads back: "OUTLET_DETAILS" (BeatOutletListResponse.OutletList)
 * and "STORE_CV" (the outlet's store category value, -1 when the outlet has none). Back answers
 * RESULT_CANCELED and the tab keeps its outlet.
 */
public class BeatOutletListActivity extends AppCompatActivity {

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        int padding = NativeUtils.convertDpToPx(this, 16);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        scroll.addView(list);
        setContentView(scroll);
        TextView title = text(beatTitle(), 18, true);
        list.addView(title);
        String description = getIntent().getStringExtra("BEAT_DESC");
        if (description != null && !description.isEmpty()) {
            list.addView(text(description, 14, false));
        }
        loadOutlets();
    }

    private String beatTitle() {
        String name = getIntent().getStringExtra("BEAT_NAME");
        return name == null || name.isEmpty() ? getString(R.string.select_outlet) : name;
    }

    /** The beat's outlets from the server (the offline list reads them from the phone instead). */
    protected void loadOutlets() {
        JSONObject request = new JSONObject();
        try {
            request.put("beat_id", getIntent().getStringExtra("BEAT_ID"));
            new LanvitiaRestDataHelper(this).postEnData(new String[]{"api/retail/list_beat_outlet"}, request,
                    LanvitiaProgressDialog.showLoader(this, false), new LanvitiaDataCallback() {
                        @Override
                        public void onSuccess(String data) {
                            JsonObject reply = JsonParser.parseString(data).getAsJsonObject();
                            if (reply.has("status") && reply.get("status").getAsBoolean()) {
                                showOutlets(reply.getAsJsonArray("outlet_list"));
                            } else {
                                NativeUtils.successNoAlert(BeatOutletListActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(String error, String message) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One row per outlet ({outlet_id, outlet_name, address, store_cv, ...}); a tap picks it. */
    protected void showOutlets(JsonArray outlets) {
        if (outlets == null || outlets.size() == 0) {
            list.addView(text("No outlets in this beat", 14, false));
            return;
        }
        for (JsonElement e : outlets) {
            final JsonObject outlet = e.getAsJsonObject();
            String address = outlet.has("address") && !outlet.get("address").isJsonNull() ? outlet.get("address").getAsString() : "";
            TextView row = text(outlet.get("outlet_name").getAsString() + (address.isEmpty() ? "" : "\n" + address), 15, false);
            row.setClickable(true);
            row.setOnClickListener(v -> pick(outlet));
            list.addView(row);
        }
    }

    private void pick(JsonObject outlet) {
        BeatOutletListResponse.OutletList picked = new Gson().fromJson(outlet, BeatOutletListResponse.OutletList.class);
        Intent result = new Intent();
        result.putExtra("OUTLET_DETAILS", picked);
        result.putExtra("STORE_CV", outlet.has("store_cv") && !outlet.get("store_cv").isJsonNull() ? outlet.get("store_cv").getAsInt() : -1);
        setResult(RESULT_OK, result);
        finish();
    }

    private TextView text(String value, int sp, boolean bold) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(ContextCompat.getColor(this, R.color.w_text_color));
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int padding = NativeUtils.convertDpToPx(this, 10);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setVisibility(View.VISIBLE);
        return view;
    }
}
