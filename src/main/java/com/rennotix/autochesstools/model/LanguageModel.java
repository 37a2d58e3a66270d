/*
 * Describes one selectable language entry: a type key, a display name and a checked flag that a
 * list can toggle through setChecked.
 */
package com.rennotix.autochesstools.model;

/**
 * 语言设置项
 */
public class LanguageModel {

    private String type;//语言类型
    private String name;//显示名称
    private boolean checked;//是否选中

    /**
     * All three values must be supplied at creation, because this class has no no-arg constructor.
     */
    public LanguageModel(String type, String name, boolean checked) {
        this.type = type;
        this.name = name;
        this.checked = checked;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
