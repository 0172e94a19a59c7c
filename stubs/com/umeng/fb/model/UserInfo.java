/* Stand-in for Umeng feedback's user info. */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
    private Map<String, String> mContact;
    private int mAgeGroup;
    private String mGender;

    public Map<String, String> getContact() {
        return mContact;
    }

    public void setContact(Map<String, String> contact) {
        mContact = contact;
    }

    public void setAgeGroup(int ageGroup) {
        mAgeGroup = ageGroup;
    }

    public void setGender(String gender) {
        mGender = gender;
    }
}
