/*
 * Holds the currency symbol that price labels put in front of amounts.
 */
package com.selriren.android.home;

public class Constants {
    public static String currencyType = "₹";
}
