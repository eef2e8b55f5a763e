/*
 * Serializable final result of one league division: the league id, the division number and the
 * per-robot final entries, stored exactly as they are set.
 */
package caldario.common.beans;

public class LeagueFinalResult implements java.io.Serializable {
	private int leagueId;
	private LeagueFinalRobot[] robots;
	private int division;
	public LeagueFinalRobot[] getRobots() {
		return robots;
	}
	public void setRobots(LeagueFinalRobot[] robots) {
		this.robots = robots;
	}
	public int getLeagueId() {
		return leagueId;
	}
	public void setLeagueId(int id) {
		leagueId = id;
	}
	public int getDivision() {
		return division;
	}
	public void setDivision(int division) {
		this.division = division;
	}
}
