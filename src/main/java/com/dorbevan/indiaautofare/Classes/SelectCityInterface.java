/*
 * Receives the city whose row was tapped in the city list.
 */
package com.dorbevan.indiaautofare.Classes;

import com.dorbevan.indiaautofare.Model.CityModel;

public interface SelectCityInterface {
    void onResponse(CityModel city);
}
