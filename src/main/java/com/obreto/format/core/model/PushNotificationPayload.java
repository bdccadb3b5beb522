package com.obreto.format.core.model;

/**
 * The data part of a push message: the texts shown and which notification (Id, NotiType) a tap
 * opens.
 */
public class PushNotificationPayload {

    private String title;
    private String body;
    private int id;
    private int notiType;
    private String imgLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotiType() {
        return notiType;
    }

    public void setNotiType(int notiType) {
        this.notiType = notiType;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }
}
