/*
 * Runs Robocode battles on request for a league client and keeps the local robots in step with a
 * robot pack from a server. updateRobots fetches the pack over HTTP, sending If-Modified-Since
 * taken from the newest entry of the stored zip, unpacks it into the robots directory and rebuilds
 * the engine. runBattle needs that engine, since manager and the robot map are only set up when it
 * is built. runBattle starts a battle and blocks on this object's monitor until the battle manager
 * reports back through battleComplete or battleAborted, which store the results and wake the
 * waiting thread. The Robocode security manager is switched off between battles and installed only
 * while one runs.
 */
package caldario.distribute;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Policy;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

import robocode.RobocodeFileOutputStream;
import robocode.battle.Battle;
import robocode.battle.BattleProperties;
import robocode.control.BattleSpecification;
import robocode.control.RobocodeListener;
import robocode.control.RobotResults;
import robocode.manager.BattleManager;
import robocode.manager.RobocodeManager;
import robocode.peer.ContestantPeer;
import robocode.peer.ContestantPeerVector;
import robocode.peer.ContestantStatistics;
import robocode.peer.RobotPeer;
import robocode.peer.TeamPeer;
import robocode.repository.FileSpecification;
import robocode.repository.FileSpecificationVector;
import robocode.repository.Repository;
import robocode.security.RobocodeSecurityManager;
import robocode.security.RobocodeSecurityPolicy;
import robocode.security.SecureInputStream;
import robocode.security.SecurePrintStream;
import robocode.util.Constants;

import caldario.common.Env;
import caldario.common.PropertyException;
import caldario.common.beans.BattleResult;
import caldario.common.beans.RobotResult;
import caldario.common.beans.RobotVersion;

public class AugmentedRobocodeEngine implements BattleStatusListener {
	private static Logger logger = Logger.getLogger(AugmentedRobocodeEngine.class);
	private File rootDir;
	private RobocodeManager manager = null;
	/**
	 * Holds the Robocode security manager while it is switched off; runBattle reinstalls it for
	 * the length of a battle.
	 */
	private SecurityManager secManager = null;
	/**
	 * Maps each robot jar file name to its FileSpecification; runBattle looks robots up by
	 * RobotVersion.getJarFile(), so the two names must match.
	 */
	private Map robots = new HashMap();
	/**
	 * Set by the callbacks under this object's monitor; null means no result has arrived yet, or
	 * the battle was aborted.
	 */
	private RobotResult[] results = null;

	public static class RobotUpdateException extends Exception {
		public RobotUpdateException(String msg) {
			super(msg);
		}
	}

	/**
	 * Battle properties that also remember which league RobotVersion each selected robot spec
	 * stands for, so results can be mapped back to robot ids.
	 */
	static class AdvancedBattleProperties extends BattleProperties {
		private Map battleRobotMap;
		private String members;

		public AdvancedBattleProperties() {
			super();
			battleRobotMap = new HashMap();
			members = "";
		}

		public void addBattleRobot(FileSpecification robot, RobotVersion battleRobot) {
			battleRobotMap.put(robot, battleRobot);
			// Builds the comma-separated selection list: a first robot X gives "X" and a second
			// robot Y gives "X,Y"; the whole list is passed to the base class each time.
			if (members.equals("")) {
				members = robot.getFullClassNameWithVersion();
			} else {
				members = members + "," + robot.getFullClassNameWithVersion();
			}
			super.setSelectedRobots(members);
		}

		public RobotVersion getBattleRobot(FileSpecification robot) {
			return (RobotVersion) battleRobotMap.get(robot);
		}

	}

	/**
	 * Robocode manager whose battle manager reports results as league RobotResult arrays to a
	 * BattleStatusListener instead of through the standard RobocodeListener.
	 */
	static class AdvancedRobocodeManager extends RobocodeManager {

		public AdvancedRobocodeManager(boolean slave, BattleStatusListener listener) {
			super(slave, null);
			// DummyAdapter is an inner class and needs an enclosing instance, so it cannot be
			// passed to super; it is set right after the base constructor instead.
			setListener(new DummyAdapter());
			battleStatusListener = listener;
		}

		private BattleStatusListener   battleStatusListener;
		private AdvancedBattleManager  advancedBattleManager;
		@Override
		public BattleManager getBattleManager() {
			if (advancedBattleManager == null) {
				advancedBattleManager = new AdvancedBattleManager(this);
			}
			return advancedBattleManager;
		}

		/**
		 * Stands in as the standard listener: completion must arrive through
		 * sendResultsToListener, so battleComplete here throws, while aborts and messages are
		 * forwarded.
		 */
		class DummyAdapter implements RobocodeListener {

			public void battleComplete(BattleSpecification spec,
									   RobotResults[] results) {
				throw new RuntimeException("RobocodeListner.battleComplete should not be invoked.");
			}

			public void battleAborted(BattleSpecification spec) {
				if (battleStatusListener != null) {
					battleStatusListener.battleAborted(getBattleManager().
													   getBattleProperties());
				}
			}

			public void battleMessage(String msg) {
				if (battleStatusListener != null) {
					battleStatusListener.battleMessage(msg);
				}
			}
		}

		static class AdvancedBattleManager extends BattleManager {
			private final AdvancedRobocodeManager robocodeManager;
			public AdvancedBattleManager(AdvancedRobocodeManager robocodeManager) {
				super(robocodeManager);
				this.robocodeManager = robocodeManager;
			}

			/**
			 * Replaces the standard result delivery and ignores the given listener. It sorts a
			 * copy of the contestants, so the battle's own list keeps its order, and turns each
			 * robot into a RobotResult; a team or any other peer makes it throw. The cast needs
			 * the battle to have been started with AdvancedBattleProperties, as runBattle does.
			 */
			@Override
			public void sendResultsToListener(Battle battle, RobocodeListener listener) {
				if (robocodeManager.battleStatusListener == null) {
					return;
				}
				ContestantPeerVector orderedContestants = (ContestantPeerVector) battle.getContestants().clone();
				orderedContestants.sort();
				AdvancedBattleProperties prop = (AdvancedBattleProperties) getBattleProperties();
				RobotResult[] results = new RobotResult[orderedContestants.size()];
				for (int i = 0; i < results.length; i++) {
					ContestantPeer cp = orderedContestants.elementAt(i);
					if (cp instanceof RobotPeer) {
						results[i] = createRobotResult((RobotPeer) cp, prop);
					} else if (cp instanceof TeamPeer) {
						throw new RuntimeException("TeamPeer is not supported yet.");
					} else {
						throw new RuntimeException("Unknown Peer.");
					}
				}
				robocodeManager.battleStatusListener.battleComplete(prop, results);
			}

			/**
			 * Finds the league robot by the peer's FileSpecification, which must be the same key
			 * that addBattleRobot stored, then copies the statistics; the int casts truncate
			 * double scores, so 123.9 becomes 123.
			 */
			protected RobotResult createRobotResult(RobotPeer peer, AdvancedBattleProperties prop) {
				RobotResult result = new RobotResult();
				RobotVersion rv = prop.getBattleRobot(peer.getRobotClassManager().getRobotSpecification());
				if (rv == null) {
					throw new RuntimeException("Failed to get robot id.");
				}
				result.setRobotId(rv.getRobotId());
				ContestantStatistics cs = peer.getStatistics();
				result.setScore((int) cs.getTotalScore());
				result.setSurvival((int) cs.getTotalSurvivalScore());
				result.setLastSurvivorBonus((int) cs.getTotalWinnerScore());
				result.setBulletDamage((int) cs.getTotalBulletDamageScore());
				result.setBulletDamageBonus((int) cs.getTotalKilledEnemyBulletScore());
				result.setRamDamage((int) cs.getTotalRammingDamageScore());
				result.setRamDamageBonus((int) cs.getTotalKilledEnemyRammingScore());
				result.setFirsts(cs.getTotalFirsts());
				result.setSeconds(cs.getTotalSeconds());
				result.setThirds(cs.getTotalThirds());
				return result;
			}
		}

	}

	/**
	 * Only records the root directory; the engine itself is built later, by updateRobots.
	 */
	public AugmentedRobocodeEngine(File rootDir) throws IOException, ClassNotFoundException, PropertyException {
		this.rootDir = rootDir;
	}

	/**
	 * Clearing results makes the waiting runBattle treat an abort like a timeout.
	 */
	public synchronized void battleAborted(BattleProperties spec) {
		this.results = null;
		logger.info("Battle aborted.");
		notifyAll();
	}

	public synchronized void battleComplete(BattleProperties spec,
			RobotResult[] results) {
		this.results = results;
		logger.info("Battle completed.");
		notifyAll();
	}

	public void battleMessage(String msg) {
		// ignore
	}

	/**
	 * The server answers 304 when the pack is no newer than the stored one, 401 for bad
	 * credentials and 200 with a new pack; any other status throws.
	 */
	public void updateRobots() throws IOException, ClassNotFoundException, PropertyException,
			RobotUpdateException {
		logger.info("Checking new robot.");
		String str = Env.getString("robotdownload.url") +
					 "?hostname=" + URLEncoder.encode(Env.getString("hostname"), "UTF-8") +
					 "&password=" + URLEncoder.encode(Env.getString("password"), "UTF-8");
		URL url = new URL(str);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("GET");
		con.setIfModifiedSince(getLastRobotDate());
		con.setUseCaches(false);
		con.connect();
		// No new pack: keep the current engine, building one only if none exists yet.
		if (con.getResponseCode() == 304) {
			logger.info("Any new robots does'not exist.");
			if (manager == null) {
				createRobocodeEngine();
			}
			return;
		} else
		if (con.getResponseCode() == 401) {
			throw new RobotUpdateException("Authorization failure.");
		} else
		if (con.getResponseCode() != 200) {
			throw new RobotUpdateException("Robot download failure.");
		}
		// The old engine is dropped before the pack is overwritten and rebuilt at the end, so the
		// repository scan sees the new jars.
		shutdownRobocodeEngine();
		File robotpack = new File(rootDir, "robotpack.zip");
		BufferedInputStream  in  = new BufferedInputStream(con.getInputStream());
		// One 8 KB buffer serves both the download and every extracted entry.
		byte[] buf = new byte[8192];
		try {
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(robotpack));
			try {
				for (int read = 0; (read = in.read(buf)) != -1;) {
					out.write(buf, 0, read);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		logger.info("Downloaded Robotpack.");
		// Counts only entries actually written, not skipped ones.
		int count = 0;
		File robotsDir = new File(rootDir, "robots");
		ZipFile zip = new ZipFile(robotpack);
		try {
			for (Enumeration enumeration = zip.entries(); enumeration.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) enumeration.nextElement();
				BufferedInputStream robotin = new BufferedInputStream(zip.getInputStream(entry));
				File robotFile = new File(robotsDir, entry.getName());
				// Skip entries that would be written outside the robots directory
				if (!robotFile.getCanonicalPath().startsWith(robotsDir.getCanonicalPath() + File.separator)) {
					robotin.close();
					continue;
				}
				BufferedOutputStream robotout = new BufferedOutputStream(new FileOutputStream(robotFile));
				try {
					for (int len; (len = robotin.read(buf)) != -1;) {
						robotout.write(buf, 0, len);
					}
				} finally {
					robotin.close();
					robotout.close();
				}
				logger.info("  " + robotFile.getName());
				count++;
			}
		} finally {
			// Closing the zip also closes any entry stream left open.
			zip.close();
		}
		logger.info("Downloaded " + count + " robots.");
		createRobocodeEngine();
	}

	/**
	 * Needs manager to be set, since the security manager and RobocodeFileOutputStream take its
	 * thread manager. Every thread group from the current one up to the root is registered as
	 * safe, and the standard streams are replaced with Robocode's secure wrappers.
	 */
	private void initSecurity() throws IOException, ClassNotFoundException {
		Constants.setWorkingDirectory(rootDir);
		Thread.currentThread().setName("Application Thread");

		// Use Robocode SecurityPolicy
		RobocodeSecurityPolicy securityPolicy = new RobocodeSecurityPolicy(Policy.getPolicy());

		Policy.setPolicy(securityPolicy);
		System.setSecurityManager(new RobocodeSecurityManager(Thread.
				currentThread(), manager.getThreadManager(), true));
		RobocodeFileOutputStream.setThreadManager(manager.getThreadManager());

		for (ThreadGroup tg = Thread.currentThread().getThreadGroup(); tg != null; tg = tg.getParent()) {
			((RobocodeSecurityManager) System.getSecurityManager()).
					addSafeThreadGroup(tg);
		}
		SecurePrintStream sysout = new SecurePrintStream(System.out, true,"System.out");
		SecurePrintStream syserr = new SecurePrintStream(System.err, true,"System.err");
		SecureInputStream sysin = new SecureInputStream(System.in,"System.in");

		System.setOut(sysout);
		System.setErr(syserr);
		System.setIn(sysin);

	}

	/**
	 * Rebuilds the manager, installs security, hides the frame and reindexes robots by jar name.
	 * It then saves the installed security manager and removes it, so code outside a battle runs
	 * without it.
	 */
	private void createRobocodeEngine() throws IOException, ClassNotFoundException {
		if (manager != null) {
			shutdownRobocodeEngine();
		}
		manager = new AdvancedRobocodeManager(false, this);
		initSecurity();
		manager.getWindowManager().getRobocodeFrame().setVisible(false);
		robots.clear();
		FileSpecification[] specs = getLocalRobots();
		logger.info("RobotSpecs:" + specs.length);
		for (int i = 0; i < specs.length; i++) {
			logger.info("  " +specs[i].getJarFile().getName());
			robots.put(specs[i].getJarFile().getName(), specs[i]);
		}
		secManager = System.getSecurityManager();
		System.setSecurityManager(null);
	}

	/**
	 * The robot map is not cleared here; createRobocodeEngine clears it before refilling it.
	 */
	private void shutdownRobocodeEngine() {
		if (manager != null) {
			manager.getWindowManager().getRobocodeFrame().dispose();
		}
		manager = null;
		secManager = null;
	}

	/**
	 * Both repository helpers copy the repository's spec vector into an array; they differ only in
	 * the third flag passed to getRobotSpecificationsVector.
	 */
	protected FileSpecification[] getLocalRobots() {
		Repository robotRepository = manager.getRobotRepositoryManager().getRobotRepository();
		FileSpecificationVector v = robotRepository.getRobotSpecificationsVector(false, false, true, false, false, false);
		FileSpecification[] robotSpecs = new FileSpecification[v.size()];
		for (int i = 0; i < robotSpecs.length; i++) {
			robotSpecs[i] = v.elementAt(i);
		}
		return robotSpecs;
	}

	protected FileSpecification[] getLocalRepository() {
		Repository robotRepository = manager.getRobotRepositoryManager().getRobotRepository();
		FileSpecificationVector v = robotRepository.getRobotSpecificationsVector(false, false, false, false, false, false);
		FileSpecification[] robotSpecs = new FileSpecification[v.size()];
		for (int i = 0; i < robotSpecs.length; i++) {
			robotSpecs[i] = v.elementAt(i);
		}
		return robotSpecs;
	}

	/**
	 * Returns the newest entry time in the stored pack, or 0 when no pack exists yet; this becomes
	 * the If-Modified-Since value. Example: entries at times 100 and 250 give 250.
	 */
	private long getLastRobotDate() throws IOException {
		File robotpack = new File(rootDir,"robotpack.zip");
		if(!robotpack.exists()) {
			return 0;
		}
		ZipFile zip = new ZipFile(robotpack);
		long lastModified = 0;
		for (Enumeration enumeration = zip.entries(); enumeration.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) enumeration.nextElement();
			if (lastModified < entry.getTime()) {
				lastModified = entry.getTime();
			}
		}
		zip.close();
		return lastModified;
	}

	/**
	 * Synchronized so only one battle runs at a time; wait releases the monitor so that
	 * battleComplete or battleAborted can store results and notify.
	 */
	public synchronized BattleResult runBattle(long battleId, int rounds,
			int fieldHeight, int fieldWidth, double coolingRate,
			int inactivityTime, RobotVersion[] battleRobots) throws Exception {
		// Cleared first so that a result from an earlier battle cannot be taken for this one.
		this.results = null;
		AdvancedBattleProperties battle = new AdvancedBattleProperties();
		battle.setNumRounds(rounds);
		battle.setBattlefieldHeight(fieldHeight);
		battle.setBattlefieldWidth(fieldWidth);
		battle.setGunCoolingRate(coolingRate);
		battle.setInactivityTime(inactivityTime);
		logger.info("Starting new battle.");
		for (int i = 0; i < battleRobots.length; i++) {
		    logger.info("  Robot[" + i + "] " + battleRobots[i].getJarFile());
			FileSpecification fileSpec = (FileSpecification) robots.get(battleRobots[i].getJarFile());
			// An unknown jar fails before the security manager is installed, so nothing needs
			// undoing.
			if (fileSpec == null) {
				throw new RuntimeException("Cannot find robot " + battleRobots[i].getJarFile());
			}
			battle.addBattleRobot(fileSpec, battleRobots[i]);
		}
		// Robocode security is active only for the battle itself.
		System.setSecurityManager(secManager);
		manager.getBattleManager().startNewBattle(battle, false);
		logger.info("Robocode engine is running.");
		// Waits at most 20 * 60 * 1000 = 1,200,000 ms, that is 20 minutes; a null result after
		// waking means a timeout or an abort, and the battle is stopped.
		wait(20 * 60 * 1000);
		if (this.results == null) {
			manager.getBattleManager().stop(false);
			System.setSecurityManager(null);
			logger.warn("Battle timeout.");
			return null;
		}
		System.setSecurityManager(null);
		// Only logs each result against its robot; a result whose id matches no battle robot is
		// logged as an error but is still returned.
		for (int i = 0; i < results.length; i++) {
			RobotVersion robot = null;
			for (int j = 0; j < battleRobots.length; j++) {
				if (battleRobots[j].getRobotId() == results[i].getRobotId()) {
					robot = battleRobots[j];
					break;
				}
			}
			if (robot == null) {
				logger.error("Cannot find robot[robotId:" +
								   results[i].getRobotId() + "].");
			} else {
				logger.info("  TotalScore:" +
							results[i].getScore() + " " +
							robot.getClassName() +
							" [robotId:" + robot.getRobotId() +
							"]");
			}
		}
		BattleResult battleResult = new BattleResult();
		battleResult.setBattleId(battleId);
		battleResult.setRobotResults(this.results);
		return battleResult;
	}
}
