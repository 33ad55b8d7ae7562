/*
 * Tests phoning a driver from two screens. The offer detail's driver button dials the driver's
 * PromptPay number, and the driver profile's call button dials the member's phone. acceptedTrip
 * posts a driver's trip, logs a second member in as rider and has that rider accepted, so both
 * screens load the driver. waitForProfile waits for the driver's name to appear. The CALL_PHONE
 * request is answered through answer(). The last part shows that a driver signed in from the host
 * app, who has no number, disables the detail button and gets a toast from the profile.
 */
package com.valleza.www.pambashareways.scb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.LoginActivity;
import com.valleza.www.pambashareways.activity.OfferDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phoning the driver from a trip and from the driver's profile (scb build; kuapp runs the same screens). */
public class CallTest extends JobTestBase {

    /** The driver's trip, with the rider (the logged-in member) accepted on it. */
    private void acceptedTrip(String driver, String oid) throws Exception {
        get("/webApi_new/createOffer", "userEmail", driver, "From", "บ้าน", "To", "ออฟฟิศ", "origin", "13.7,100.5",
                "destination", "13.8,100.6", "goDate", TOMORROW.toString(), "goH", "08", "goM", "00",
                "seats", "3", "price", "50", "distance", "12", "duration", "20", "way_point", "");
        // The rider becomes the logged-in member from here on. The oid the caller passes must
        // match the trip createOffer just made, so the tests give 1 for the first trip and 2 for
        // the second.
        String rider = member("0822222222", "สมหญิง", "นั่งสบาย");
        get("/webApi_new/bookingSeat", "oid", oid, "user", rider);
        get("/webApi_new/acceptOffer", "oid", oid, "userEmail", rider, "v", "1");
    }

    /** The screen shows the member once both the trip and the member's profile have loaded. */
    private static void waitForProfile(Activity profile) {
        // An empty name means the trip or the driver's profile has not arrived yet.
        waitUntil("the member", () -> text(profile, R.id.user_name_textview).length() > 0);
    }

    /** Android's answer to the screen's permission request. */
    private void answer(Activity screen, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Only the first requested permission is checked, and it must be CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow app before the callback lets the screen's own permission
            // check agree with the result passed in.
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        // Delivers the answer directly with the request code the screen used, as the system would
        // after the user answers.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    }

    @Test
    public void callDriver() throws Exception {
        String driver = member("0811111111", "สมชาย", "ขับดี");
        get("/webApi_new/updatePromptpay", "user_id", driver, "promptpay_number", "0899999999");
        acceptedTrip(driver, "1");
        open(LoginActivity.class);
        // The login forwards the stored rider to home, and the drawer's trip-details entry lists
        // the bookings.
        ListView rows = drawer(open(nextStarted()), R.id.trip_detail_id, 1).findViewById(R.id.listView);
        waitUntil("my bookings", () -> rows.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter, so its button can be clicked even
        // before the list lays out children.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.show_detail_btn).performClick();
        Activity detail = open(nextStarted());
        waitForProfile(detail);
        // The detail's driver button is enabled here because the driver has a PromptPay number,
        // unlike the host-app driver below.
        assertTrue(detail.findViewById(R.id.driverDetailBtn).isEnabled());

        // The driver's profile asks for the phone permission; the answer reaches its call button.
        detail.findViewById(R.id.user_image).performClick();
        Activity profile = open(nextStarted());
        waitForProfile(profile);
        // Before the permission answer arrives, the call button stays disabled.
        assertFalse(profile.findViewById(R.id.call_driver_btn).isEnabled());
        answer(profile, PackageManager.PERMISSION_GRANTED);
        assertEquals("You can call the number by clicking on the button", lastToast());
        click(profile, R.id.call_driver_btn);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The profile dials the driver's member phone, not the PromptPay number.
        assertEquals("tel:0811111111", call.getDataString());

        click(detail, R.id.driverDetailBtn);
        // The detail's button dials the PromptPay number, now that the permission has been
        // granted.
        assertEquals("tel:0899999999", nextStarted().getDataString());
    }

    @Test
    public void noPermissionOrNoNumber() throws Exception {
        String driver = member("0811111111", "สมชาย", "ขับดี");
        get("/webApi_new/updatePromptpay", "user_id", driver, "promptpay_number", "0899999999");
        acceptedTrip(driver, "1");
        Activity detail = open(new Intent(app, OfferDetailActivity.class).putExtra("tripID", "1"));
        waitForProfile(detail);
        assertTrue(detail.findViewById(R.id.driverDetailBtn).isEnabled());
        click(detail, R.id.driverDetailBtn);
        // Without the permission, the detail's button answers with this toast.
        assertEquals("Permission Call Phone denied", lastToast());
        // Leaving the driver's profile before it loads.
        detail.findViewById(R.id.user_image).performClick();
        // The first profile screen is left before its data arrives; a second one then opens and
        // loads normally.
        leaveBeforeTheAnswer(() -> screen(nextStarted()));
        detail.findViewById(R.id.user_image).performClick();
        Activity profile = open(nextStarted());
        waitForProfile(profile);
        answer(profile, PackageManager.PERMISSION_DENIED);
        // A denied answer keeps the call button disabled.
        assertFalse(profile.findViewById(R.id.call_driver_btn).isEnabled());

        // A driver who came from the host app has neither a phone nor a PromptPay number.
        String hostAppDriver = first("/webApi_new/login_uApp", "studentCode", "6010500001", "firstNameTh", "มานี",
                "lastNameTh", "มีนา", "isSharewayAccepted", "Y", "appID", "KU").get("user_id").getAsString();
        // login_uApp makes a member from student fields alone. Granting CALL_PHONE up front leaves
        // the missing number as the only reason the buttons fail.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // This is the second trip created, so its oid is 2.
        acceptedTrip(hostAppDriver, "2");
        Activity noNumber = open(new Intent(app, OfferDetailActivity.class).putExtra("tripID", "2"));
        waitForProfile(noNumber);
        // With no PromptPay number, the detail's driver button is disabled.
        assertFalse(noNumber.findViewById(R.id.driverDetailBtn).isEnabled());
        noNumber.findViewById(R.id.user_image).performClick();
        Activity hostAppProfile = open(nextStarted());
        waitForProfile(hostAppProfile);
        click(hostAppProfile, R.id.call_driver_btn);
        // The profile's button still takes the click, but with no phone stored it only asks for a
        // number.
        assertEquals("Enter a phone number", lastToast());
    }
}
