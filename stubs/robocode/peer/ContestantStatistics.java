/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.peer;

/**
 * Survival and last-survivor points and placings; no robot fires or rams here, so the other
 * scores stay 0.
 */
public class ContestantStatistics {
	private double survivalScore = 0;
	private double winnerScore = 0;
	private int firsts = 0;
	private int seconds = 0;
	private int thirds = 0;

	/**
	 * 50 survival points for each robot that finished before this one; the last one standing gets
	 * 10 last-survivor points for each other robot.
	 */
	void addRound(int finishedBefore, int robots) {
		survivalScore += 50 * finishedBefore;
		int place = robots - finishedBefore;
		if (place == 1) {
			winnerScore += 10 * (robots - 1);
			firsts++;
		} else if (place == 2) {
			seconds++;
		} else if (place == 3) {
			thirds++;
		}
	}

	public double getTotalScore() {
		return survivalScore + winnerScore;
	}

	public double getTotalSurvivalScore() {
		return survivalScore;
	}

	public double getTotalWinnerScore() {
		return winnerScore;
	}

	public double getTotalBulletDamageScore() {
		return 0;
	}

	public double getTotalKilledEnemyBulletScore() {
		return 0;
	}

	public double getTotalRammingDamageScore() {
		return 0;
	}

	public double getTotalKilledEnemyRammingScore() {
		return 0;
	}

	public int getTotalFirsts() {
		return firsts;
	}

	public int getTotalSeconds() {
		return seconds;
	}

	public int getTotalThirds() {
		return thirds;
	}
}
