/*
 * Receives the cities loaded from the database, or null when none exist.
 */
package com.dorbevan.indiaautofare.Classes;

import com.dorbevan.indiaautofare.Model.CityModel;

import java.util.List;

public interface GetCityListInterface {
    void onResponse(List<CityModel> cityList);

}
