package io.galvafen.huoyun.entity;

/**
 * A province row with a checkbox on the route subscription screen, built from a Region.
 */
public class Province {
    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
