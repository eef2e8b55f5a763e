/*
 * Serializable holder of a league's run settings: season count, rooms, players per battle, rounds,
 * adjacent ranks, cooling rate, cut-off time, field size, first-season placement, league type and
 * battle type. Every value is a plain setter and getter pair with no range checks. The one
 * exception is that setting the players per battle also derives the battle type. The two therefore
 * stay in step unless setBattleType is called afterwards.
 */
package caldario.common.beans;

/**
 * リーグ設定情報
 */
public class LeagueCondition implements java.io.Serializable {
	private int seasonCount;	// シーズン数
	private int divisionOpponents;			// 対戦部屋数
	private int groupingOpponents;			// 同時対戦プレイヤー数
	private int rounds;		// ラウンド数
	private int adjacentRanks;	// 隣接ランク数
	private double coolingRate;	// 冷却比率
	private int inactivityTime;   // 打ち切りとみなす時間
	private int fieldWidth;   // フィールドの幅
	private int fieldHeight;   // フィールドの高さ
	private int firstSeasonMode; // ランダム配置か前季順位（0,1）
	private int leagueType;	   // リーグのタイプ
	/**
	 * Derived in setGroupingOpponents; a later setBattleType call overwrites the derived value.
	 */
	private int battleType;	   // 対戦タイプ（0:デュエル,1:メレー）
	
	public int getAdjacentRanks() {
		return adjacentRanks;
	}
	public double getCoolingRate() {
		return coolingRate;
	}
	public int getDivisionOpponents() {
		return divisionOpponents;
	}
	public int getFieldHeight() {
		return fieldHeight;
	}
	public int getFieldWidth() {
		return fieldWidth;
	}
	 public int getFirstSeasonMode() {
	 	return firstSeasonMode;
	 }
	public int getGroupingOpponents() {
		return groupingOpponents;
	}
	public int getInactivityTime() {
		return inactivityTime;
	}
	public int getRounds() {
		return rounds;
	}
	public int getSeasonCount() {
		return seasonCount;
	}
	public void setAdjacentRanks(int adjacentRanks) {
		this.adjacentRanks = adjacentRanks;
	}
	public void setCoolingRate(double coolingRate) {
		this.coolingRate = coolingRate;
	}
	
	public void setDivisionOpponents(int divisionOpponents) {
		this.divisionOpponents = divisionOpponents;
	}
	public void setFieldHeight(int fieldHeight) {
		this.fieldHeight = fieldHeight;
	}
	
	public void setFieldWidth(int fieldWidth) {
		this.fieldWidth = fieldWidth;
	}
	
	 public void setFirstSeasonMode(int mode) {
	 	this.firstSeasonMode = mode;
	 }
	
	/**
	 * Exactly 2 players per battle gives type 0 (duel); any other count, including 0, 1 or 10,
	 * gives type 1 (melee). For example 2 gives 0 and 3 gives 1.
	 */
	public void setGroupingOpponents(int groupingOpponents) {
		this.groupingOpponents = groupingOpponents;
		if ( groupingOpponents == 2 ) {
			battleType = 0;
		} else {
			battleType = 1;
		}
	}
	
	public void setInactivityTime(int inactivityTime) {
		this.inactivityTime = inactivityTime;
	}
	
	public void setRounds(int rounds) {
		this.rounds = rounds;
	}
	
	public void setSeasonCount(int seasonCount) {
		this.seasonCount = seasonCount;
	}
	public int getLeagueType() {
		return leagueType;
	}
	public void setLeagueType(int leagueType) {
		this.leagueType = leagueType;
	}
	public int getBattleType() {
		return battleType;
	}
	public void setBattleType(int battleType) {
		this.battleType = battleType;
	}
}
