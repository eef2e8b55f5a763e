/*
 * Serializable record of one machine that runs battles. It holds the owner, host name and time of
 * the last post, plus running totals for duel rounds, melee rounds and communication with other
 * machines. Rows are read from JDBC, and timings are kept as integer totals and maxima. The
 * getters derive an activity flag and per-item averages in seconds from these totals. With the
 * no-argument constructor, the counters start at -1, the strings at null and lastPosted at 0.
 */
package caldario.common.beans;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * マシン（リーグDB）
 */
public class Machine implements java.io.Serializable {
	private int machineId = -1;		// マシンID
	private int userId = -1;	// 作成者ID
	private String hostname = null;	// ホスト名
	/**
	 * Epoch milliseconds; 0 when unknown.
	 */
	private long lastPosted = 0;   // 最終送信日

	private int duelExecRounds = -1;   // 実行したデュエルラウンドの数
	private int duelTimeTotal = -1; // デュエルの総実行時間
	private int duelTimeMax = -1;	// デュエルの実行時間の最大値
	private int duelRecentTime = -1;   // 直近のデュエルの実行時間の平均値

	private int meleeExecRounds = -1;   // 実行したメレーラウンドの数
	private int meleeTimeTotal = -1; // メレーの総実行時間
	private int meleeTimeMax = -1;	// メレーの実行時間の最大値
	private int meleeRecentTime = -1;   // 直近のメレーの実行時間の平均値

	private int communicationCount = -1;	// 他マシンと通信した回数（実行進捗取得、戦歴取得、ロボット取得など
	private int communicationTimeTotal = -1; // 通信時間の総合計
	private int communicationTimeMax = -1;	// 最大通信時間

	private String userLoginId = null;
	
	public Machine() {
	}

	/**
	 * Reads the current row, which must also carry a login_id column next to the machine columns.
	 * A SQL NULL last_posted becomes 0, which makes getActive false. Integer columns that are SQL
	 * NULL read as 0 through getInt.
	 */
	public Machine(ResultSet rs) throws SQLException {
		machineId = rs.getInt("machine_id");
		userId = rs.getInt("user_id");
		hostname = rs.getString("hostname");
		Timestamp t = rs.getTimestamp("last_posted");
		lastPosted = t == null ? 0 : t.getTime();

		duelExecRounds = rs.getInt("duel_exec_rounds");
		duelTimeTotal = rs.getInt("duel_time_total");
		duelTimeMax = rs.getInt("duel_time_max");
		duelRecentTime = rs.getInt("duel_recent_time");

		meleeExecRounds = rs.getInt("melee_exec_rounds");
		meleeTimeTotal = rs.getInt("melee_time_total");
		meleeTimeMax = rs.getInt("melee_time_max");
		meleeRecentTime = rs.getInt("melee_recent_time");

		communicationCount = rs.getInt("communication_count");
		communicationTimeTotal = rs.getInt("communication_time_total");
		communicationTimeMax = rs.getInt("communication_time_max");
      userLoginId = rs.getString("login_id");
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int s) {
		userId = s;
	}

	public int getCommunicationTimeTotal() {
		return communicationTimeTotal;
	}

	public void setCommunicationTimeTotal(int total) {
		communicationTimeTotal = total;
	}

	public int getDuelRecentTime() {
		return duelRecentTime;
	}

	public void setDuelRecentTime(int duelRecentTime) {
		this.duelRecentTime = duelRecentTime;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getMeleeRecentTime() {
		return meleeRecentTime;
	}

	public void setMeleeRecentTime(int meleeRecentTime) {
		this.meleeRecentTime = meleeRecentTime;
	}

	public int getDuelTimeMax() {
		return duelTimeMax;
	}

	public void setDuelTimeMax(int duelTimeMax) {
		this.duelTimeMax = duelTimeMax;
	}

	public int getDuelTimeTotal() {
		return duelTimeTotal;
	}

	public void setDuelTimeTotal(int duelTimeTotal) {
		this.duelTimeTotal = duelTimeTotal;
	}

	public long getLastPosted() {
		return lastPosted;
	}

	public void setLastPosted(long lastPosted) {
		this.lastPosted = lastPosted;
	}

	public int getMachineId() {
		return machineId;
	}

	public void setMachineId(int machineId) {
		this.machineId = machineId;
	}

	public int getCommunicationTimeMax() {
		return communicationTimeMax;
	}

	public void setCommunicationTimeMax(int communicationTimeMax) {
		this.communicationTimeMax = communicationTimeMax;
	}

	public int getCommunicationCount() {
		return communicationCount;
	}

	public void setCommunicationCount(int communicationCount) {
		this.communicationCount = communicationCount;
	}

	public int getMeleeTimeTotal() {
		return meleeTimeTotal;
	}

	public void setMeleeTimeTotal(int meleeTimeTotal) {
		this.meleeTimeTotal = meleeTimeTotal;
	}

	public int getDuelExecRounds() {
		return duelExecRounds;
	}

	public void setDuelExecRounds(int duelExecRounds) {
		this.duelExecRounds = duelExecRounds;
	}

	public int getMeleeTimeMax() {
		return meleeTimeMax;
	}

	public void setMeleeTimeMax(int meleeTimeMax) {
		this.meleeTimeMax = meleeTimeMax;
	}

	public int getMeleeExecRounds() {
		return meleeExecRounds;
	}

	public void setMeleeExecRounds(int meleeExecRounds) {
		this.meleeExecRounds = meleeExecRounds;
	}

	/**
	 * A machine counts as active when it posted within the last hour, that is when lastPosted plus
	 * 3,600,000 ms is later than now. A machine that never posted (lastPosted 0) is inactive.
	 */
	public boolean getActive() {
		return (lastPosted + 1000 * 60 * 60) > System.currentTimeMillis();
	}

	public String getUserLoginId() {
		return userLoginId;
	}

	public void setUserLoginId(String s) {
		userLoginId = s;
	}

	/**
	 * Divides the total by the rounds and then by 1000, so the totals are read as milliseconds.
	 * For example 90000 over 30 rounds gives 3.0 seconds. Zero rounds return 0 instead of a
	 * floating-point NaN or Infinity.
	 */
	public double getAvgDuelSeconds() {
		if (duelExecRounds == 0) {
			return 0;
		}
		return ((double) duelTimeTotal / duelExecRounds / 1000);
	}

	/**
	 * Same formula as getAvgDuelSeconds, applied to melee rounds.
	 */
	public double getAvgMeleeSeconds() {
		if (meleeExecRounds == 0) {
			return 0;
		}
		return ((double) meleeTimeTotal / meleeExecRounds / 1000);
	}

	/**
	 * Average time per exchange with other machines. For example 5000 ms over 10 exchanges gives
	 * 0.5 seconds, and zero exchanges give 0.
	 */
	public double getAvgComSeconds() {
		if (communicationCount == 0) {
			return 0;
		}
		return ((double) communicationTimeTotal / communicationCount / 1000);
	}

}
