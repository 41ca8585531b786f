/*
 * Robolectric tests of Home's city loading, its city and distance pickers and its drawer, plus
 * helpers that FareTest and MapActivityTest reuse. The city table comes from the JSON file named
 * by the firebase.database.file property and is answered on the main looper, so Idle must run
 * before the list is used. Tests that point the property at another file rely on RestoreData to
 * put the original path back after each test. Slide draws frames so the drawer animation advances,
 * and CityList and PickCity drive the city dialog as a user would.
 */
package com.dorbevan.indiaautofare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorbevan.indiaautofare.Classes.FirebaseEventListners;
import com.dorbevan.indiaautofare.Classes.GetCityListInterface;
import com.dorbevan.indiaautofare.Model.CityModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The same property key the database classes read to find their JSON file.
     */
    static final String DATA = "firebase.database.file";
    /**
     * Read when each test instance is built, before any test changes it; it must be set for the
     * run, since System.setProperty throws NullPointerException for a null value.
     */
    final String dataFile = System.getProperty(DATA);

    @After
    public void RestoreData() {
        System.setProperty(DATA, dataFile);
    }

    /** Runs the main looper for a second, so the database answer arrives. */
    static void Idle() {
        // Runs every main-looper task due within the second, which includes the posted database
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer slide: the host draws a frame as each animation step comes due. */
    static void Slide(Home home) {
        View decor = home.getWindow().getDecorView();
        // A canvas as large as the window, so drawing the decor view runs the drawer's per-frame
        // animation work.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms cover about 0.96 s of looper time, with one draw per step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** Opens the city picker and lays its list out. */
    static RecyclerView CityList(Home home) {
        home.cityTextView.performClick();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.cityRecylerview);
        // A RecyclerView creates its rows only when laid out; measuring and laying it out at 320
        // by 1000 px gives room for the rows so getChildAt finds them.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        return list;
    }

    /** Picks the city at index from the label's dialog, as a user does. */
    static void PickCity(Home home, int index) {
        CityList(home).getChildAt(index).performClick();
        // Picking a row must also dismiss the city dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cityTableLoadsAndPickerShowsIt() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The first dialog shown is the progress dialog opened while the table loads.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading..", shadowOf(progress).getMessage().toString());
        // Once the answer arrives, the progress dialog is dismissed.
        Idle();
        assertFalse(progress.isShowing());
        // Index 1 is Delhi because the rows keep the order of the array in the data file.
        CityModel delhi = home.cityListClassTemp.cityArrayList.get(1);
        assertEquals("Delhi 30 1.5 11 125 112", delhi.cityName + " " + delhi.minimumFare + " " + delhi.minimumDistance
                + " " + delhi.additionalFare + " " + delhi.NightTimeCharges + " " + delhi.policeHelpLineNumber);

        RecyclerView list = CityList(home);
        // Three rows, one for each city in the data file.
        assertEquals(3, list.getChildCount());
        assertEquals("Mumbai", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(2).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Bengaluru", home.cityTextView.getText().toString());
        assertEquals("Bengaluru", home.selectedCity.cityName);
    }

    @Test
    public void missingOrUnreadableTable() throws Exception {
        // Valid JSON without the cities node, so the read succeeds but the city node comes back
        // null.
        File noCities = File.createTempFile("database", ".json");
        Files.write(noCities.toPath(), "{\"other\": 1}".getBytes());
        System.setProperty(DATA, noCities.getPath());
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Idle();
        // A null node leaves the list null rather than empty.
        assertNull(home.cityListClassTemp.cityArrayList);
        home.cityTextView.performClick();
        // With no list, the city label only shows this toast instead of opening the picker.
        assertEquals("Wait.. Fetching City List ... ", ShadowToast.getTextOfLatestToast());
        home.calculateDisTextView.performClick();
        // The map screen is not started without a city list.
        assertNull(shadowOf(home).getNextStartedActivity());

        final List<List<CityModel>> answers = new ArrayList<>();
        GetCityListInterface listner = new GetCityListInterface() {
            @Override
            public void onResponse(List<CityModel> cityList) {
                answers.add(cityList);
            }
        };
        // Called directly to see what its listener receives.
        FirebaseEventListners.GetCityList(home, listner);
        Idle();
        assertEquals(1, answers.size());
        // The listener gets exactly one answer, and it is null.
        assertNull(answers.get(0));

        // A missing file makes the read fail, which takes the onCancelled path.
        System.setProperty(DATA, noCities.getPath() + ".missing");
        FirebaseEventListners.GetCityList(home, listner);
        // The progress dialog shows from the call until the answer.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Idle();
        assertFalse(progress.isShowing());
        // Still one answer: the failed read dismisses the progress dialog but never calls the
        // listener.
        assertEquals(1, answers.size());
    }

    @Test
    public void distancePresetsAndOther() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Parallel arrays: each preset id pairs with the label text it must produce.
        int[] ids = {R.id.oneKm, R.id.fiveKm, R.id.tenKm, R.id.fifteenKm};
        String[] digits = {"1", "5", "10", "15"};
        for (int i = 0; i < ids.length; i++) {
            home.distanceTextView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(ids[i]).performClick();
            // Each preset closes the distance dialog.
            assertFalse(dialog.isShowing());
            assertEquals(digits[i], home.distanceTextView.getText().toString());
        }

        home.distanceTextView.performClick();
        // Other swaps the label for the edit box, focuses the box and opens the keyboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.otherDistance).performClick();
        InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertEquals(View.GONE, home.distanceTextView.getVisibility());
        assertEquals(View.VISIBLE, home.distanceEditText.getVisibility());
        assertTrue(home.distanceEditText.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());

        home.distanceEditText.setText("7.5");
        // Done copies the typed text to the label, swaps the views back and hides the keyboard.
        home.distanceEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, home.distanceTextView.getVisibility());
        assertEquals(View.GONE, home.distanceEditText.getVisibility());
        assertEquals("7.5", home.distanceTextView.getText().toString());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void drawerEntriesCloseItAndOpenTheirScreens() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TextView[] entries = {home.aboutUs, home.contactUs, home.rateUs};
        Intent[] started = new Intent[entries.length];
        for (int i = 0; i < entries.length; i++) {
            home.navigationImgeView.performClick();
            // The drawer reports open only after its slide animation has run.
            Slide(home);
            assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));
            entries[i].performClick();
            Slide(home);
            assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
            // Each entry starts exactly one screen, read here in order.
            started[i] = shadowOf(home).getNextStartedActivity();
        }
        Intent about = started[0], contact = started[1];
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        assertEquals(ContactUs.class.getName(), contact.getComponent().getClassName());
        // The rate entry opens a VIEW Intent whose id query parameter is the app's package name.
        assertEquals(Intent.ACTION_VIEW, started[2].getAction());
        assertEquals("com.dorbevan.indiaautofare", started[2].getData().getQueryParameter("id"));

        // Each screen opens on its own text
        assertEquals(home.getString(R.string.about_us_text), ScreenText(Robolectric.buildActivity(AboutUs.class, about).setup().get()));
        assertEquals(home.getString(R.string.contact_us_text), ScreenText(Robolectric.buildActivity(ContactUs.class, contact).setup().get()));
    }

    static String ScreenText(Activity screen) {
        // Assumes the screen's layout root, the first child of the content view, is the TextView
        // holding its text.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void backEndsHomeEvenWithTheDrawerOpen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.navigationImgeView.performClick();
        Slide(home);
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open finishes Home instead of only closing the drawer.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
