package com.dorbevan.indiaautofare.Model;

import java.io.Serializable;

/**
 * One city's fare figures, kept as the strings read from the database.
 */
public class CityModel implements Serializable {
    public String cityName;
    public String minimumFare;
    /**
     * Km covered by minimumFare; Delhi's reads "1.5".
     */
    public String minimumDistance;
    // Per km beyond the minimum distance
    public String additionalFare;
    // Night fare as a percentage of the day fare
    public String NightTimeCharges;
    /**
     * The fare dialog calls this number when it is tapped.
     */
    public String policeHelpLineNumber;
}
