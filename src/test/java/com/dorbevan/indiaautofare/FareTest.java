/*
 * Robolectric tests of the fare dialog that Home opens. HomeWith builds Home, idles so the
 * database answer arrives, picks a city through HomeTest.PickCity and picks a preset in the
 * distance dialog. CalculateFare then taps the calculate label and returns the newest dialog. The
 * tests check day and night totals, the minimum fare below the minimum distance, the toasts for a
 * missing distance or city, and that the police number asks for CALL_PHONE before it dials.
 */
package com.dorbevan.indiaautofare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FareTest {

    /** Home with the stand-in's table loaded, a city and a preset distance picked. */
    static Home HomeWith(int city, int distanceId) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The city table is answered on the main looper, so without idling the list is still empty
        // and no city can be picked.
        HomeTest.Idle();
        // A negative index skips the pick and leaves no city selected.
        if (city >= 0)
            HomeTest.PickCity(home, city);
        home.distanceTextView.performClick();
        // The presets live in the dialog that the distance label opens, which is the newest one at
        // this point.
        ShadowDialog.getLatestDialog().findViewById(distanceId).performClick();
        return home;
    }

    static Dialog CalculateFare(Home home) {
        home.calculateFareTextView.performClick();
        // Assumes the click opened a new dialog; when it only shows a toast, the earlier dialog
        // comes back instead.
        return ShadowDialog.getLatestDialog();
    }

    static String Text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void fareDialogShowsDayAndNightFares() {
        // Mumbai: Rs. 26 for 1.5 km, then Rs. 17.14 a km, 125% at night
        Dialog fare = CalculateFare(HomeWith(0, R.id.fiveKm));
        assertEquals("Fare for 5 KMs at Mumbai", Text(fare, R.id.labelSummaryTextView));
        assertEquals("Rs. 26.00", Text(fare, R.id.baseFareTextView));
        // 5 km less the 1.5 km minimum leaves 3.5 km, and 3.5 × 17.14 = 59.99; adding the 26.00
        // base gives the 85.99 total.
        assertEquals("Rs. 59.99", Text(fare, R.id.additionalFareTextView));
        assertEquals("Rs. 85.99", Text(fare, R.id.totalFareTextView));
        assertEquals("100", Text(fare, R.id.poilceNumberTextView));
        assertEquals("125%", Text(fare, R.id.nightFareTextView));
        // The night row starts hidden while day time is selected.
        assertEquals(View.INVISIBLE, fare.findViewById(R.id.nightRow).getVisibility());

        fare.findViewById(R.id.nightTimeRadioButton).performClick();
        assertEquals(View.VISIBLE, fare.findViewById(R.id.nightRow).getVisibility());
        // 85.99 × 125% = 107.4875, shown rounded as 107.49.
        assertEquals("Rs. 107.49", Text(fare, R.id.totalFareTextView));
        fare.findViewById(R.id.dayTimeRadioButton).performClick();
        assertEquals(View.INVISIBLE, fare.findViewById(R.id.nightRow).getVisibility());
        assertEquals("Rs. 85.99", Text(fare, R.id.totalFareTextView));

        // The cross icon dismisses the dialog.
        fare.findViewById(R.id.crossImageView).performClick();
        assertFalse(fare.isShowing());
    }

    @Test
    public void belowTheMinimumDistanceTheMinimumFareStands() {
        // City 2 is Bengaluru; 1 km is below its minimum distance, so the extra part is zero and
        // the total is its minimum fare of 30.
        Dialog fare = CalculateFare(HomeWith(2, R.id.oneKm));
        assertEquals("Rs. 0.00", Text(fare, R.id.additionalFareTextView));
        assertEquals("Rs. 30.00", Text(fare, R.id.totalFareTextView));
    }

    @Test
    public void invalidDistanceOrNoCityShowNoFare() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        HomeTest.Idle();
        HomeTest.PickCity(home, 0);
        // No distance has been chosen yet, so the fare is refused.
        home.calculateFareTextView.performClick();
        assertEquals("Invalid distance", ShadowToast.getTextOfLatestToast());
        // Other, then Done on an empty box, leaves the label blank
        home.distanceTextView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.otherDistance).performClick();
        // Done with an empty box leaves the label without a distance.
        home.distanceEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Cleared so the next assertion reads a fresh toast rather than the one from above.
        ShadowToast.reset();
        home.calculateFareTextView.performClick();
        assertEquals("Invalid distance", ShadowToast.getTextOfLatestToast());

        home = HomeWith(-1, R.id.tenKm);
        // Held so the test can check that the calculate tap opens no new dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        home.calculateFareTextView.performClick();
        assertEquals("Select City", ShadowToast.getTextOfLatestToast());
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void policeNumberCallsOnlyWithPermission() {
        Home home = HomeWith(1, R.id.fiveKm);
        Dialog fare = CalculateFare(home);
        fare.findViewById(R.id.poilceNumberTextView).performClick();
        // The first tap, without the permission, only requests CALL_PHONE.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Only the permission request starts
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // Nothing else was started after the permission request, so no call went out.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:112"));
        // Registers a dialer activity for this exact call Intent, so the package manager resolves
        // ACTION_CALL for tel:112.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(call, dialer);
        fare.findViewById(R.id.poilceNumberTextView).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        // City 1 is Delhi, whose police number is 112.
        assertEquals("tel:112", started.getDataString());
    }
}
