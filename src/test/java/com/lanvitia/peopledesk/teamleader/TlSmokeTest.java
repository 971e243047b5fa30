package com.lanvitia.peopledesk.teamleader;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TlSmokeTest extends TlTestBase {

    @Test
    public void smoke() throws Exception {
        signInManager();
        Dialog d = push("shift_req_approval", 2201);
        for (Dialog x : ShadowDialog.getShownDialogs()) System.out.println("SMOKE dlg " + x + " showing=" + x.isShowing());
        d = push("shutdown_tl_detail", 2101);
        for (Dialog x : ShadowDialog.getShownDialogs()) System.out.println("SMOKE dlg " + x + " showing=" + x.isShowing());
        dclick(d, "tv_approve");
        for (Dialog x : ShadowDialog.getShownDialogs()) System.out.println("SMOKE dlg2 " + x + " showing=" + x.isShowing());
    }
}
