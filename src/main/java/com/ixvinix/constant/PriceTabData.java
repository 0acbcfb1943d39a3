/*
 * Plain holder for one price tab: name, code and label start empty, tabs and subTabs start as
 * empty lists, and reminders stays null until it is assigned.
 */
package com.ixvinix.constant;

import com.solnonia.VOD_lib.domain.IntimateRemind;

import java.util.ArrayList;
import java.util.List;

public class PriceTabData {

    public String name = "";
    public String code = "";

    public List tabs = new ArrayList();
    public List subTabs = new ArrayList();
    public String label = "";
    public IntimateRemind[] reminders = null;

    public PriceTabData() {
    }
}
