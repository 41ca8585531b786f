/*
 * The home screen lets the user pick a city and a distance, then shows the fare or opens a map
 * screen. onCreate binds the views first, then wires the navigation drawer, then the main
 * listeners. The city list arrives through a callback from FirebaseEventListners.GetCityList and
 * is kept in a cityListClass holder. The city picker and the map button both read that holder and
 * treat a null list as still loading. The distance is kept as text in distanceTextView, filled
 * from preset dialog buttons or by swapping in distanceEditText; the fare button checks that text
 * and selectedCity before calling AppHelper.ShowFare.
 */
package com.dorbevan.indiaautofare;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevan.indiaautofare.Classes.AppHelper;
import com.dorbevan.indiaautofare.Classes.CityListAdapter;
import com.dorbevan.indiaautofare.Classes.FirebaseEventListners;
import com.dorbevan.indiaautofare.Classes.GetCityListInterface;
import com.dorbevan.indiaautofare.Classes.SelectCityInterface;
import com.dorbevan.indiaautofare.Classes.TextHelper;
import com.dorbevan.indiaautofare.Classes.ToastMessage;
import com.dorbevan.indiaautofare.Model.CityModel;
import com.dorbevan.indiaautofare.Model.cityListClass;

import java.util.ArrayList;
import java.util.List;

public class Home extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used as the context for dialogs, toasts, intents and
     * system services throughout.
     */
    Context context;
    DrawerLayout drawer;
    public TextView aboutUs, contactUs, rateUs;
    ImageView navigationImgeView;
    NavigationView navigationView;
    TextView cityTextView, distanceTextView, calculateFareTextView;
    EditText distanceEditText;
    TextView calculateDisTextView;

//    Custom Class
    cityListClass cityListClassTemp;

    @Override
    public void onBackPressed() {
        // finish() is called without super.onBackPressed, so Back ends the activity at once even
        // while the drawer is open.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        context = this;
        // The holder must exist before any listener runs, because every handler reads
        // cityArrayList from it; its list stays null until the fetch callback fills it.
        cityListClassTemp = new cityListClass();

        // The order matters: both listener methods dereference the view fields, so the views have
        // to be bound first.
        InitiateViews();
        SetLeftSideNavigationViewOnClickListners();
        SetOnClickListners();

    }
    /**
     * A new adapter is built each time the city dialog opens, always over the current list in the
     * holder.
     */
    CityListAdapter cityListAdapter;
    /**
     * Stays null until the user taps a city in the picker; the fare button refuses to calculate
     * while it is null.
     */
    CityModel selectedCity;

    private void SetOnClickListners() {
        // The fetch starts once per onCreate, and the callback replaces the holder's list each
        // time it fires.
        FirebaseEventListners.GetCityList(context, new GetCityListInterface() {
            @Override
            public void onResponse(List<CityModel> cityArrayList) {

                cityListClassTemp.cityArrayList = new ArrayList<>();
                // The callback's list reference is kept as is; the picker and the map button read
                // it later from the holder.
                cityListClassTemp.cityArrayList = cityArrayList;
            }
        });

        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the list arrives, a tap only shows a waiting toast and no dialog opens.
                if (cityListClassTemp.cityArrayList == null) {
                    ToastMessage.showMessage(context, "Wait.. Fetching City List ... ");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialog = View.inflate(context, R.layout.popup_city_select, null);
                builder.setView(dialog);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(true);
                alertDialog.show();


                // The lookup runs after show(), when the dialog's content view exists; the
                // inflated view was attached with no parent.
                RecyclerView recyclerView = (RecyclerView) alertDialog.findViewById(R.id.cityRecylerview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);

                // Picking a row closes the dialog, stores the model and shows its cityName, so
                // cityTextView no longer reads "City" and the fare check can pass.
                cityListAdapter = new CityListAdapter(cityListClassTemp.cityArrayList, new SelectCityInterface() {
                    @Override
                    public void onResponse(CityModel cityModel) {
                        alertDialog.cancel();
                        selectedCity = cityModel;
                        cityTextView.setText(selectedCity.cityName);
                    }
                });
                recyclerView.setAdapter(cityListAdapter);

            }
        });

        distanceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialog = View.inflate(context, R.layout.popup_distance_select, null);
                builder.setView(dialog);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(true);
                alertDialog.show();

                // Each preset closes the dialog and writes its kilometre count as plain text, e.g.
                // tenKm sets "10", which later goes to ShowFare as that string.
                alertDialog.findViewById(R.id.oneKm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        distanceTextView.setText("1");
                    }
                });

                alertDialog.findViewById(R.id.fiveKm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        distanceTextView.setText("5");
                    }
                });

                alertDialog.findViewById(R.id.tenKm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        distanceTextView.setText("10");
                    }
                });

                alertDialog.findViewById(R.id.fifteenKm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        distanceTextView.setText("15");
                    }
                });

                // For a custom value the text view is hidden and the edit box is shown, the soft
                // keyboard is forced open and focus is moved into the box.
                alertDialog.findViewById(R.id.otherDistance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        distanceTextView.setVisibility(View.GONE);
                        distanceEditText.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        distanceEditText.requestFocus();
                    }
                });
            }
        });

        distanceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action copies the typed text back and swaps the two views again.
                // An empty entry leaves distanceTextView blank, which the fare button rejects as
                // an invalid distance.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    distanceEditText.setVisibility(View.GONE);
                    distanceTextView.setVisibility(View.VISIBLE);
                    distanceTextView.setText(distanceEditText.getText().toString());
                    distanceEditText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(distanceEditText.getWindowToken(), 0);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after this code.
                return false;
            }
        });

        calculateDisTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map button does nothing, and shows no message, until the city list has
                // loaded.
                if (cityListClassTemp.cityArrayList==null){
                    return;
                }
                try {
                    Intent _Intent = new Intent(context, MapActivity.class);
                    // The whole holder travels as an intent extra, so cityListClass must be
                    // Serializable or Parcelable. Any exception while starting the map screen is
                    // shown as a toast with its message.
                    _Intent.putExtra("cityList", cityListClassTemp);
                    startActivity(_Intent);
                } catch (Exception e) {
                    String msg = e.getMessage();
                    ToastMessage.showMessage(context, msg);
                }

            }
        });

        calculateFareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, distance first. An empty distance or the "Km"
                // placeholder gives "Invalid distance" even if a city is chosen. Next come the
                // "City" placeholder and a null selectedCity, and either one gives "Select City".
                if (TextHelper.StringIsNullOrEmpty(distanceTextView.getText().toString())
                        || distanceTextView.getText().toString().equalsIgnoreCase("Km")) {
                    ToastMessage.showMessage(context, "Invalid distance");
                } else if (cityTextView.getText().toString().equalsIgnoreCase("City")) {
                    ToastMessage.showMessage(context, "Select City");
                } else if (selectedCity == null) {
                    ToastMessage.showMessage(context, "Select City");
                } else {
                    // The distance is passed as raw text, exactly as picked or typed.
                    AppHelper.ShowFare(context,selectedCity, distanceTextView.getText().toString());
                }
            }
        });
    }

    /**
     * This must run after setContentView, because findViewById only finds views in the layout that
     * is already set.
     */
    private void InitiateViews() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        aboutUs = (TextView) findViewById(R.id.aboutUs);
        contactUs = (TextView) findViewById(R.id.contactUs);
        rateUs = (TextView) findViewById(R.id.rateUs);

        navigationImgeView = (ImageView) findViewById(R.id.navigationImgeView);
        cityTextView = (TextView) findViewById(R.id.cityTextView);
        distanceEditText = (EditText) findViewById(R.id.distanceEditText);
        distanceTextView = (TextView) findViewById(R.id.distanceTextView);
        calculateFareTextView = (TextView) findViewById(R.id.calculateFareTextView);
        calculateDisTextView = (TextView) findViewById(R.id.calculateDisTextView);
    }

    /**
     * The drawer is closed only if it is open, so calling this when it is already shut does
     * nothing.
     */
    public void CloseDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    public void SetLeftSideNavigationViewOnClickListners() {
        navigationImgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon toggles the left drawer: it closes it when open and opens it
                // otherwise.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }

            }
        });

        // Each drawer link closes the drawer first, so it is shut when the user comes back from
        // the opened screen.
        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseDrawer();
                Intent intent = new Intent(context, AboutUs.class);
                startActivity(intent);
            }
        });

        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseDrawer();
                Intent intent = new Intent(context, ContactUs.class);
                startActivity(intent);
            }
        });

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseDrawer();
                // The store link is built from this app's package name, so it always points at the
                // installed app's own listing. The store app opens it; without one, the web page.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of this app's back stack; MULTIPLE_TASK with
                // NEW_DOCUMENT starts it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }

            }
        });
    }
}
