/*
 * Holds one row of the city table as plain fields with getters and setters. Every field may be
 * null, and a null id lets the database assign the key on insert.
 */
package com.fenvavex.db.entity;

/**
 * Entity mapped to table "GLOBAL_CITY_TABLE" (a city of the local city list).
 */
public class GlobalCityTable {

    private Long id;
    private String cityId;
    private String cityName;
    private String shortPY;

    public GlobalCityTable() {
    }

    public GlobalCityTable(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order that GlobalCityTableDao.readEntity passes, so
     * the two must change together.
     */
    public GlobalCityTable(Long id, String cityId, String cityName, String shortPY) {
        this.id = id;
        this.cityId = cityId;
        this.cityName = cityName;
        this.shortPY = shortPY;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getShortPY() {
        return shortPY;
    }

    public void setShortPY(String shortPY) {
        this.shortPY = shortPY;
    }

    @Override
    public String toString() {
        // Prints all four fields, with null ones shown as the text null, for debugging output.
        return "GlobalCityTable{id=" + id + ", cityId=" + cityId + ", cityName=" + cityName
                + ", shortPY=" + shortPY + "}";
    }
}
