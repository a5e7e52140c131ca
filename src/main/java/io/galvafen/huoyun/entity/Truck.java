/*
 * Describes one truck: its size, load, volume, type and trailer number, all as strings, plus a
 * list of description names. It is read only through getters and travels inside a serialized
 * CallAskData.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A truck record. Serializable, because CallAskData carries it through an Intent.
 */
public class Truck implements Serializable {
    /**
     * The class declares no serialVersionUID, so Java derives one from its shape; adding or
     * removing a field changes it and breaks reading older serialized copies.
     */
    private String number;
    @SerializedName("type_name")
    private String typeName;
    private String description;
    @SerializedName("description_names")
    private ArrayList<String> descriptionNames;
    /**
     * Dimensions, load and volume are strings; parse them before doing arithmetic.
     */
    private String length;
    private String width;
    private String height;
    private String load;
    private String volume;
    private String trailer_number;

    public String getNumber() {
        return number;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getDescriptionNames() {
        return descriptionNames;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getLoad() {
        return load;
    }

    public String getVolume() {
        return volume;
    }

    public String getTrailer_number() {
        return trailer_number;
    }
}
