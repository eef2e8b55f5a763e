/*
 * One league read from a database row: the constructor copies each column of the ResultSet's
 * current row into a field, and the remaining methods are getters and setters. It also defines the
 * battle type codes, with display names in BATTEL_TYPE at the matching index. getBattleType picks
 * a type from groupingOpponents alone. Null timestamps become a Date at time 0, so startDate and
 * finishDate are non-null after construction, though the setters may set them to null later.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * リーグを表します。
 *
 */
public class League implements Serializable {
    /**
     * These codes index BATTEL_TYPE: 0 is "1on1", 1 "melee", 2 "team_1on1" and 3 "team_melee".
     */
    public static final int BATTLE_TYPE_DUEL = 0;
    public static final int BATTLE_TYPE_MELEE = 1;
    public static final int BATTLE_TYPE_TEAM_DUEL = 2;
    public static final int BATTLE_TYPE_TEAM_MELEE = 3;
    public static String[] BATTEL_TYPE = { "1on1", "melee", "team_1on1", "team_melee" };

    private int leagueId;
    private int status;
    private int leagueType;
    private int seasonCount;
    private int divisionOpponents;
    private int groupingOpponents;
    private int rounds;
    private int adjacentRanks;
    private double coolingRate;
    private int inactivityTime;
    private int fieldWidth;
    private int fieldHeight;
    private int firstSeasonMode;
    private int lastSeason;
    private int runningSeason;
    private Date startDate = null;
    private Date finishDate = null;

    /**
     * rs must already be on a row; a column name not in the result raises SQLException, and under
     * JDBC an SQL NULL in an integer column reads as 0.
     */
    public League(ResultSet rs) throws SQLException {
        leagueId = rs.getInt("league_id");
        status = rs.getInt("status");
        leagueType = rs.getInt("league_type");
        seasonCount = rs.getInt("season_count");
        divisionOpponents = rs.getInt("division_opponents");
        groupingOpponents = rs.getInt("grouping_opponents");
        rounds = rs.getInt("rounds");
        adjacentRanks = rs.getInt("adjacent_ranks");
        // Read as float and widened to double, so a stored 0.1 arrives as 0.10000000149011612.
        coolingRate = rs.getFloat("cooling_rate");
        inactivityTime = rs.getInt("inactivity_time");
        fieldWidth = rs.getInt("field_width");
        fieldHeight = rs.getInt("field_height");
        // Read as short and widened to int, so the column value must fit in a short.
        firstSeasonMode = rs.getShort("first_season_mode");
        lastSeason = rs.getInt("last_season");
        runningSeason = rs.getInt("running_season");
        Timestamp t = rs.getTimestamp("start_date");
        // A null timestamp gives new Date(0), so an unset date looks like time zero rather than
        // null.
        startDate = new Date((t==null ? 0 : t.getTime()));
        t = rs.getTimestamp("finish_date");
        finishDate = new Date((t==null ? 0 : t.getTime()));
    }


    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLeagueType() {
        return leagueType;
    }

    public void setLeagueType(int leagueType) {
        this.leagueType = leagueType;
    }

    public int getSeasonCount() {
        return seasonCount;
    }

    public void setSeasonCount(int seasonCount) {
        this.seasonCount = seasonCount;
    }

    public int getDivisionOpponents() {
        return divisionOpponents;
    }

    public void setDivisionOpponents(int divisionOpponents) {
        this.divisionOpponents = divisionOpponents;
    }

    public int getGroupingOpponents() {
        return groupingOpponents;
    }

    public void setGroupingOpponents(int groupingOpponents) {
        this.groupingOpponents = groupingOpponents;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getAdjacentRanks() {
        return adjacentRanks;
    }

    public void setAdjacentRanks(int adjacentRanks) {
        this.adjacentRanks = adjacentRanks;
    }

    public double getCoolingRate() {
        return coolingRate;
    }

    public void setCoolingRate(double coolingRate) {
        this.coolingRate = coolingRate;
    }

    public int getInactivityTime() {
        return inactivityTime;
    }

    public void setInactivityTime(int inactivityTime) {
        this.inactivityTime = inactivityTime;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    public void setFieldWidth(int fieldWidth) {
        this.fieldWidth = fieldWidth;
    }

    public int getFieldHeight() {
        return fieldHeight;
    }

    public void setFieldHeight(int fieldHeight) {
        this.fieldHeight = fieldHeight;
    }

    public int getFirstSeasonMode() {
        return firstSeasonMode;
    }

    public void setFirstSeasonMode(int firstSeasonMode) {
        this.firstSeasonMode = firstSeasonMode;
    }

    public int getLastSeason() {
        return lastSeason;
    }

    public void setLastSeason(int lastSeason) {
        this.lastSeason = lastSeason;
    }

    public int getRunningSeason() {
        return runningSeason;
    }

    public void setRunningSeason(int runningSeason) {
        this.runningSeason = runningSeason;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Returns only DUEL or MELEE: groupingOpponents 2 gives DUEL, and any other value, 0 or 3 for
     * instance, gives MELEE; leagueType is not read and the team codes are never returned.
     */
    public int getBattleType() {
        return (groupingOpponents == 2 ? BATTLE_TYPE_DUEL : BATTLE_TYPE_MELEE);
    }

    public String toString() {
        // For example leagueId 5 gives "League 5".
        return new StringBuffer().append("League ").append(leagueId).toString();
    }
}
