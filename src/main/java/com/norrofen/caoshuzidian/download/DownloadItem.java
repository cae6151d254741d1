package com.norrofen.caoshuzidian.download;

/**
 * One downloaded beitie in the download list. id is the beitie's bid; the status that
 * BeitieDAO.queryDownloadItem passes ("0") is not kept; size is already formatted for display.
 */
public class DownloadItem {
    private String id;
    private String iconUri;
    private String title;
    private String size;
    private String localPath;

    public DownloadItem(String id, String status, String iconUri, String title, String size, String localPath) {
        this.id = id;
        this.iconUri = iconUri;
        this.title = title;
        this.size = size;
        this.localPath = localPath;
    }

    public String getId() {
        return id;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public String getLocalPath() {
        return localPath;
    }
}
