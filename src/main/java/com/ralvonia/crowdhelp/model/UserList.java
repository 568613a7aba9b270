/*
 * One team member row with a serial number, record id, unique user id, name, mobile, plan income
 * and service income, all strings. TeamDetailModel holds a list of these.
 */
package com.ralvonia.crowdhelp.model;

import com.google.gson.annotations.SerializedName;

public class UserList {

    @SerializedName("s.No")
    private String slNo;
    /**
     * _id keeps its underscore in the field and in get_id/set_id. It is held apart from
     * userUniqueId, which is a separate identifier field.
     */
    private String _id;
    private String userUniqueId;
    private String name;
    private String mobile;
    /**
     * Both incomes are text, so adding them up for totals requires parsing each value first.
     */
    private String planIncome;
    private String serviceIncome;

    @Override
    public String toString() {
        return "UserList{" +
                "slNo='" + slNo + '\'' +
                ", _id='" + _id + '\'' +
                ", userUniqueId='" + userUniqueId + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", planIncome='" + planIncome + '\'' +
                ", serviceIncome='" + serviceIncome + '\'' +
                '}';
    }

    public String getSlNo() {
        return slNo;
    }

    public void setSlNo(String slNo) {
        this.slNo = slNo;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlanIncome() {
        return planIncome;
    }

    public void setPlanIncome(String planIncome) {
        this.planIncome = planIncome;
    }

    public String getServiceIncome() {
        return serviceIncome;
    }

    public void setServiceIncome(String serviceIncome) {
        this.serviceIncome = serviceIncome;
    }
}
