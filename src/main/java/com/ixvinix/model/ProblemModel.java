/*
 * Holds one selectable problem type: its label, a checked flag, a message type id and a content
 * source id. The createProblemList method builds these from a message type list.
 */
package com.ixvinix.model;

import com.solnonia.VOD_lib.domain.msgType;
import com.solnonia.VOD_lib.domain.msgTypeList;

import java.util.ArrayList;

public class ProblemModel {
    private String mProblem;
    private boolean mChecked;
    private String mContentSourceId;
    private String mMsgTypeId;
    
    public ProblemModel(String problem, boolean checked, String id, String origId) {
        mProblem = problem;
        mChecked = checked;
        mMsgTypeId = id;
        mContentSourceId = origId;
    }
    
    public String getProblem() {
        return mProblem;
    }
    
    public boolean isChecked() {
        return mChecked;
    }
    
    public String getMsgTypeId() {
        return mMsgTypeId;
    }
    public String getContentSourceId() {
        return mContentSourceId;
    }
    
    /***
     * build problem type list
     * @param lst msg type list
     * @return list
     */
    public static ArrayList<ProblemModel> createProblemList(msgTypeList lst) {
        ArrayList<ProblemModel> model = new ArrayList<ProblemModel>();
        // A null list yields an empty list rather than null.
        if(lst != null) {
            for(int i = 0; i < lst.getTypes().size(); i++) {
                msgType t = (msgType) lst.getTypes().get(i);
                // Every entry starts unchecked, and the type id is passed for both ids, so
                // getMsgTypeId and getContentSourceId return the same value.
                model.add(new ProblemModel(t.getTypeName(), false, t.getTypeId(), t.getTypeId()));
            }
        }
        return model;
    }
}
