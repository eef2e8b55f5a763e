/*
 * Condenses one robot's melee battle results into profile scores. createScore clears all counters,
 * then walks each BattleResult to find the target robot. For each battle it tallies the robot's
 * finishing slot and round placings, adds score components divided by the opponent count, and
 * updates a running weighted average placement. profile then scales each sum per round by
 * MAX_SCORE and passes it through limit inherited from RobotScore. Because createScore starts with
 * clear, one instance can be reused for different robots.
 */
package caldario.common.beans;

import java.util.Collection;
import java.util.Iterator;

public class MeleeScore extends RobotScore implements java.io.Serializable {
	/**
	 * The length is fixed by the constructor's grouping argument, and the array is indexed by the
	 * robot's position in each battle's result array.
	 */
	private int[] divisionResult;  // ロボット総数をＮとしたときに第１位～第Ｎ位までのバトル数
	/**
	 * Slots 0 to 2 count firsts, seconds and thirds; slot 3 counts all other rounds.
	 */
	private int[] roundResult;  // 第１位～第３位とそれ以外のラウンド数
	private int totalScore;   // 総合得点
	private int attackScore;  // 攻撃得点
	private int ramScore;   // ラム得点
	private int finalScore;   // 最終得点
	private int surviveScore;   // 生存得点
	private double meleeScore;   // バトル得点
	
	/**
	 * Defaults to room for 10 robots per battle.
	 */
	public MeleeScore() {
		this(10);
	}
	
	public MeleeScore(int grouping) {
		divisionResult = new int[grouping];
		roundResult = new int[4];
	}
	
	public void clear() {
		for (int i = 0; i < divisionResult.length; i++) {
			divisionResult[i] = 0;
		}
		for (int i = 0; i < roundResult.length; i++) {
			roundResult[i] = 0;
		}
		totalScore = 0;
		attackScore = 0;
		ramScore = 0;
		finalScore = 0;
		surviveScore = 0;
		meleeScore = 0;
	}
	
	/**
	 * A null or empty collection leaves every value at zero and skips profile. The target's array
	 * index serves as its place, so a battle with more robots than divisionResult.length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void createScore(int targetId, Collection result) {
		clear();
		if (result == null || result.size() == 0) {
			return;
		}
		
		int totalRobots = 0;
		for (Iterator i = result.iterator(); i.hasNext();) {
			BattleResult battleResult = (BattleResult) i.next();
			RobotResult[] robotResults = battleResult.getRobotResults();
			int rounds = battleResult.getRounds();
			// Number of opponents, excluding the target. With a one-robot battle this is zero, and
			// the integer divisions below throw ArithmeticException.
			int robotCount = robotResults.length - 1;
			
			for (int j = 0; j < robotResults.length; j++) {
				if (robotResults[j].getRobotId() == targetId) {
					RobotResult my = robotResults[j];
					divisionResult[j]++;
					roundResult[0] += my.getFirsts();
					roundResult[1] += my.getSeconds();
					roundResult[2] += my.getThirds();
					roundResult[3] += rounds - my.getFirsts() - my.getSeconds() - my.getThirds();
					// Integer division per opponent, so each battle's remainder is dropped.
					totalScore += my.getScore() / robotCount;
					attackScore += my.getBulletDamage() / robotCount;
					ramScore += my.getRamDamage() / robotCount;
					finalScore += (my.getBulletDamageBonus() + my.getRamDamageBonus()) / robotCount;
					surviveScore += my.getSurvival() / robotCount;				
					// Running average of (robotCount - j), weighted by robotCount, which puts
					// first place at 1.0 and last at 0. For example, first of 10 robots (9
					// opponents, j 0) gives 9/9 = 1.0. Fifth in a second 10-robot battle then
					// gives (1.0*9 + 5)/18, about 0.78.
					meleeScore = (meleeScore * totalRobots) + (robotCount - j);
					totalRobots += robotCount;
					meleeScore /= totalRobots;
				}
			}
		}
		
		profile();
	}

	/**
	 * Sum of the four round buckets, which is every round the target played.
	 */
	public int getTotalRounds() {
		int totalRounds = 0;
		for (int i = 0; i < roundResult.length; i++) {
			totalRounds += roundResult[i];
		}
		return totalRounds;
	}
	
	private void profile() {
		int totalRounds = getTotalRounds();
		if ( totalRounds > 0 ) {
			// Multiplies by MAX_SCORE before dividing, so integer division keeps more precision.
			// Each component is turned into a per-round figure and scaled by its own divisor: 60,
			// 25, 1, 2 or 40.
			totalScore = MAX_SCORE * totalScore / totalRounds / 60;
			attackScore = MAX_SCORE * attackScore / totalRounds / 25;
			ramScore = MAX_SCORE * ramScore / totalRounds;
			finalScore = MAX_SCORE * finalScore / totalRounds / 2;
			surviveScore = MAX_SCORE * surviveScore / totalRounds / 40;
			// Turns the 0 to 1 placement average into a 0 to MAX_SCORE value.
			meleeScore = MAX_SCORE * meleeScore;
		}
		// Runs even when no rounds were recorded, so the unscaled sums also pass through limit.
		totalScore = limit(totalScore);
		attackScore = limit(attackScore);
		ramScore = limit(ramScore);
		finalScore = limit(finalScore);
		surviveScore = limit(surviveScore);
		meleeScore = limit((int) meleeScore);
	}
	
	public int[] getDivisionResult() {
		return divisionResult;
	}
	public int[] getRoundResult() {
		return roundResult;
	}
	public int getTotalScore() {
		return totalScore;
	}
	public int getAttackScore() {
		return attackScore;
	}
	public int getRamScore() {
		return ramScore;
	}
	public int getFinalScore() {
		return finalScore;
	}
	public int getSurviveScore() {
		return surviveScore;
	}
	/**
	 * Truncates the stored double.
	 */
	public int getMeleeScore() {
		return (int) meleeScore;
	}
	public void setDivisionResult(int[] divisionResult2) {
		divisionResult = divisionResult2;
	}
	public void setRoundResult(int[] roundResult2) {
		roundResult = roundResult2;
	}
	public void setTotalScore(int i) {
		totalScore = i;
	}
	public void setAttackScore(int i) {
		attackScore = i;
	}
	public void setRamScore(int i) {
		ramScore = i;
	}
	public void setFinalScore(int i) {
		finalScore = i;
	}
	public void setSurviveScore(int i) {
		surviveScore = i;
	}
	public void setMeleeScore(int i) {
		meleeScore = i;
	}
	public String getDivisionResultString() {
		return toString(divisionResult);
	}
	public String getRoundResultString() {
		return toString(roundResult);
	}
}
