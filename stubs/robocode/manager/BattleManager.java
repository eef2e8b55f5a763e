/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.manager;

import robocode.battle.Battle;
import robocode.battle.BattleProperties;
import robocode.control.RobocodeListener;
import robocode.peer.ContestantPeerVector;
import robocode.peer.RobotPeer;
import robocode.repository.FileSpecification;
import robocode.repository.Repository;

public class BattleManager {
	private final RobocodeManager manager;
	private BattleProperties battleProperties = null;
	private Battle battle = null;

	public BattleManager(RobocodeManager manager) {
		this.manager = manager;
	}

	public BattleProperties getBattleProperties() {
		return battleProperties;
	}

	/**
	 * Runs the battle of the selected robots on a thread of its own, then reports it through
	 * sendResultsToListener.
	 */
	public void startNewBattle(BattleProperties properties, boolean exitOnComplete) {
		battleProperties = properties;
		Repository repository = manager.getRobotRepositoryManager().getRobotRepository();
		String[] names = properties.getSelectedRobots().split(",");
		ContestantPeerVector contestants = new ContestantPeerVector();
		for (int i = 0; i < names.length; i++) {
			FileSpecification robot = repository.getRobotSpecification(names[i]);
			if (robot == null) {
				throw new IllegalArgumentException("Robot " + names[i] + " is not in the repository.");
			}
			contestants.add(new RobotPeer(robot));
		}
		final Battle newBattle = new Battle(properties, contestants);
		battle = newBattle;
		new Thread(new Runnable() {
			public void run() {
				try {
					newBattle.run();
				} catch (Exception ex) {
					stop(false);
					return;
				}
				if (newBattle.finish()) {
					sendResultsToListener(newBattle, manager.getListener());
				}
			}
		}, "Battle Thread").start();
	}

	/** Ends the running battle and reports it as aborted. */
	public void stop(boolean showResultsDialog) {
		Battle running = battle;
		if (running != null && running.finish()) {
			manager.getListener().battleAborted(null);
		}
	}

	/** This stand-in keeps no results of its own to send: a manager that reports overrides this. */
	public void sendResultsToListener(Battle battle, RobocodeListener listener) {
	}
}
