/*
 * Runs a standalone process that repeatedly fetches a battle division from the battles service,
 * runs its battles one at a time in the Robocode engine and reports the results. initialize must
 * run first, since it creates the engine and the service client. start then loops: wait for a
 * division, run each battle, send interim results when needed, and trade the finished division for
 * the next. The division field is shared by that loop and shutdown, which a JVM shutdown hook also
 * calls so pending results are sent when the process stops.
 */
package caldario.distribute;

import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

import caldario.common.Env;
import caldario.common.beans.BattleResult;
import caldario.common.beans.BattleSpec;

/**
 * 分散対戦実行サーバー．
 */
public class Server {
	/** Log4j */
	private static Logger logger = Logger.getLogger(Server.class);
	
	/** ロボットデータ保管先ディレクトリ */
	private static final String ROBOTDATA_DIR = "robot_data";
	/** ロボットキャッシュディレクトリ */
	private static final String ROBOTCACHE_DIR = ".robotcache";
	/** ホスト名 */
	private String hostname;
	/** パスワード */
	private String password;
	/** 連続実行戦数（-1の場合，制限無し） */
	private int times = -1;
	/** 対戦サービスにアクセスするクライアント */
	private BattlesServiceClient client = null;
	/** 対戦情報 */
	private Division division = null;
	/** Robocode実行用エンジン */
	private AugmentedRobocodeEngine engine;
	/** 終了処理 */
	private Finalizer finalizer = new Finalizer(this);
	
	/**
	 * The optional first argument is the battle limit; without it times stays -1 (no limit), and a
	 * non-numeric value throws before the server is created.
	 */
	public static void main(String[] args) throws Exception {
		int times = -1;
		if(args.length != 0) {
			times = Integer.parseInt(args[0]);
		}
		Server server = new Server(times);
		try {
			server.start();
		} catch(Exception ex) {
			logger.error("Exception occured.", ex);
			// On failure the current division's results are still sent through shutdown.
			server.shutdown();
		}
	}
	private Server(int times) {
		this.times = times;
	}
	private synchronized void initialize() throws Exception {
		// ロガー初期化
		DOMConfigurator.configure("log4j.xml");
		// 設定値取得
		hostname = Env.getString("hostname");
		password = Env.getString("password");
		// Robocodeエンジン初期化
		File rootDir = new File(".");
		engine = new AugmentedRobocodeEngine(rootDir);
		// ベースディレクトリ等設定
		File robotDataRoot = new File(rootDir, ROBOTDATA_DIR);
		File robotCacheRoot = new File(rootDir, ROBOTCACHE_DIR);
		// サービスクライアント生成
		URL endpoint = new URL(Env.getString("endpoint.battles"));
		client = new BattlesServiceClient(
			endpoint, hostname, password,
			robotDataRoot, robotCacheRoot
		);
		// 終了処理設定
		Runtime.getRuntime().addShutdownHook(finalizer);
	}
	/**
	 * Being synchronized and clearing division means the results are sent at most once, even when
	 * both the limit path and the shutdown hook call this. The security manager is cleared before
	 * the service call.
	 */
	public synchronized void shutdown() throws Exception {
		if(division != null) {
			System.setSecurityManager(null);
			// サーバーに結果登録．
			client.sendResults(division, true);
			division = null;
		}
		logger.info("Distribute server shutdown.");
	}
	public void start() throws Exception {
		// システム初期化
		initialize();
		// ロボットアップデート
		engine.updateRobots();

		logger.info("Distribute server started.");
		// 対戦チェック
		logger.info("Check new battle.");
		division = client.getDivision();
		int battleCount = 0;
		for(;;) {
			// With no division the service is polled again every 10 minutes.
			while(division == null) {
				// 対戦が存在しない場合，10分間スリープ．
				logger.info("Battle doesn't exist. Server will sleep.");
				Thread.sleep(10 * 60 * 1000);
				// 対戦チェック．再取得．
				division = client.getDivision();
			}
			// 対戦実行
			engine.updateRobots();
			long comBegin = System.currentTimeMillis();
			long begin = 0L;
			long end = 0L;
			BattleSpec battle = null;
			while((battle = division.getNextBattle()) != null) {
				BattleResult result = null;
				// A null result means the battle did not finish: interim results are sent, the
				// communication timer is reset and the same battle is run again.
				do {
					begin = System.currentTimeMillis();
					result =
						engine.runBattle(
							battle.getBattleId(),
							division.getRounds(),
							division.getFieldHeight(),
							division.getFieldWidth(),
							division.getCoolingRate(),
							division.getInactivityTime(),
							division.getBattleRobots(battle)
						);
					if(result == null) {
						logger.info("Server is sending result.");
						// サーバーに結果登録．
						client.sendResults(division, false);
						comBegin = System.currentTimeMillis();
					}
				} while(result == null);
				end = System.currentTimeMillis();
				// begin is reset on each retry, so the recorded time covers only the last attempt.
				result.setTotalTime((int)(end - begin));
				division.addResult(battle, result);
				// 連続対戦数チェック
				battleCount++;
				// battleCount is never reset, so the limit counts battles across all divisions.
				if(times != -1 && battleCount >= times) {
					logger.info("Complete "+times+" battles(specified limit).");
					logger.info("Server is sending result. And server will be terminated.");
					// サーバー停止
					shutdown();
					return;
				}
				// 最後に通信してから10分以上経過したら，途中結果を登録する．
				if(comBegin + (10 * 60 * 1000) < end) {
					logger.info("Passed over 10 minites from last access.");
					logger.info("Server is sending result.");
					client.sendResults(division, false);
					comBegin = System.currentTimeMillis();
				}
			}
			// サーバーに結果登録して，次の対戦を取得する．
			if(times != -1 && battleCount >= times) {
				logger.info("Server is sending result. And server will be terminated.");
				// サーバー停止
				shutdown();
				return;
			}
			logger.info("Server is sending result and checking new battle.");
			// Sends the finished division's results and fetches the next in one call; a null reply
			// puts the loop back into the waiting state.
			division = client.sendResultAndGetNextDivision(division);
		} // for
	}
	public static class Finalizer extends Thread {
		private final Server server;
		public Finalizer(Server server) {
			this.server = server;
		}
		/**
		 * Exceptions are discarded because the JVM is already stopping.
		 */
		public void run() {
			try {
				server.shutdown();
			} catch (Exception ex) {
			}
		}
	}
}
