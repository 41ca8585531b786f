/*
 * Works out a fare from a city's minimum fare, minimum distance, per-km rate and night percentage,
 * and shows it in a dialog. ShowFare parses the city's string fields and computes the day and
 * night totals once. It fills the dialog's labels through setTwoDecimalPrecision and wires its
 * buttons: day and night swap the shown total, and the cross cancels. The police number places a
 * phone call only when checkAndRequestCallPermission reports that CALL_PHONE is granted.
 */
package com.dorbevan.indiaautofare.Classes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorbevan.indiaautofare.Model.CityModel;
import com.dorbevan.indiaautofare.R;

import java.text.DecimalFormat;

public class AppHelper {
    /**
     * Request code sent with the CALL_PHONE permission request, so the activity's permission
     * result callback can tell this request apart.
     */
    public static final int REQUEST_CODE_CALL = 99;

    public static void ShowFare(final Context context, final CityModel selectedCity, final String distance) {

        // Each field must hold a number. A city loaded without one of these keys carries an empty
        // string, which makes parseDouble throw NumberFormatException before the dialog opens.
        double minKm = Double.parseDouble(selectedCity.minimumDistance);
        double MinimumFare = Double.parseDouble(selectedCity.minimumFare);
        double additionalFarePerKm = Double.parseDouble(selectedCity.additionalFare);
        double distanceDouble = Double.parseDouble(distance);
        double NightTimeCharges = Double.parseDouble(selectedCity.NightTimeCharges);

        // Distance beyond the minimum at the per-km rate, e.g. (5 - 1.5) * 12 = 42. A distance
        // below the minimum adds nothing, so the total is the minimum fare.
        double additionalFare = Math.max(0, distanceDouble - minKm) * additionalFarePerKm;
        final double finalTotalFare = MinimumFare + additionalFare;
        // The night fare is NightTimeCharges percent of the total, e.g. 54 * 25 / 100 = 13.5. It
        // is shown in place of the total when the night button is tapped.
        final double finalNightFare = (finalTotalFare * NightTimeCharges) / 100;

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mView = View.inflate(context, R.layout.popup_calculate_fare, null);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.setCancelable(true);
        // The dialog is shown before its views are looked up, so the inflated layout is in place
        // when findViewById runs.
        dialog.show();

        ((TextView) dialog.findViewById(R.id.labelSummaryTextView)).setText("Fare for " + distance + " KMs at " + selectedCity.cityName);
        ((TextView) dialog.findViewById(R.id.baseFareTextView)).setText("Rs. " + setTwoDecimalPrecision(selectedCity.minimumFare, 2));
        ((TextView) dialog.findViewById(R.id.additionalFareTextView)).setText("Rs. " + setTwoDecimalPrecision(String.valueOf(additionalFare), 2));
        ((TextView) dialog.findViewById(R.id.totalFareTextView)).setText("Rs. " + setTwoDecimalPrecision(String.valueOf(finalTotalFare), 2));
        ((TextView) dialog.findViewById(R.id.poilceNumberTextView)).setText(selectedCity.policeHelpLineNumber);
        ((TextView) dialog.findViewById(R.id.nightFareTextView)).setText(selectedCity.NightTimeCharges + "%");


        dialog.findViewById(R.id.poilceNumberTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, the tap only requests it and places no call; a later tap
                // after granting makes the call.
                if (checkAndRequestCallPermission(context)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + selectedCity.policeHelpLineNumber));
                    // Skips the call when no app handles ACTION_CALL, instead of letting
                    // startActivity throw.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });

        dialog.findViewById(R.id.nightTimeRadioButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.nightRow).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.totalFareTextView)).setText("Rs. " + setTwoDecimalPrecision(String.valueOf(finalNightFare), 2));


            }
        });
        dialog.findViewById(R.id.dayTimeRadioButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the night row but keeps its space, so the layout does not shift
                // when switching between day and night.
                dialog.findViewById(R.id.nightRow).setVisibility(View.INVISIBLE);
                ((TextView) dialog.findViewById(R.id.totalFareTextView)).setText("Rs. " + setTwoDecimalPrecision(String.valueOf(finalTotalFare), 2));

            }
        });

        dialog.findViewById(R.id.crossImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


    }

    /**
     * Always gives two decimals and at least one integer digit, e.g. "42" gives "42.00" and
     * "0.125" gives "0.12" under DecimalFormat's default half-even rounding. The decimal separator
     * follows the default locale.
     */
    public static String setTwoDecimalPrecision(String value, int afterPoint) {

        double d = Double.parseDouble(value);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    public static Boolean checkAndRequestCallPermission(Context context) {
        // Needs an Activity context, since the request casts it. It returns false right after
        // asking, so the call only goes ahead on a later invocation once the user has granted.
        if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CODE_CALL);
            return false;
        }
        return true;
    }

}
