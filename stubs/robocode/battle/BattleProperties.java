/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.battle;

public class BattleProperties {
	private int numRounds;
	/**
	 * Width, height, gun cooling and inactivity are stored but never read in this stub, so they
	 * never change a battle, unlike Robocode.
	 */
	private int battlefieldWidth;
	private int battlefieldHeight;
	private double gunCoolingRate;
	private long inactivityTime;
	/** Comma list of "package.Class version" names. */
	private String selectedRobots = "";

	public int getNumRounds() {
		return numRounds;
	}

	public void setNumRounds(int numRounds) {
		this.numRounds = numRounds;
	}

	public void setBattlefieldWidth(int battlefieldWidth) {
		this.battlefieldWidth = battlefieldWidth;
	}

	public void setBattlefieldHeight(int battlefieldHeight) {
		this.battlefieldHeight = battlefieldHeight;
	}

	public void setGunCoolingRate(double gunCoolingRate) {
		this.gunCoolingRate = gunCoolingRate;
	}

	public void setInactivityTime(long inactivityTime) {
		this.inactivityTime = inactivityTime;
	}

	public String getSelectedRobots() {
		return selectedRobots;
	}

	public void setSelectedRobots(String selectedRobots) {
		this.selectedRobots = selectedRobots;
	}
}
