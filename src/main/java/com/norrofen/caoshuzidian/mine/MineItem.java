package com.norrofen.caoshuzidian.mine;

/**
 * One row of the "mine" and settings menus. Type 1 is a single row, 2 an extendable row and 3 a
 * blank separator between groups.
 */
public class MineItem {

    private int icon;
    private String name;
    private int type;

    public MineItem(int icon, String name) {
        this(icon, name, 1);
    }

    public MineItem(int icon, String name, int type) {
        this.icon = icon;
        this.name = name;
        this.type = type;
    }

    /**
     * A separator row, with no icon and no name.
     */
    public MineItem() {
        this.type = 3;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
