/*
 * Adds a RawNotificationData payload to the inherited RawStatus fields, exposed through a plain
 * getter and setter.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.RawNotificationData;

public class RawNotification extends RawStatus {
    private RawNotificationData data;

    public RawNotificationData getData() {
        return data;
    }

    public void setData(RawNotificationData data) {
        this.data = data;
    }
}
