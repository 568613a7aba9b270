/*
 * One object serves as both the request and the answer. refId and refName are set before sending,
 * and userListArray is only read; it starts as null until an answer fills it. The nested User is
 * Serializable while the outer class is not, so only the list of users can go where a Serializable
 * is needed.
 */
package com.ralvonia.crowdhelp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Asks for the users that one member (refId, refName) referred; the answer carries them in
 * userListArray.
 */
public class RefChildModel {

    private String refId;
    private String refName;
    /**
     * Stays null, not empty, when no list has been filled, so callers must check before iterating.
     */
    private ArrayList<User> userListArray = null;

    @Override
    public String toString() {
        return "RefChildModel{" +
                "refId='" + refId + '\'' +
                ", refName='" + refName + '\'' +
                ", userListArray=" + userListArray +
                '}';
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    /**
     * Returns the stored list itself, so any change made through it also changes this object.
     */
    public ArrayList<User> getUserListArray() {
        return userListArray;
    }

    /**
     * One referred user. Serializable, as the list goes into a Bundle.
     */
    public static class User implements Serializable {

        private String slNo;
        private String name;
        private String userUniqueId;

        @Override
        public String toString() {
            return "User{" +
                    "slNo='" + slNo + '\'' +
                    ", name='" + name + '\'' +
                    ", userUniqueId='" + userUniqueId + '\'' +
                    '}';
        }

        public String getSlNo() {
            return slNo;
        }

        public String getName() {
            return name;
        }

        public String getUserUniqueId() {
            return userUniqueId;
        }
    }
}
