/*
 * Holds one bonus level entry for a user: level, completion, team count, claim state and ids.
 * LevelClaimModel carries a list of these, and the constructor fills all seven fields at once.
 */
package com.ralvonia.crowdhelp.model;

public class BonusList {

    private String level;
    /**
     * isCompleted and isClaimed are Strings, not booleans, so a check must compare text values
     * rather than test true or false.
     */
    private String isCompleted;
    /**
     * teamsCount is also text, so "10" and "010" are different values until they are parsed as
     * numbers.
     */
    private String teamsCount;
    private String isClaimed;
    /**
     * The field keeps its leading underscore, and its accessors do too (get_id and set_id), so a
     * name-based mapping uses the key _id.
     */
    private String _id;
    private String userId;
    private String claimStatus;

    /**
     * The arguments are positional and all Strings, so swapped values still compile. The order is
     * level, isCompleted, teamsCount, isClaimed, _id, userId, claimStatus.
     */
    public BonusList(String level, String isCompleted, String teamsCount, String isClaimed, String _id, String userId, String claimStatus) {
        this.level = level;
        this.isCompleted = isCompleted;
        this.teamsCount = teamsCount;
        this.isClaimed = isClaimed;
        this._id = _id;
        this.userId = userId;
        this.claimStatus = claimStatus;
    }

    /**
     * Each field is printed inside quotes, so a null field appears as 'null' rather than as an
     * empty value.
     */
    @Override
    public String toString() {
        return "BonusList{" +
                "level='" + level + '\'' +
                ", isCompleted='" + isCompleted + '\'' +
                ", teamsCount='" + teamsCount + '\'' +
                ", isClaimed='" + isClaimed + '\'' +
                ", _id='" + _id + '\'' +
                ", userId='" + userId + '\'' +
                ", claimStatus='" + claimStatus + '\'' +
                '}';
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getTeamsCount() {
        return teamsCount;
    }

    public void setTeamsCount(String teamsCount) {
        this.teamsCount = teamsCount;
    }

    public String getIsClaimed() {
        return isClaimed;
    }

    public void setIsClaimed(String isClaimed) {
        this.isClaimed = isClaimed;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }
}
