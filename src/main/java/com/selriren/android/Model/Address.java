/*
 * Holds one postal address and its contact numbers as plain strings, with no validation. The empty
 * constructor lets Gson build it from JSON, and the full constructor fixes the argument order that
 * callers must follow.
 */
package com.selriren.android.Model;

public class Address {
    public String name, address, state, city, pincode, orderNotes, district, mainMobileNumber, alternateMobileNumber;

    public Address() {
    }

    public Address(String name, String address, String state, String city, String pincode, String orderNotes,
                   String district, String mainMobileNumber, String alternateMobileNumber) {
        this.name = name;
        this.address = address;
        this.state = state;
        this.city = city;
        this.pincode = pincode;
        this.orderNotes = orderNotes;
        this.district = district;
        this.mainMobileNumber = mainMobileNumber;
        this.alternateMobileNumber = alternateMobileNumber;
    }
}
