package io.galvafen.huoyun.entity;

/**
 * data of api/v2/garage/show_new: "1" shows the new mark.
 */
public class ShowNew {
    private String show;

    public String getShow() {
        return show;
    }
}
