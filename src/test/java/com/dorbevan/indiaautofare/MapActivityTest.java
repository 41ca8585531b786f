/*
 * Robolectric test of the trip flow from Home into MapActivity. Tap finds the MapEventsOverlay and
 * feeds it a confirmed single tap at screen pixels, which reaches MarkPoint as a user tap would.
 * The test checks that Home passes the three-city list as the cityList extra and that a city
 * tapped before any distance gets a toast. It also checks that after two taps the shown km and the
 * fare dialog's summary match the distance recomputed from the map projection.
 */
package com.dorbevan.indiaautofare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorbevan.indiaautofare.Classes.AppHelper;
import com.dorbevan.indiaautofare.Model.cityListClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    static void Tap(MapView mapView, float x, float y) {
        for (Overlay overlay : mapView.getOverlays())
            if (overlay instanceof MapEventsOverlay)
                ((MapEventsOverlay) overlay).onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0), mapView);
    }

    @Test
    public void twoTapsGiveTheDistanceAndACityItsFare() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        HomeTest.Idle();
        home.calculateDisTextView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((cityListClass) intent.getSerializableExtra("cityList")).cityArrayList.size());

        // Only created at first, so the map can be set offline before it starts.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).create();
        MapActivity map = controller.get();
        // No tiles are fetched in tests
        map.mapView.setUseDataConnection(false);
        // visible() attaches the window so the views are laid out, which the pixel taps and the
        // row lookups need.
        controller.start().postCreate(null).resume().visible();
        HomeTest.Idle();
        RecyclerView cities = (RecyclerView) map.findViewById(R.id.cityRecylerview);
        assertEquals("Mumbai", ((TextView) cities.getChildAt(0)).getText().toString());

        // Row 1 is tapped before any marker exists, so no fare can be shown.
        cities.getChildAt(1).performClick();
        assertEquals("Invalid distance", ShadowToast.getTextOfLatestToast());

        Tap(map.mapView, 50, 50);
        Tap(map.mapView, 250, 150);
        // The expected km is recomputed from the same pixels and the same conversion MarkPoint
        // uses.
        GeoPoint start = (GeoPoint) map.mapView.getProjection().fromPixels(50, 50);
        GeoPoint end = (GeoPoint) map.mapView.getProjection().fromPixels(250, 150);
        String km = AppHelper.setTwoDecimalPrecision(String.valueOf(start.distanceToAsDouble(end) / 1000), 2);
        assertEquals(km + " Km", map.distanceTextView.getText().toString());

        cities.getChildAt(1).performClick();
        // The fare dialog's summary uses the same km string and the tapped city, Delhi.
        assertEquals("Fare for " + km + " KMs at Delhi",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.labelSummaryTextView)).getText().toString());
    }
}
