package com.garlanor.address.model;

/**
 * The city the app is on now; the picker shows it first.
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
