/*
 * Adds a PositionTruck payload, a type from this same package, to the inherited RawStatus fields.
 */
package io.galvafen.huoyun.object;

public class RawPositionTruck extends RawStatus {
    private PositionTruck data;

    public PositionTruck getData() {
        return data;
    }

    public void setData(PositionTruck data) {
        this.data = data;
    }
}
