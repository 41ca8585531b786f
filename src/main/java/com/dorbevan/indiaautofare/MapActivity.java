/*
 * Lets the user measure a trip on an osmdroid map and price it for a chosen city. Single taps
 * reach MarkPoint through a MapEventsOverlay, which alternates between placing the start and the
 * end marker and, once both exist, stores the km between them in the distance field. The city list
 * arrives as a serialized cityListClass extra. Tapping a row passes the stored distance to
 * AppHelper.ShowFare, or shows a toast while no complete pair exists.
 */
package com.dorbevan.indiaautofare;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorbevan.indiaautofare.Classes.AppHelper;
import com.dorbevan.indiaautofare.Classes.CityListAdapter;
import com.dorbevan.indiaautofare.Classes.SelectCityInterface;
import com.dorbevan.indiaautofare.Classes.ToastMessage;
import com.dorbevan.indiaautofare.Model.CityModel;
import com.dorbevan.indiaautofare.Model.cityListClass;

import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;

/**
 * Map screen: two taps mark the start and the end of a trip, and a tapped city shows the fare for
 * the distance between them.
 */
public class MapActivity extends AppCompatActivity {

    Context context;
    MapView mapView;
    TextView distanceTextView;
    Marker startMarker, endMarker;
    // Km between the two markers, as two-decimal digits; null until both are placed
    String distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so the anonymous listeners below can reach the activity, where this would mean
        // the listener itself.
        context = this;
        // osmdroid asks tile servers with this user agent; it must be set before the map is made.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_map);

        mapView = (MapView) findViewById(R.id.mapView);
        distanceTextView = (TextView) findViewById(R.id.distanceTextView);
        mapView.setMultiTouchControls(true);
        // Centred on India
        mapView.getController().setZoom(5.0);
        mapView.getController().setCenter(new GeoPoint(22.0, 79.0));

        mapView.getOverlays().add(new MapEventsOverlay(new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                MarkPoint(p);
                // Returning true marks the tap as handled by this overlay.
                return true;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                // Long presses are left unhandled, so they reach nothing in this class.
                return false;
            }
        }));

        // Must follow setContentView, since it looks up the RecyclerView in the inflated layout.
        SetCityList();
    }

    /**
     * The first tap marks the start, the second the end; a third starts a new pair.
     */
    private void MarkPoint(GeoPoint p) {
        // True on the first tap, when there is no start yet, and on every tap after a completed
        // pair; only a tap with a start but no end takes the else branch.
        if (startMarker == null || endMarker != null) {
            mapView.getOverlays().remove(startMarker);
            mapView.getOverlays().remove(endMarker);
            endMarker = null;
            // Cleared so that a city tapped before the new pair is complete gets the Invalid
            // distance toast rather than the old figure.
            distance = null;
            distanceTextView.setText(R.string.map_hint);
            startMarker = AddMarker(p);
        } else {
            endMarker = AddMarker(p);
            // distanceToAsDouble gives metres, so dividing by 1000 yields km; e.g. 12345.6 m
            // becomes 12.3456 km, whose string form goes to AppHelper.
            double km = startMarker.getPosition().distanceToAsDouble(endMarker.getPosition()) / 1000;
            distance = AppHelper.setTwoDecimalPrecision(String.valueOf(km), 2);
            distanceTextView.setText(distance + " Km");
        }
        // Redraws the map so added or removed markers show at once.
        mapView.invalidate();
    }

    /**
     * Adds a marker at p to the overlay list and returns it, so MarkPoint can remove it when the
     * next pair starts.
     */
    private Marker AddMarker(GeoPoint p) {
        Marker marker = new Marker(mapView);
        marker.setPosition(p);
        mapView.getOverlays().add(marker);
        return marker;
    }

    private void SetCityList() {
        // Without the extra this is null, and a null list is handed on to CityListAdapter as is.
        cityListClass cityList = (cityListClass) getIntent().getSerializableExtra("cityList");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cityRecylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CityListAdapter(cityList == null ? null : cityList.cityArrayList, new SelectCityInterface() {
            @Override
            public void onResponse(CityModel city) {
                // Read at tap time, so the check uses whatever pair is marked when the city is
                // chosen.
                if (distance == null) {
                    ToastMessage.showMessage(context, "Invalid distance");
                    return;
                }
                AppHelper.ShowFare(context, city, distance);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets the activity's resume and pause so it can resume and pause its own
        // work.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }
}
