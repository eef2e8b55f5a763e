/*
 * One robot's rank in one league season, together with its previous rank. It is built either from
 * plain values or from a row of robot_achivements. The class derives the rank change and builds
 * string maps of ids.
 */
package caldario.common.beans;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class RobotAchivement implements java.io.Serializable {
	private int leagueId;
	private int robotId;
	private int season;
	private int userId;
	private int robotVersionId;
	private int rank;
	/**
	 * A value of 0 or below means no previous rank, and getRankShift then reports 0.
	 */
	private int previousRank = -1;
	
	public RobotAchivement(int robotId, int robotVersionId, int userId, int leagueId, int season, int rank, int previousRank) {
		super();
		this.robotId = robotId;
		this.robotVersionId = robotVersionId;
		this.userId = userId;
		this.leagueId = leagueId;
		this.season = season;
		this.rank = rank;
		this.previousRank = previousRank;
	}

	/**
	 * A SQL NULL previous_rank reads as 0 and therefore counts as no previous rank.
	 */
	public RobotAchivement(ResultSet rs) throws SQLException {
		leagueId = rs.getInt("robot_achivements.league_id");
		robotId = rs.getInt("robot_achivements.robot_id");
		season = rs.getInt("robot_achivements.season");
		userId = rs.getInt("robot_achivements.user_id");
		robotVersionId = rs.getInt("robot_achivements.robot_version_id");
		rank = rs.getInt("robot_achivements.rank");
		previousRank = rs.getInt("robot_achivements.previous_rank");
	}

	public int getLeagueId() {
		return leagueId;
	}
	public int getPreviousRank() {
		return previousRank;
	}
	public int getRank() {
		return rank;
	}
	public int getSeason() {
		return season;
	}
	/**
	 * Positive when the robot climbed: previous 7 and now 3 gives 4; previous 3 and now 7 gives
	 * -4.
	 */
	public int getRankShift() {
		if ( previousRank > 0 ) {
			return previousRank - rank;
		} else {
			return 0;
		}
	}
	/**
	 * Adds focusRobotId next to the league and season keys, with every value as a decimal string.
	 */
	public Map getSeasonId() {
		Map map = new HashMap();
		map.put("leagueId", String.valueOf(leagueId));
		map.put("season", String.valueOf(season));
		map.put("focusRobotId", String.valueOf(robotId));
		return map;
	}
   public Map getLeagueRobotId() {
      Map map = new HashMap();
      map.put("leagueId", String.valueOf(leagueId));
      map.put("robotId", String.valueOf(robotId));
      return map;
   }
}
