/*
 * Serializable snapshot of a league's progress. It holds status and type, the last completed and
 * running seasons, battle and round counts with their completed parts, top robots, battle type and
 * the number of divisions. Besides plain accessors, it builds a string map keyed by league and
 * latest completed season. It also turns the division count into two parallel arrays: 1-based
 * values and display labels.
 */
package caldario.common.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * リーグステータスの情報
 */
public class LeagueStatus implements java.io.Serializable {
	private int leagueId;	// リーグID
   private int status;   // リーグのステータス
	private int leagueType;	// リーグのタイプ
	private int latestCompletedSeason;	// 前回完了シーズン
	private int runningSeason; // 実行中のシーズン
	private int percentCompleteOfRunningSeason;	// 実行中シーズンの完了%
	private int battles;	// シーズンのバトル数
	private int completeBattles;	// 実行中シーズンの実行済みバトル数
	private int rounds;	// 総ラウンド数
	private int completeRounds;	// 実行中シーズンの実行済みラウンド数
	/**
	 * Stays null until setTopRobots is called.
	 */
	private SeasonRobot[] topRobots = null;	// 上位プレイヤー
	private int battleType;	   // 対戦タイプ（0:デュエル,1:メレー）
	private int division_opponents;   // 対戦部屋数
	private int divisions;  // 部屋数
	
	public LeagueStatus() {
	}
	
	/**
	 * Builds a new map on each call. The season key holds latestCompletedSeason, not
	 * runningSeason. For example league 5 with season 12 done gives
	 * {"leagueId"="5","season"="12"}.
	 */
	public Map getSeasonId() {
		Map map = new HashMap();
		map.put("leagueId", String.valueOf(leagueId));
		map.put("season", String.valueOf(latestCompletedSeason));
		return map;
	}
	public int getLatestCompletedSeason() {
		return latestCompletedSeason;
	}
	public int getLeagueId() {
		return leagueId;
	}
	public int getLeagueType() {
		return leagueType;
	}
	public int getPercentCompleteOfRunningSeason() {
		return percentCompleteOfRunningSeason;
	}
	public int getStatus() {
			return status;
	}
	public SeasonRobot[] getTopRobots() {
		return topRobots;
	}
	public void setLatestCompletedSeason(int i) {
			latestCompletedSeason = i;
	}
	public void setLeagueId(int i) {
			leagueId = i;
	}
	public void setLeagueType(int i) {
			leagueType = i;
	}
	public void setPercentCompleteOfRunningSeason(int i) {
			percentCompleteOfRunningSeason = i;
	}
	public void setStatus(int i) {
			status = i;
	}
	public void setTopRobots(SeasonRobot[] robots) {
			topRobots = robots;
	}
	public int getBattles() {
		return battles;
	}
	public int getCompleteBattles() {
		return completeBattles;
	}
	public int getCompleteRounds() {
		return completeRounds;
	}
	public int getRounds() {
		return rounds;
	}
	public void setBattles(int i) {
		battles = i;
	}
	public void setCompleteBattles(int i) {
		completeBattles = i;
	}
	public void setCompleteRounds(int i) {
		completeRounds = i;
	}
	public void setRounds(int i) {
		rounds = i;
	}
	public int getRunningSeason() {
		return runningSeason;
	}
	public void setRunningSeason(int i) {
		runningSeason = i;
	}
	public int getBattleType() {
		return battleType;
	}
	public void setBattleType(int battleType) {
		this.battleType = battleType;
	}
	public int getDivisions() {
		return divisions;
	}
	public void setDivisions(int i) {
		divisions = i;
	}
	public int getDivisionOpponents() {
		return division_opponents;
	}
	public void setDivisionOpponents(int i) {
		division_opponents = i;
	}
	/**
	 * This array and getDivisionNames share indexes, so entry i pairs value i+1 with the label
	 * "Division i+1". For example 3 divisions give {"1","2","3"}. Zero divisions yield an empty
	 * array, and a negative count throws NegativeArraySizeException.
	 */
	public String[] getDivisionValues() {
		String[] ret = new String[divisions];
		for ( int i = 0; i < divisions; i++ ) {
			ret[i] = Integer.toString(i + 1);
		}
		return ret;
	}
	public String[] getDivisionNames() {
		String[] ret = new String[divisions];
		for ( int i = 0; i < divisions; i++ ) {
			ret[i] = new StringBuffer().append("Division ").append(Integer.toString(i + 1)).toString();
		}
		return ret;
	}
	/**
	 * Same value as getLatestCompletedSeason.
	 */
	public int getSeason() {
		return latestCompletedSeason;
	}
}
