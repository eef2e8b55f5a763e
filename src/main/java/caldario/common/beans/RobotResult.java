/*
 * Serializable record of one robot's battle totals: survival and damage points with their bonuses,
 * the overall score and counts of first, second and third places. It is filled either from a
 * database row or field by field. Results for the same robot can be summed with copy and add,
 * where copy gives a separate object to sum into so the source stays unchanged.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RobotResult implements Serializable {
  private int robotId;

  /**
   * Not read by the ResultSet constructor and neither copied nor summed, so it is 0 unless setRank
   * is called.
   */
  private int rank;

  private int score;

  private int survival;

  private int lastSurvivorBonus;

  private int bulletDamage;

  private int bulletDamageBonus;

  private int ramDamage;

  private int ramDamageBonus;

  private int firsts;

  private int seconds;

  private int thirds;

  public RobotResult() {
  }

  /**
   * Reads every count from the current row by column name, taking the score from total_score. The
   * cursor must already be on a row, and SQL NULL in a column gives 0.
   */
  public RobotResult(ResultSet result) throws SQLException {
    this.robotId = result.getInt("robot_id");
    this.score = result.getInt("total_score");
    this.survival = result.getInt("survival");
    this.lastSurvivorBonus = result.getInt("last_survivor");
    this.bulletDamage = result.getInt("bullet_dmg");
    this.bulletDamageBonus = result.getInt("bullet_dmg_bonus");
    this.ramDamage = result.getInt("ram_dmg");
    this.ramDamageBonus = result.getInt("ram_dmg_bonus");
    this.firsts = result.getInt("survival_1sts");
    this.seconds = result.getInt("survival_2nds");
    this.thirds = result.getInt("survival_3rds");
  }

  /**
   * Returns a new object with the same id and counts; rank is left at 0, so set it again on the
   * copy if it is needed.
   */
  public RobotResult copy() {
    RobotResult ret = new RobotResult();

    ret.robotId = this.robotId;
    ret.score = this.score;
    ret.survival = this.survival;
    ret.lastSurvivorBonus = this.lastSurvivorBonus;
    ret.bulletDamage = this.bulletDamage;
    ret.bulletDamageBonus = this.bulletDamageBonus;
    ret.ramDamage = this.ramDamage;
    ret.ramDamageBonus = this.ramDamageBonus;
    ret.firsts = this.firsts;
    ret.seconds = this.seconds;
    ret.thirds = this.thirds;

    return ret;
  }

  /**
   * Adds each count of other into this one field by field, for example scores 120 and 80 give 200.
   * When the robot ids differ nothing changes and no error is raised. Rank is not touched, int
   * sums wrap on overflow, and other must not be null.
   */
  public void add(RobotResult other) {
    if (this.robotId == other.robotId) {
      this.score += other.score;
      this.survival += other.survival;
      this.lastSurvivorBonus += other.lastSurvivorBonus;
      this.bulletDamage += other.bulletDamage;
      this.bulletDamageBonus += other.bulletDamageBonus;
      this.ramDamage += other.ramDamage;
      this.ramDamageBonus += other.ramDamageBonus;
      this.firsts += other.firsts;
      this.seconds += other.seconds;
      this.thirds += other.thirds;
    }
  }

  public int getBulletDamage() {
    return bulletDamage;
  }

  public int getBulletDamageBonus() {
    return bulletDamageBonus;
  }

  public int getFirsts() {
    return firsts;
  }

  public int getLastSurvivorBonus() {
    return lastSurvivorBonus;
  }

  public int getRamDamage() {
    return ramDamage;
  }

  public int getRamDamageBonus() {
    return ramDamageBonus;
  }

  public int getRank() {
    return rank;
  }

  public int getScore() {
    return score;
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

  public void setBulletDamage(int bulletDamage) {
    this.bulletDamage = bulletDamage;
  }

  public void setBulletDamageBonus(int bulletDamageBonus) {
    this.bulletDamageBonus = bulletDamageBonus;
  }

  public void setFirsts(int firsts) {
    this.firsts = firsts;
  }

  public void setLastSurvivorBonus(int lastSurvivorBonus) {
    this.lastSurvivorBonus = lastSurvivorBonus;
  }

  public void setRamDamage(int ramDamage) {
    this.ramDamage = ramDamage;
  }

  public void setRamDamageBonus(int ramDamageBonus) {
    this.ramDamageBonus = ramDamageBonus;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setScore(int score) {
    this.score = score;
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

  public int getRobotId() {
    return robotId;
  }

  public void setRobotId(int robotId) {
    this.robotId = robotId;
  }

}
