package com.dorbevan.indiaautofare.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the city list so it can be passed to another screen as one Intent extra.
 */
public class cityListClass implements Serializable {
    /**
     * Null when the database has no city node; MapActivity allows that.
     */
    public List<CityModel> cityArrayList;
}
