package com.solnonia.engine.account.data.setting;

/**
 * A row that opens its target screen; it may show a value beside its title. A row with no
 * target only shows (for example the version).
 */
public class LinkItem extends SettingItem {

    private final String value;
    private final Class<?> targetClass;

    public LinkItem(String title, Class<?> targetClass) {
        this(title, null, targetClass);
    }

    public LinkItem(String title, String value, Class<?> targetClass) {
        super(title);
        this.value = value;
        this.targetClass = targetClass;
    }

    public String getValue() {
        return value;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    @Override
    public int getCellType() {
        return 3;
    }
}
