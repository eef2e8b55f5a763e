/*
 * A serializable summary of one user, carrying the account fields copied from a User plus figures
 * about the user's robots and best robot, which are filled in afterwards through setters. The
 * three nested comparators give sort orders over summaries: by login id, by robot count, and by
 * registration date. The last two fall back to login-id order on ties.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * Its robot fields are not set by the User constructor except to -1 or null, so they stay at those
 * marker values until a caller sets them.
 */
public class UserSummary implements Serializable {

    private int robotNum;
    private int bestRobotId;
    private String bestRobotName;
    private String bestRobotCurrentVersion;
    private int bestRobotRank;
    private int bestRobotRankShift;
    private int userId;
    private String loginId;
    private int userType;
    private Date registDate;
    private String description;


    /**
     * Orders summaries by login id ascending through String.compareTo. A null login id on either
     * side throws NullPointerException.
     */
    static public class NameComparator implements Comparator {
        public int compare(Object olhs, Object orhs) {
            UserSummary lhs = (UserSummary)olhs;
            UserSummary rhs = (UserSummary)orhs;
            return lhs.getLoginId().compareTo(rhs.getLoginId());
        }
    }

    /**
     * Sorts users with more robots first. For example, lhs 3 and rhs 5 give comp -2, which returns
     * 2, so lhs goes after rhs.
     */
    static public class RobotNumComparator implements Comparator {
        public int compare(Object olhs, Object orhs) {
            UserSummary lhs = (UserSummary)olhs;
            UserSummary rhs = (UserSummary)orhs;

            int comp = lhs.getRobotNum() - rhs.getRobotNum();
            // Negating the difference turns ascending order into descending order.
            if(comp != 0) return -comp;

            // Equal robot counts fall back to login id ascending, so the order is deterministic.
            return (new NameComparator()).compare(lhs, rhs);
        }
    }

    /**
     * Sorts the most recently registered users first, breaking ties by login id. A null
     * registration date throws NullPointerException.
     */
    static public class RegistDateComparator implements Comparator {
        public int compare(Object olhs, Object orhs) {
            UserSummary lhs = (UserSummary)olhs;
            UserSummary rhs = (UserSummary)orhs;

            int comp = lhs.getRegistDate().compareTo(rhs.getRegistDate());
            if(comp != 0) return -comp;

            return (new NameComparator()).compare(lhs, rhs);
        }
    }

    public UserSummary() {
    }

    /**
     * Copies only the account fields from the user. The robot count, best robot id and best robot
     * rank start at -1 and the best robot name starts at null. The current version and rank shift
     * keep their Java defaults, null and 0.
     */
    public UserSummary(User user) {
        this.userId = user.getUserId();
        this.loginId = user.getLoginId();
        this.userType = user.getUserType();
        this.registDate = user.getRegistDate();
        this.description = user.getDescription();
        this.robotNum = -1;
        this.bestRobotId = -1;
        this.bestRobotName = null;
        this.bestRobotRank = -1;
    }

    public int getRobotNum() {
        return robotNum;
    }

    public int getBestRobotId() {
        return bestRobotId;
    }

    public String getBestRobotName() {
        return bestRobotName;
    }

    public String getBestRobotCurrentVersion() {
        return bestRobotCurrentVersion;
    }

    public int getBestRobotRank() {
        return bestRobotRank;
    }

    public int getBestRobotRankShift() {
        return bestRobotRankShift;
    }

    public void setRobotNum(int robotNum) {
        this.robotNum = robotNum;
    }

    public void setBestRobotId(int bestRobotId) {
        this.bestRobotId = bestRobotId;
    }

    public void setBestRobotName(String bestRobotName) {
        this.bestRobotName = bestRobotName;
    }

    public void setBestRobotCurrentVersion(String bestRobotCurrentVersion) {
        this.bestRobotCurrentVersion = bestRobotCurrentVersion;
    }

    public void setBestRobotRank(int bestRobotRank) {
        this.bestRobotRank = bestRobotRank;
    }

    public void setBestRobotRankShift(int bestRobotRankShift) {
        this.bestRobotRankShift = bestRobotRankShift;
    }

    public String getDescription() {
        return description;
    }

    public int getUserId() { return userId; }

    public int getUserType() { return userType; }

    public String getLoginId() { return loginId; }

    public Date getRegistDate() { return registDate; }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserId(int userId) { this.userId = userId; }

    public void setUserType(int userType) { this.userType = userType; }

    public void setLoginId(String loginId) { this.loginId = loginId; }

    public void setRegistDate(Date registDate) { this.registDate = registDate; }
}
