/*
 * Serializable pair of name and unitcode; both getters return "" for null, so a fresh or
 * deserialized Unit reads as empty strings rather than null.
 */
package com.cyrario.yunshuiku.bean;

import java.io.Serializable;

public class Unit implements Serializable {

    private String name;
    private String unitcode;

    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitcode() {
        if (unitcode == null) {
            return "";
        }
        return unitcode;
    }

    public void setUnitcode(String unitcode) {
        this.unitcode = unitcode;
    }
}
