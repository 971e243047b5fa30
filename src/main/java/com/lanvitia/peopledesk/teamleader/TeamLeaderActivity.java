package com.lanvitia.peopledesk.teamleader;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.lanvitia.peopledesk.LanvitiaBaseActivity;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.MyTeamResponse;
import com.lanvitia.peopledesk.models.tl_activitys.NotificationFilterResponse;
import com.lanvitia.peopledesk.teamleader.digitalsupervisor.TLStatisticsListFragment;
import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamEmpDetailsDialog;
import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamEmpDetailsResponse;
import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamFragment;
import com.lanvitia.peopledesk.teamleader.myteammss.TLMyTeamResponse;
import com.lanvitia.peopledesk.teamleader.notification.TLNotificationFragment;
import com.lanvitia.peopledesk.teamleader.shiftroaster.TLShiftRoasterFragment;
import com.lanvitia.peopledesk.teamleader.teams.attendance.SwipeMonthlyAttendanceActivity;
import com.lanvitia.peopledesk.teamleader.teams.employeeMapping.ChangeManagerActivity;
import com.lanvitia.peopledesk.teamleader.teams.shuffle.ShuffleDetailActivity;
import com.lanvitia.peopledesk.utils.LangUtils;
import com.lanvitia.peopledesk.utils.LanvitiaSessionManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The team leader's screen, opened by ProjectUtils.redirect for "my_team" and the "tl_*" pages with
 * the page as TYPE. TYPE picks the section placed in fl_parent: shift rostering, team alertness,
 * notifications, or (for "my_team", "tl_activity", "tl_on_behalf" and no TYPE) My Team, whose
 * on-behalf entry is offered for "tl_on_behalf". The approvals and session attendance sections
 * ("tl_approvals", "tl_session_attendance") lie outside this commit and get no section.
 *
 * It is also the host My Team's pieces call back: the NDC result (request 199) reloads the team,
 * the call permission goes back to the fragment, and the employee popup's buttons
 * (TLMyTeamEmpDetailsCallback) open the member's monthly attendance, outlet change and manager
 * change, or place a call.
 */
public class TeamLeaderActivity extends LanvitiaBaseActivity implements TLMyTeamEmpDetailsDialog.TLMyTeamEmpDetailsCallback {

    private String type = "";
    private TLMyTeamFragment tlMyTeamFragment;
    private TLNotificationFragment tlNotificationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_team_leader_common);
    }

    @Override
    protected void initViews() {
        if (getIntent() != null && getIntent().hasExtra("TYPE")) {
            type = String.valueOf(getIntent().getStringExtra("TYPE"));
        }
        String title = getIntent() != null && getIntent().hasExtra("TITLE") ? getIntent().getStringExtra("TITLE")
                : LangUtils.getLangData(type.isEmpty() ? "my_team" : type);
        setHeaderCustomActionBar(title);

        ImageView iv_filter = findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (type) {
            case "tl_shift_rostering":
                fragmentTransaction.replace(R.id.fl_parent, TLShiftRoasterFragment.newInstance(weekDayLabels())).commit();
                break;
            case "tl_alertness_check":
                fragmentTransaction.replace(R.id.fl_parent, TLStatisticsListFragment.newInstance()).commit();
                break;
            case "tl_notification":
                tlNotificationFragment = TLNotificationFragment.newInstance();
                fragmentTransaction.replace(R.id.fl_parent, tlNotificationFragment).commit();
                iv_filter.setVisibility(View.VISIBLE);
                iv_filter.setOnClickListener(v -> tlNotificationFragment.callFilterOptions());
                break;
            case "tl_approvals":
            case "tl_session_attendance":
                break;
            default:
                tlMyTeamFragment = TLMyTeamFragment.newInstance(type.equals("tl_on_behalf") ? 1 : 0, new ArrayList<MyTeamResponse.InnerActivity>());
                fragmentTransaction.replace(R.id.fl_parent, tlMyTeamFragment).commit();
                break;
        }
    }

    /**
     * Labels of the shift roster's week strip, one per day from Monday to Sunday, in the device
     * language.
     */
    private ArrayList<String> weekDayLabels() {
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int[] days = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        ArrayList<String> labels = new ArrayList<>();
        for (int day : days) {
            labels.add(names[day]);
        }
        return labels;
    }

    /**
     * The team member whose popup is open: the row the fragment last opened details for.
     */
    private TLMyTeamResponse.TeamList selectedMember() {
        if (tlMyTeamFragment == null) {
            return null;
        }
        List<TLMyTeamResponse.TeamList> teamLists = tlMyTeamFragment.getTeamLists();
        int position = tlMyTeamFragment.selectedPos;
        if (position < 0 || position >= teamLists.size()) {
            return null;
        }
        return teamLists.get(position);
    }

    @Override
    public void onMonthlyCallback(TLMyTeamEmpDetailsDialog dialog, TLMyTeamEmpDetailsResponse.EmpDetails response) {
        if (selectedMember() == null) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // The pager pages through the same list, filters and search as My Team, starting at the
        // member whose popup was open, and loads further pages the same way.
        Intent intent = new Intent(this, SwipeMonthlyAttendanceActivity.class);
        intent.putExtra("EMPLOYEE_DATA", new ArrayList<>(tlMyTeamFragment.getTeamLists()));
        intent.putExtra("SELECTED_EMP_POS", tlMyTeamFragment.selectedPos);
        intent.putExtra("PAGE_NUMBER", tlMyTeamFragment.page);
        intent.putExtra("PAGE_LIMIT", tlMyTeamFragment.LIMIT);
        intent.putExtra("TYPE_ID", tlMyTeamFragment.typeId);
        intent.putExtra("LIST_KEY", tlMyTeamFragment.listKey);
        intent.putExtra("FROM_DATE", tlMyTeamFragment.fromDate);
        intent.putExtra("TO_DATE", tlMyTeamFragment.toDate);
        intent.putExtra("SEARCH_TEXT", tlMyTeamFragment.searchText);
        intent.putExtra("LOADING", tlMyTeamFragment.myLoading);
        startActivity(intent);
    }

    @Override
    public void onMakeCallCallback(TLMyTeamEmpDetailsDialog dialog, TLMyTeamEmpDetailsResponse.EmpDetails response) {
        if (tlMyTeamFragment == null || response.getContactNo().isEmpty()) {
            return;
        }
        // The fragment places the call once CALL_PHONE is granted (onRequestPermissionsResult).
        tlMyTeamFragment.contactNum = response.getContactNo();
        checkPermission(INTENT_PERMISSION_CALL, new String[]{Manifest.permission.CALL_PHONE});
    }

    @Override
    public void onChangeOutletCallback(TLMyTeamEmpDetailsDialog dialog, TLMyTeamEmpDetailsResponse.EmpDetails response) {
        TLMyTeamResponse.TeamList member = selectedMember();
        if (member == null) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        Intent intent = new Intent(this, ShuffleDetailActivity.class);
        intent.putExtra("EMP_ID", member.getId().intValue());
        intent.putExtra("EMPLOYEE_NAME", response.getEmployeeName());
        intent.putExtra("EMPLOYEE_DESIGNATION", response.getRoleName());
        intent.putExtra("EMPLOYEE_DISPLAY", member.getEmpId());
        intent.putExtra("EMPLOYEE_PROFILE_URL", response.getProfilePicture());
        startActivity(intent);
    }

    @Override
    public void onChangeManagerCallback(TLMyTeamEmpDetailsDialog dialog, TLMyTeamEmpDetailsResponse.EmpDetails response) {
        TLMyTeamResponse.TeamList member = selectedMember();
        if (member == null) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        Intent intent = new Intent(this, ChangeManagerActivity.class);
        intent.putExtra("EMP_ID", member.getId().intValue());
        intent.putExtra("EMPLOYEE_DISPLAY_ID", member.getEmpId());
        intent.putExtra("EMPLOYEE_NAME", response.getEmployeeName());
        intent.putExtra("EMPLOYEE_DESIGNATION", response.getRoleName());
        intent.putExtra("EMPLOYEE_PROFILE_URL", response.getProfilePicture());
        startActivity(intent);
    }

    @Override
    public boolean callLocationMain() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(boolean status, int requestCode) {
        if (tlMyTeamFragment != null) {
            tlMyTeamFragment.onRequestPermissionsResult(status, requestCode);
        }
    }

    @Override
    public void onLocationResponse() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TLMyTeamFragment.INTENT_REQUEST_FOR_NDC && resultCode == RESULT_OK) {
            // My Team reloads its counts and list when it resumes.
            LanvitiaSessionManager.newTlUpdateFlag = "R";
        } else if (requestCode == TLNotificationFragment.INTENT_NOTIFICATION_FILTER && resultCode == RESULT_OK && data != null) {
            if (tlNotificationFragment != null) {
                @SuppressWarnings("unchecked")
                List<NotificationFilterResponse.GeoStructure> selectedFilterList =
                        (List<NotificationFilterResponse.GeoStructure>) data.getSerializableExtra("SELECTED_FILTER_LIST");
                tlNotificationFragment.setFilterData(selectedFilterList, data.getStringExtra("NOTIFY_TYPE"));
            }
        }
    }

    @Override
    public void onSuccessResponse(String urlPath, String data) {
    }

    @Override
    public void onFailureResponse(String urlPath, String error) {
    }
}
