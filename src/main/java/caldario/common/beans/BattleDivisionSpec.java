/*
 * Describes one division of a league season to be run: league, season and division numbers, a
 * confirmation string, match settings (rounds, field size, cooling rate, inactivity time), the
 * robot versions taking part and the battles to fight. It is a serializable bean with getters and
 * setters only; no value is checked and arrays are held by reference. The match settings have the
 * same names as fields of League, and each BattleSpec refers to robots by int id.
 */
package caldario.common.beans;

import java.io.Serializable;

/**
 * １部リーグの１リーグの対戦仕様を表すクラスです。
 *
 */
public class BattleDivisionSpec implements Serializable {
    private int leagueId;
    private int season;
    private int division;
    private String confirmString;
    private int rounds;
    private int fieldHeight;
    private int fieldWidth;
    /**
     * Stored as double; League reads the matching column with getFloat, so a value copied from
     * there carries float precision.
     */
    private double coolingRate;
    private int inactivityTime;
    /**
     * Nothing here checks that the ids in battles refer to versions in this array.
     */
    private RobotVersion[] robots;
    private BattleSpec[] battles;

    public BattleDivisionSpec() {
    }

    /**
     * Returns the stored array itself; it is null until setBattles is called.
     */
    public BattleSpec[] getBattles() {
        return battles;
    }

    public String getConfirmString() {
        return confirmString;
    }

    public double getCoolingRate() {
        return coolingRate;
    }

    public int getDivision() {
        return division;
    }

    public int getFieldHeight() {
        return fieldHeight;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    public int getInactivityTime() {
        return inactivityTime;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public RobotVersion[] getRobots() {
        return robots;
    }

    public int getRounds() {
        return rounds;
    }

    public int getSeason() {
        return season;
    }

    public void setBattles(BattleSpec[] battles) {
        this.battles = battles;
    }

    public void setConfirmString(String confirmString) {
        this.confirmString = confirmString;
    }

    public void setCoolingRate(double coolingRate) {
        this.coolingRate = coolingRate;
    }

    public void setDivision(int division) {
        this.division = division;
    }

    public void setFieldHeight(int fieldHeight) {
        this.fieldHeight = fieldHeight;
    }

    public void setFieldWidth(int fieldWidth) {
        this.fieldWidth = fieldWidth;
    }

    public void setInactivityTime(int inactivityTime) {
        this.inactivityTime = inactivityTime;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public void setRobots(RobotVersion[] robots) {
        this.robots = robots;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public void setSeason(int season) {
        this.season = season;
    }
}
