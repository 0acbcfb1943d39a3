/*
 * A settings row whose on/off state can change after it is built, unlike its title; it reports
 * cell type 2, which the settings list takes as a switch.
 */
package com.solnonia.engine.account.data.setting;

/**
 * A setting that is on or off.
 */
public class SwitchItem extends SettingItem {

    private boolean checked;

    public SwitchItem(String title, boolean checked) {
        super(title);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getCellType() {
        return 2;
    }
}
