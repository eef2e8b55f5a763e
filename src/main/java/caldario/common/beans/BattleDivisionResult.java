/*
 * Holds the outcome of one division of one league season: league, season and division numbers, a
 * confirmation string, one BattleResult per battle, a terminated flag and robot data. It is a
 * serializable bean with no logic, and arrays are stored and returned by reference, so the caller
 * and this object share them. Its identifying fields match those of BattleDivisionSpec, but
 * nothing here checks that they agree.
 */
package caldario.common.beans;

import java.io.Serializable;

/**
 * １部リーグの１リーグの対戦結果を表すクラスです。
 *
 */
public class BattleDivisionResult implements Serializable {
    private int leagueId;
    private int season;
    private int division;
    private String confirmString;
    private BattleResult[] results;
    /**
     * Defaults to false for a new instance until setTerminated is called.
     */
    private boolean terminated;
    private RobotData[] robotDatas;

    public BattleDivisionResult() {
    }

    public String getConfirmString() {
        return confirmString;
    }

    public int getDivision() {
        return division;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public int getSeason() {
        return season;
    }

    public void setConfirmString(String confirmString) {
        this.confirmString = confirmString;
    }

    public void setDivision(int division) {
        this.division = division;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    /**
     * @return results を戻します。
     */
    public BattleResult[] getResults() {
        return results;
    }

    /**
     * @param results 設定する results。
     */
    public void setResults(BattleResult[] results) {
        this.results = results;
    }

    /**
     * @return terminated を戻します。
     */
    public boolean isTerminated() {
        return terminated;
    }

    /**
     * @param terminated 設定する terminated。
     */
    public void setTerminated(boolean terminated) {
        this.terminated = terminated;
    }

    public RobotData[] getRobotDatas() {
        return robotDatas;
    }

    /**
     * Keeps the given array reference without copying, so later changes to the caller's array show
     * through getRobotDatas.
     */
    public void setRobotDatas(RobotData[] datas) {
        robotDatas = datas;
    }
}
