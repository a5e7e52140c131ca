package io.galvafen.huoyun.entity;

/**
 * One regular route as sent to the server: go and to are region ids ({"go":..,"to":..}).
 */
public class Line {
    private String go;
    private String to;

    public Line() {
    }

    public Line(String go, String to) {
        this.go = go;
        this.to = to;
    }

    public void setGo(String go) {
        this.go = go;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
