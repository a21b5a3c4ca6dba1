/*
 * Holds the city name and result code read from the current-weather response. Only the name is
 * exposed, and equality and hashing use both fields, with a null name counting as 0 in the hash.
 */
package com.dortato.alarmamore.weather;

import kotlin.jvm.internal.Intrinsics;

public final class CityResponse {


    private String name;

    private int cod;


    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CityResponse)) {
            return false;
        } else {
            CityResponse that = (CityResponse) other;
            return this.cod == that.cod && Intrinsics.areEqual(this.name, that.name);
        }
    }

    @Override
    public int hashCode() {
        // Example: cod 200 with a null name gives 200 * 31 + 0 = 6200.
        int hashCode = cod * 31;
        String name = this.name;
        return hashCode + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "WeatherResponse(cod=" + this.cod + ", name=" + this.name + ")";
    }
}
