package com.lanvitia.peopledesk.teamleader.approval.profilepicture;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The profile picture approval list, opened by ProjectUtils.redirectApproveOnBehalf("profile_picture")
 * and by a push (HepPushUtils).
 * The screen itself lies outside this commit: the code here only opens it, so this class is no
 * more than the opening line needs.
 */
public class ProfilePictureActivity extends AppCompatActivity {
}
