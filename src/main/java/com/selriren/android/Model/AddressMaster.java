package com.selriren.android.Model;

public class AddressMaster {
    public String id, address, is_default; // address: JSON of Address
}
