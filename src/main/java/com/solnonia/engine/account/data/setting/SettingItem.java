package com.solnonia.engine.account.data.setting;

/**
 * One row of the settings list: its title and its cell type (1 a header, 2 a switch, 3 a link).
 */
public abstract class SettingItem {

    private final String title;

    protected SettingItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract int getCellType();
}
