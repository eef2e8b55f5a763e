/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.battle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import robocode.peer.ContestantPeerVector;
import robocode.peer.RobotPeer;
import robocode.util.Constants;

/**
 * A plain battle: in each round the robots finish in an order drawn from a Random seeded from the
 * selected robots and the round number; no robot code runs.
 */
public class Battle {
	private final BattleProperties properties;
	private final ContestantPeerVector contestants;
	private boolean finished = false;

	public Battle(BattleProperties properties, ContestantPeerVector contestants) {
		this.properties = properties;
		this.contestants = contestants;
	}

	public ContestantPeerVector getContestants() {
		return contestants;
	}

	/** Ends the battle; true only for the first call, so it is reported once. */
	public synchronized boolean finish() {
		boolean first = !finished;
		finished = true;
		return first;
	}

	private synchronized boolean isFinished() {
		return finished;
	}

	public void run() throws IOException {
		int robots = contestants.size();
		for (int round = 0; round < properties.getNumRounds() && !isFinished(); round++) {
			List order = new ArrayList(contestants);
			Collections.shuffle(order, new Random(properties.getSelectedRobots().hashCode() + round * 0x9E3779B97F4A7C15L));
			for (int finishedBefore = 0; finishedBefore < robots; finishedBefore++) {
				((RobotPeer) order.get(finishedBefore)).finishRound(finishedBefore, robots);
			}
		}
		for (int i = 0; i < robots; i++) {
			((RobotPeer) contestants.elementAt(i)).saveData(Constants.getWorkingDirectory());
		}
	}
}
