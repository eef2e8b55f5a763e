/*
 * Serializable record of one league season: its status, number of divisions, planned and completed
 * battle and round counts, and its creation and finish timestamps. It is built from one database
 * row by column name or field by field with setters, and holds no logic of its own.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class Season implements Serializable {

  private int leagueId;
  private int season;
  private int status;
  private int divisions;
  /**
   * Counts are taken straight from the row or setters; the class does not check that completed
   * values stay within battleCount or roundCount.
   */
  private int battleCount;
  private int completedBattles;
  private int roundCount;
  private int completedRounds;
  /**
   * The getters return these same mutable Timestamp objects, so a caller that changes one also
   * changes the bean.
   */
  private Timestamp createDate;
  private Timestamp finishDate;
  
  public Season() {
  }

  /**
   * Reads the current row; int columns that are SQL NULL come back as 0, while NULL timestamps
   * stay null, so getCreateDate and getFinishDate may return null.
   */
  public Season(ResultSet rs) throws SQLException {
    this.leagueId = rs.getInt("league_id");
    this.season = rs.getInt("season");
    this.status = rs.getInt("status");
    this.divisions = rs.getInt("divisions");
    this.battleCount = rs.getInt("battle_count");
    this.completedBattles = rs.getInt("completed_battles");
    this.roundCount = rs.getInt("round_count");
    this.completedRounds = rs.getInt("completed_rounds");
    this.createDate = rs.getTimestamp("create_date");
    this.finishDate = rs.getTimestamp("finish_date");    
  }
  
  public int getBattleCount() {
    return battleCount;
  }
  public int getCompletedBattles() {
    return completedBattles;
  }
  public int getCompletedRounds() {
    return completedRounds;
  }
  public Timestamp getCreateDate() {
    return createDate;
  }
  public int getDivisions() {
    return divisions;
  }
  public Timestamp getFinishDate() {
    return finishDate;
  }
  public int getLeagueId() {
    return leagueId;
  }
  public int getRoundCount() {
    return roundCount;
  }
  public int getSeason() {
    return season;
  }
  public int getStatus() {
    return status;
  }
  public void setBattleCount(int battleCount) {
    this.battleCount = battleCount;
  }
  public void setCompletedBattles(int completedBattles) {
    this.completedBattles = completedBattles;
  }
  public void setCompletedRounds(int completedRounds) {
    this.completedRounds = completedRounds;
  }
  public void setCreateDate(Timestamp createDate) {
    this.createDate = createDate;
  }
  public void setDivisions(int divisions) {
    this.divisions = divisions;
  }
  public void setFinishDate(Timestamp finishDate) {
    this.finishDate = finishDate;
  }
  public void setLeagueId(int leagueId) {
    this.leagueId = leagueId;
  }
  public void setRoundCount(int roundCount) {
    this.roundCount = roundCount;
  }
  public void setSeason(int season) {
    this.season = season;
  }
  public void setStatus(int status) {
    this.status = status;
  }
}
