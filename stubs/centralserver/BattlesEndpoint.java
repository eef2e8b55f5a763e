/* Stand-in for the league's central server: the class that its Battles SOAP service calls. */
package centralserver;

import java.rmi.RemoteException;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.common.beans.DownloadFiles;
import caldario.common.beans.RobotData;
import caldario.distribute.remote.Battles;

/**
 * Axis makes one of these for each call and reads its bytecode for the parameter names, so it
 * only hands the call on to the running CentralServer.
 */
public class BattlesEndpoint implements Battles {
    public BattleDivisionSpec getNewBattle(String hostname, String password) throws RemoteException {
        return CentralServer.running.getNewBattle(hostname, password);
    }

    public RobotData[] getRobotData(String hostname, String password, int leagueId, DownloadFiles[] files) throws RemoteException {
        return CentralServer.running.getRobotData(hostname, password, leagueId, files);
    }

    public BattleDivisionSpec setResultsAndGetNextBattle(String hostname, String password, BattleDivisionResult result) throws RemoteException {
        return CentralServer.running.setResultsAndGetNextBattle(hostname, password, result);
    }

    public void setResults(String hostname, String password, BattleDivisionResult result) throws RemoteException {
        CentralServer.running.setResults(hostname, password, result);
    }
}
