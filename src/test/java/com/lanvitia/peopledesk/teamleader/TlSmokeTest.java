package com.lanvitia.peopledesk.teamleader;

import android.app.Dialog;

import org.junit.Test;

public class TlSmokeTest extends TlTestBase {

    @Test
    public void smoke() throws Exception {
        signInManager();
        System.out.println("SMOKE reached " + home);
        Dialog d = push("attendance_approval_detail", 1101);
        System.out.println("SMOKE dialog " + d + " name=" + dtext(d, "tv_emp_name") + " id=" + dtext(d, "tv_emp_id") + " action=" + shown(d, "ll_action"));
        dclick(d, "tv_approve");
        System.out.println("SMOKE list " + dialog());
        tap("Verified");
        System.out.println("SMOKE alert " + alertOk());
        System.out.println("SMOKE state " + request("attendance", 1101));
    }
}
