/*
 * A RobotResult row extended with league, season, robot version id, class name and version, filled
 * either through setters or from one JDBC row.
 */
package caldario.common.beans;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RankingData extends RobotResult implements java.io.Serializable {
	private int leagueId;
	private int season;
	private int robotVersionId;	// ロボットバージョンID
	private String className;	// ロボットのクラス名
	private String version;	// ロボットのバージョン
	
	public RankingData() {
		super();
	}
	/**
	 * The parent constructor first reads its own columns from the same current row. The caller
	 * must therefore select those columns together with league_id, season, version, class_name and
	 * robot_version_id, and position rs before calling.
	 */
	public RankingData(ResultSet rs) throws SQLException {
		super(rs);
		
		leagueId = rs.getInt("league_id");
		season = rs.getInt("season");
		version = rs.getString("version");
		className = rs.getString("class_name");
		robotVersionId = rs.getInt("robot_version_id");
	}
	public int getLeagueId() {
		return leagueId;
	}
	public int getSeason() {
		return season;
	}
	public int getRobotVersionId() {
		return robotVersionId;
	}
	public String getClassName() {
		return className;
	}
	public String getVersion() {
		return version;
	}
	public void setLeagueId(int i) {
		leagueId = i;
	}
	public void setSeason(int i) {
		season = i;
	}
	public void setRobotVersionId(int i) {
		robotVersionId = i;
	}
	public void setClassName(String string) {
		className = string;
	}
	public void setVersion(String string) {
		version = string;
	}
}
