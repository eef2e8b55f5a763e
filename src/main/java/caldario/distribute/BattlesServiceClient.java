/*
 * Talks to the remote Battles service for this host, sending the stored hostname and password with
 * every call. Each accepted division spec gets a RobotDataManager, which builds the request for
 * robot data, receives the downloaded data, and is wrapped with the spec in a Division. Results go
 * back either alone through sendResults or together with a request for the next division through
 * sendResultAndGetNextDivision. A null spec from the service means no division is offered, and the
 * methods then return null. All methods are synchronized, so calls on the shared service stub run
 * one at a time.
 */
package caldario.distribute;

import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.distribute.remote.Battles;
import caldario.distribute.remote.BattlesService;
import caldario.distribute.remote.BattlesServiceLocator;
import caldario.common.beans.RobotData;

public class BattlesServiceClient {
    private static Logger logger = Logger.getLogger(BattlesServiceClient.class);
    private String hostname;
    private String password;
    private Battles battles;
    private File robotDataRoot;
    private File robotCacheRoot;

    public BattlesServiceClient(URL endpoint, String hostname, String password, File robotDataRoot, File robotCacheRoot) throws Exception{
        this.hostname = hostname;
        this.password = password;
        BattlesService service = new BattlesServiceLocator();
        battles = service.getBattles(endpoint);
        this.robotDataRoot = robotDataRoot;
        this.robotCacheRoot = robotCacheRoot;
    }

    public synchronized Division getDivision() throws Exception {
        BattleDivisionSpec spec = battles.getNewBattle(hostname, password);
        if (spec == null) {
            return null;
        }
        logger.info("Accepted new division[leagueId:" + spec.getLeagueId() +
                     " season:" + spec.getSeason() +
                     " division:" + spec.getDivision() + "], " +
                      spec.getBattles().length + " battles.");
        RobotDataManager dataManager = new RobotDataManager(robotDataRoot, robotCacheRoot, spec);
        RobotData[] datas = battles.getRobotData(hostname, password, spec.getLeagueId(),
                                                 dataManager.getDownloadRequest());
        dataManager.setDownloadedData(datas);
        return new Division(spec, dataManager);
    }

    /**
     * When results exist they are uploaded with terminated set to false, and the server replies
     * with the next spec in the same call; otherwise only a new division is requested. Note that
     * getResult empties the division's results.
     */
    public synchronized Division sendResultAndGetNextDivision(Division division) throws Exception {
        BattleDivisionSpec spec = null;
        if (division.hasResult()) {
            BattleDivisionResult result = division.getResult();
            result.setTerminated(false);
            spec = battles.setResultsAndGetNextBattle(hostname, password, result);
            if (spec == null) {
                return null;
            }
        } else {
            spec = battles.getNewBattle(hostname, password);
            if (spec == null) {
                return null;
            }
        }
        logger.info("Accepted new division[leagueId:" + spec.getLeagueId() +
                    " season:" + spec.getSeason() +
                    " division:" + spec.getDivision() + "], " +
                    spec.getBattles().length + " battles.");
        RobotDataManager dataManager = new RobotDataManager(robotDataRoot, robotCacheRoot, spec);
        RobotData[] datas = battles.getRobotData(hostname, password, spec.getLeagueId(),
                                                 dataManager.getDownloadRequest());
        dataManager.setDownloadedData(datas);
        return new Division(spec, dataManager);
    }

    /**
     * terminate is passed to the server as the result's terminated flag.
     */
    public synchronized void sendResults(Division division, boolean terminate) throws Exception {
        BattleDivisionResult result = division.getResult();
        result.setTerminated(terminate);
        battles.setResults(hostname, password, result);
    }
}
