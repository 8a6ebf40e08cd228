/*
 * Value object the tab bar reads through CustomTabEntity: the constructor sets one title and two
 * icon values once, and the three getters return them unchanged, with the selected icon used for
 * the active tab.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 选项卡：标题和选中/未选中图标
 */
public class TabEntity implements CustomTabEntity {

    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
