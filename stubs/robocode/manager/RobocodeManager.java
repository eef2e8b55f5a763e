/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.manager;

import robocode.control.RobocodeListener;

public class RobocodeManager {
	private RobocodeListener listener;
	private BattleManager battleManager = null;
	private final ThreadManager threadManager = new ThreadManager();
	private final WindowManager windowManager = new WindowManager();
	private final RobotRepositoryManager robotRepositoryManager = new RobotRepositoryManager();

	public RobocodeManager(boolean slave, RobocodeListener listener) {
		this.listener = listener;
	}

	public RobocodeListener getListener() {
		return listener;
	}

	public void setListener(RobocodeListener listener) {
		this.listener = listener;
	}

	public BattleManager getBattleManager() {
		if (battleManager == null) {
			battleManager = new BattleManager(this);
		}
		return battleManager;
	}

	public ThreadManager getThreadManager() {
		return threadManager;
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public RobotRepositoryManager getRobotRepositoryManager() {
		return robotRepositoryManager;
	}
}
