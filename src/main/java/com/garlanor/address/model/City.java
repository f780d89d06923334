package com.garlanor.address.model;

/**
 * A city the picker lists. code is the backend's city id, the value posted as city_id.
 */
public class City {
    private String name;
    /**
     * Kept as given; the picker shows only the name.
     */
    private String province;
    private String code;

    public City(String name, String province, String code) {
        this.name = name;
        this.province = province;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
