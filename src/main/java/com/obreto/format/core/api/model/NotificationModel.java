/*
 * Gson model for one notification entry: the server's Id, NotiName, NotiDesc, NotiContent,
 * ImgLink, IsHot, IsRead and CreateDate keys map onto fields through @SerializedName. Plain
 * accessors read and write them, and toString prints every field for logging.
 */
package com.obreto.format.core.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationModel {

    @SerializedName("Id")
    @Expose
    private Integer id;

    @SerializedName("NotiName")
    @Expose
    private String notiName;

    @SerializedName("NotiDesc")
    @Expose
    private String notiDesc;

    @SerializedName("NotiContent")
    @Expose
    private String notiContent;

    @SerializedName("ImgLink")
    @Expose
    private String imgLink;

    @SerializedName("IsHot")
    @Expose
    private boolean isHot;

    @SerializedName("IsRead")
    @Expose
    private boolean isRead;

    @SerializedName("CreateDate")
    @Expose
    private String createDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNotiName() {
        return notiName;
    }

    public void setNotiName(String notiName) {
        this.notiName = notiName;
    }

    public String getNotiDesc() {
        return notiDesc;
    }

    public void setNotiDesc(String notiDesc) {
        this.notiDesc = notiDesc;
    }

    public String getNotiContent() {
        return notiContent;
    }

    public void setNotiContent(String notiContent) {
        this.notiContent = notiContent;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    /**
     * The accessor pair is isHot/setHot while the field keeps the is prefix, so bean tools see a
     * property named hot.
     */
    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes, so a null value shows as 'null' inside them.
        return "NotificationModel{" +
                "id=" + id +
                ", notiName='" + notiName + '\'' +
                ", notiDesc='" + notiDesc + '\'' +
                ", notiContent='" + notiContent + '\'' +
                ", imgLink='" + imgLink + '\'' +
                ", isHot=" + isHot +
                ", isRead=" + isRead +
                ", createDate='" + createDate + '\'' +
                '}';
    }
}
