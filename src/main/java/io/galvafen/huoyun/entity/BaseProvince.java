/*
 * Holds two lists of province id strings, one for the go side and one for the to side.
 */
package io.galvafen.huoyun.entity;

import java.util.ArrayList;

public class BaseProvince {
    private ArrayList<String> go_province_id;

    private ArrayList<String> to_province_id;

    /**
     * Both lists start empty, so the getters return a usable list until a setter replaces it; Gson
     * uses this constructor, so missing keys also leave the lists empty.
     */
    public BaseProvince() {
        go_province_id = new ArrayList<String>();
        to_province_id = new ArrayList<String>();
    }

    public ArrayList<String> getGo_province_id() {
        return go_province_id;
    }

    public void setGo_province_id(ArrayList<String> go_province_id) {
        this.go_province_id = go_province_id;
    }

    public ArrayList<String> getTo_province_id() {
        return to_province_id;
    }

    public void setTo_province_id(ArrayList<String> to_province_id) {
        this.to_province_id = to_province_id;
    }

}
