package com.lanvitia.peopledesk.teamleader;

import android.app.Activity;

import com.lanvitia.peopledesk.push.HepPushUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TlSmokeTest extends TlTestBase {

    @Test
    public void smoke() throws Exception {
        signInManager();
        ShadowLog.stream = System.out;
        Activity a = open(HepPushUtils.getPushRedirectIntent(home, "claim_approval_detail", "1", "", "ACTIVITY", ""));
        System.out.println("SMOKE " + dialog());
        click(a, "tv_approve");
        System.out.println("SMOKE " + dialog());
    }
}
