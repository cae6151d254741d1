package com.norrofen.caoshuzidian.more;

/**
 * One of the maker's other apps, as listed by the moreapps server. size is in KB.
 */
public class MoreAppItem {

    private String name;
    private String version;
    private String simpleDesc;
    private int size;
    private String iconUrl;

    public MoreAppItem(String name, String version, String simpleDesc, int size, String iconUrl) {
        this.name = name;
        this.version = version;
        this.simpleDesc = simpleDesc;
        this.size = size;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public int getSize() {
        return size;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
