package com.lanvitia.peopledesk.dashboard;

import android.app.Activity;

import com.lanvitia.peopledesk.StandInTestBase;

import org.junit.Test;

public class TmpProbeTest extends StandInTestBase {
    @Test
    public void probe() throws Exception {
        Activity d = signIn("NW1001", "Welcome@123");
        System.out.println("PROBE activity " + d);
        click(d, "ll_you");
        settle();
        System.out.println("PROBE texts " + DashboardTestBase.texts(d));
        System.out.println("PROBE dialogs " + DashboardTestBase.dialogs());
    }
}
