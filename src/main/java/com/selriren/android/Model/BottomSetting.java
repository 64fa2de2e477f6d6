/*
 * Carries only a layout_type string and has no behaviour of its own.
 */
package com.selriren.android.Model;

public class BottomSetting {
    public String layout_type;
}
