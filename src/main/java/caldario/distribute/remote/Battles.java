package caldario.distribute.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.common.beans.DownloadFiles;
import caldario.common.beans.RobotData;

/**
 * The Battles service of the league's central server, as a battle node calls it.
 */
public interface Battles extends Remote {
    /** Gives a new division to run, or null when there is no work. */
    public BattleDivisionSpec getNewBattle(String hostname, String password) throws RemoteException;

    /**
     * Returns the robot data behind the given download files of one league; like every operation,
     * it carries the node's hostname and password.
     */
    public RobotData[] getRobotData(String hostname, String password, int leagueId, DownloadFiles[] files) throws RemoteException;

    /** Registers the results and gives the next division, or null when there is no work. */
    public BattleDivisionSpec setResultsAndGetNextBattle(String hostname, String password, BattleDivisionResult result) throws RemoteException;

    /**
     * Registers the results without asking for another division, so no work is handed out.
     */
    public void setResults(String hostname, String password, BattleDivisionResult result) throws RemoteException;
}
