package io.galvafen.huoyun.entity;

import java.util.List;

/**
 * data of the notification list reply.
 */
public class RawNotificationData {
    private List<Notifications> notifications;

    public List<Notifications> getNotifications() {
        return notifications;
    }
}
