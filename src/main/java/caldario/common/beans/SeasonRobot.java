/*
 * Serializable standing of one robot version in one season division: rank, previous rank, score
 * totals and place counts, plus class name and version text. It is loaded from a database row or
 * set field by field. getShift and getAbsShift derive rank movement from the two ranks, and
 * getLeagueRobotId packs the two ids into a string map.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SeasonRobot implements Serializable {

  private int leagueId;

  private int season;

  private int robotId;

  private int robotVersionId;

  private int division;

  private int rank;

  /**
   * 0 marks no previous rank, which getShift treats as no movement.
   */
  private int previousRank;

  private int totalScore;

  private int survival;

  private int lastSurvivor;

  private int bulletDmg;

  private int bulletDmgBonus;

  private int ramDmg;

  private int ramDmgBonus;

  private int firsts;

  private int seconds;

  private int thirds;

  /**
   * -1 means no average rank has been set; only setAv_Rank replaces it.
   */
  private double av_Rank = -1;

  private String className;

  private String version;

  public SeasonRobot() {
  }

  /**
   * Reads one row by column names; SQL NULL in an int column becomes 0, which for previous_rank
   * makes getShift return 0.
   */
  public SeasonRobot(ResultSet rs) throws SQLException {
    this.leagueId = rs.getInt("league_id");
    this.season = rs.getInt("season");
    this.robotId = rs.getInt("robot_id");
    this.robotVersionId = rs.getInt("robot_version_id");
    this.division = rs.getInt("division");
    this.rank = rs.getInt("rank");
    this.previousRank = rs.getInt("previous_rank");
    this.totalScore = rs.getInt("total_score");
    this.survival = rs.getInt("survival");
    this.lastSurvivor = rs.getInt("last_survivor");
    this.bulletDmg = rs.getInt("bullet_dmg");
    this.bulletDmgBonus = rs.getInt("bullet_dmg_bonus");
    this.ramDmg = rs.getInt("ram_dmg");
    this.ramDmgBonus = rs.getInt("ram_dmg_bonus");
    this.firsts = rs.getInt("survival_1sts");
    this.seconds = rs.getInt("survival_2nds");
    this.thirds = rs.getInt("survival_3rds");
    this.className = rs.getString("class_name");
    this.version = rs.getString("version");
    // The row does not carry an average rank, so it is reset to the -1 marker here.
    this.av_Rank = -1;
  }

  public int getBulletDmg() {
    return bulletDmg;
  }

  public int getBulletDmgBonus() {
    return bulletDmgBonus;
  }

  public String getClassName() {
    return className;
  }

  public int getFirsts() {
    return firsts;
  }

  public int getLastSurvivor() {
    return lastSurvivor;
  }

  public int getLeagueId() {
    return leagueId;
  }

  public int getRamDmg() {
    return ramDmg;
  }

  public int getRamDmgBonus() {
    return ramDmgBonus;
  }

  public int getRank() {
    return rank;
  }

  public int getRobotId() {
    return robotId;
  }

  public int getRobotVersionId() {
    return robotVersionId;
  }

  public int getSeason() {
    return season;
  }

  public int getSeconds() {
    return seconds;
  }

  public int getSurvival() {
    return survival;
  }

  public int getThirds() {
    return thirds;
  }

  public int getTotalScore() {
    return totalScore;
  }

  public void setBulletDmg(int bulletDmg) {
    this.bulletDmg = bulletDmg;
  }

  public void setBulletDmgBonus(int bulletDmgBonus) {
    this.bulletDmgBonus = bulletDmgBonus;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setFirsts(int firsts) {
    this.firsts = firsts;
  }

  public void setLastSurvivor(int lastSurvivor) {
    this.lastSurvivor = lastSurvivor;
  }

  public void setLeagueId(int leagueId) {
    this.leagueId = leagueId;
  }

  public void setRamDmg(int ramDmg) {
    this.ramDmg = ramDmg;
  }

  public void setRamDmgBonus(int ramDmgBonus) {
    this.ramDmgBonus = ramDmgBonus;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setRobotId(int robotId) {
    this.robotId = robotId;
  }

  public void setRobotVersionId(int robotVersionId) {
    this.robotVersionId = robotVersionId;
  }

  public void setSeason(int season) {
    this.season = season;
  }

  public void setSeconds(int seconds) {
    this.seconds = seconds;
  }

  public void setSurvival(int survival) {
    this.survival = survival;
  }

  public void setThirds(int thirds) {
    this.thirds = thirds;
  }

  public void setTotalScore(int totalScore) {
    this.totalScore = totalScore;
  }

  public int getPreviousRank() {
    return previousRank;
  }

  public void setPreviousRank(int previousRank) {
    this.previousRank = previousRank;
  }

  /**
   * Previous rank minus current rank, so a positive value is a move up to a smaller rank number.
   * For example, previous 5 and current 2 give 3, and previous 2 and current 5 give -3. A previous
   * rank of 0 gives 0 whatever the current rank is.
   */
  public int getShift() {
    if (this.previousRank == 0) {
      return 0;
    } else {
      return this.previousRank - this.rank;
    }
  }

  /**
   * Size of the move without its direction, for example -3 gives 3.
   */
  public int getAbsShift() {
    return Math.abs(this.getShift());
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public int getDivision() {
    return division;
  }

  public void setDivision(int division) {
    this.division = division;
  }

  /**
   * Builds a new map on each call with the ids as decimal strings under the keys leagueId and
   * robotId, for example league 3 and robot 42 give leagueId=3 and robotId=42. Changing the map
   * does not change the bean.
   */
  public Map getLeagueRobotId() {
    Map ret = new HashMap();
    ret.put("leagueId", String.valueOf(this.leagueId));
    ret.put("robotId", String.valueOf(this.robotId));
    return ret;
  }

  public void setAv_Rank(double avRank) {
    av_Rank = avRank;
  }

  public double getAv_Rank() {
    return av_Rank;
  }

}
