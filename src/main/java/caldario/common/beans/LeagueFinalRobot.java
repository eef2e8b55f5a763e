/*
 * One robot's line in a league's final result, read from a JDBC row. Its season-by-season entries
 * are attached separately through setRobots. getLeagueRobotId turns the league and robot ids into
 * a map of string values.
 */
package caldario.common.beans;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class LeagueFinalRobot implements java.io.Serializable {
	private int leagueId;
	private int robotId;	// ロボットID
	private int robotVersionId;	// ロボットバージョンID
	private String className;
	private String version;
	private SeasonRobot[] robots;
	private double avSurvivalRate;
	/**
	 * Reads the row the cursor of rs is on, which the caller must position first. The seasonal
	 * robots array stays null until setRobots is called. avSurvivalRate has no setter, so only
	 * this constructor fills it.
	 */
	public LeagueFinalRobot(ResultSet rs) throws SQLException {
		leagueId = rs.getInt("league_id");
		robotId = rs.getInt("robot_id");
		robotVersionId = rs.getInt("robot_version_id");
		className = rs.getString("class_name");
		version = rs.getString("version");
		avSurvivalRate = rs.getDouble("av_survival_rate");
	}
	public SeasonRobot[] getRobots() {
		return robots;
	}
	public void setRobots(SeasonRobot[] robots) {
		this.robots = robots;
	}
	public String getClassName() {
		return className;
	}
	public int getLeagueId() {
		return leagueId;
	}
	public int getRobotId() {
		return robotId;
	}
	public int getRobotVersionId() {
		return robotVersionId;
	}
	public void setClassName(String string) {
		className = string;
	}
	public void setLeagueId(int i) {
		leagueId = i;
	}
	public void setRobotId(int i) {
		robotId = i;
	}
	public void setRobotVersionId(int i) {
		robotVersionId = i;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String string) {
		version = string;
	}
	/**
	 * Builds a new map on each call, with both ids as decimal strings. For example league 3 and
	 * robot 42 give {"leagueId"="3","robotId"="42"}.
	 */
	public Map getLeagueRobotId() {
		Map map = new HashMap();
		map.put("leagueId", String.valueOf(leagueId));
		map.put("robotId", String.valueOf(robotId));
		return map;
	}
	public double getAvSurvivalRate() {
		return avSurvivalRate;
	}
}
