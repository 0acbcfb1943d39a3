/*
 * Collects the activities a user can join by running RegisterActivity.fromJson over each element
 * of the registerActivity array inside registerActivityList.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivityList implements Serializable{

    public List registerActivities;

    /**
     * 得到可參與活動
     */
    public static RegisterActivityList fromJson(JSONObject data) {
        RegisterActivityList s = null;
        if(data != null) {
            s = new RegisterActivityList();
            try {

                // Only the wrapper is checked. If it lacks registerActivity, getJSONArray throws
                // before the list is created, so registerActivities stays null. A throw on an
                // element keeps the activities added before it.
                if (!data.isNull("registerActivityList")) {

                    JSONArray array = data.getJSONObject("registerActivityList").getJSONArray("registerActivity");
                    s.registerActivities = new ArrayList();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        s.registerActivities.add(RegisterActivity.fromJson(object));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

}
