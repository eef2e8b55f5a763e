/*
 * Serializable result for one division of a season: league, season and division numbers, the
 * league condition, the participating robots, start and finish times and the next season number.
 * It has no database constructor, so every field is filled through setters and stays 0 or null
 * until then.
 */
package caldario.common.beans;

import java.io.Serializable;

public class SeasonResult implements Serializable {

  private int leagueId;

  private int season;

  private int division;

  private LeagueCondition condition;

  private SeasonRobot[] robots;

  private long startDate;

  private long finishDate;

  private int nextSeason;

  public LeagueCondition getCondition() {
    return condition;
  }

  /**
   * Returns the stored array itself, in whatever order the caller set it.
   */
  public SeasonRobot[] getRobots() {
    return robots;
  }

  public void setCondition(LeagueCondition condition) {
    this.condition = condition;
  }

  public void setRobots(SeasonRobot[] robots) {
    this.robots = robots;
  }

  public long getFinishDate() {
    return finishDate;
  }

  public long getStartDate() {
    return startDate;
  }

  public void setFinishDate(long finishDate) {
    this.finishDate = finishDate;
  }

  public void setStartDate(long startDate) {
    this.startDate = startDate;
  }

  public int getNextSeason() {
    return nextSeason;
  }

  public void setNextSeason(int nextSeason) {
    this.nextSeason = nextSeason;
  }

  public int getLeagueId() {
    return leagueId;
  }

  public int getSeason() {
    return season;
  }

  public void setLeagueId(int leagueId) {
    this.leagueId = leagueId;
  }

  public void setSeason(int season) {
    this.season = season;
  }

  public int getDivision() {
    return division;
  }

  public void setDivision(int division) {
    this.division = division;
  }
}
