/*
 * Reads the cityFare node of Firebase Realtime Database once and converts each entry into a
 * CityModel whose fields are all strings. The resulting list goes to a GetCityListInterface. A
 * progress dialog stays up from the call until the read returns, and it is dismissed before the
 * listener runs.
 */
package com.dorbevan.indiaautofare.Classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dorbevan.indiaautofare.Model.CityModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseEventListners {

    /**
     * Child path under the database root that holds the city entries.
     */
    public static String cityFolder = "cityFare";


    public static void GetCityList(final Context context, final GetCityListInterface listner) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading..");
        progressDialog.show();

        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();


        // A single-value listener fires once with the node's current data and then detaches.
        databaseReference.child(cityFolder).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.getValue() != null) {
                    // The cast expects the node to come back as a list, which Firebase does when
                    // the children are keyed 0, 1, 2 and so on. Other keys come back as a Map, and
                    // this cast then throws ClassCastException.
                    ArrayList<Map<String, Object>> cityArray = (ArrayList<Map<String, Object>>) dataSnapshot.getValue();
                    List<CityModel> cities = new ArrayList<>();
                    for (int i = 0; i < cityArray.size(); i++) {

                        Map<String, Object> city = cityArray.get(i);

                        CityModel cityModel = new CityModel();
                        cityModel.cityName = city.containsKey("cityName") ? (String) city.get("cityName") : "";
                        // Numbers arrive as Long or Double and become strings, e.g. 12 gives "12"
                        // and 1.5 gives "1.5". A missing key gives an empty string.
                        cityModel.additionalFare = city.containsKey("additionalFare") ? String.valueOf(city.get("additionalFare")) : "";
                        cityModel.NightTimeCharges = city.containsKey("NightTimeCharges") ? String.valueOf(city.get("NightTimeCharges")) : "";
                        cityModel.minimumDistance = city.containsKey("minimumDistance") ? String.valueOf(city.get("minimumDistance")) : "";
                        cityModel.minimumFare = city.containsKey("minimumFare") ? String.valueOf(city.get("minimumFare")) : "";
                        cityModel.policeHelpLineNumber = city.containsKey("policeHelpLineNumber") ? String.valueOf(city.get("policeHelpLineNumber")) : "";

                        cities.add(cityModel);
                    }

                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    listner.onResponse(cities);

                } else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // A missing or empty node hands null, not an empty list, to the listener.
                    listner.onResponse(null);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read only dismisses the dialog; the listener is not called.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }
        });
    }
}
