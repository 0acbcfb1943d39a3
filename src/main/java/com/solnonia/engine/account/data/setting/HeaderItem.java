package com.solnonia.engine.account.data.setting;

/**
 * A section title of the settings list.
 */
public class HeaderItem extends SettingItem {

    public HeaderItem(String title) {
        super(title);
    }

    @Override
    public int getCellType() {
        return 1;
    }
}
