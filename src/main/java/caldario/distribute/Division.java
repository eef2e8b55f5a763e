/*
 * Holds one accepted division: its spec, a cursor over its battles and the results collected so
 * far. Callers take battles one by one with getNextBattle, resolve their robots with
 * getBattleRobots and record each outcome with addResult, which also has the data manager copy
 * those robots' data to its store area. getResult builds the upload from the spec, the data
 * manager and the collected results, then empties the list.
 */
package caldario.distribute;

import java.io.IOException;
import java.util.LinkedList;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.common.beans.BattleResult;
import caldario.common.beans.BattleSpec;
import caldario.common.beans.RobotVersion;

public class Division {
    private RobotDataManager dataManager = null;
    private BattleDivisionSpec divisionSpec = null;
    /**
     * Index of the next battle to hand out; it only moves forward.
     */
    private int indexBattleSpec = 0;
    private LinkedList results = new LinkedList();

    public static class RobotNotFoundException extends Exception {
        public RobotNotFoundException(int robotId) {
            super("Robot[id:" + robotId + "] is not found.");
        }
    }

    public Division(BattleDivisionSpec divisionSpec, RobotDataManager dataManager) {
        this.divisionSpec = divisionSpec;
        this.dataManager = dataManager;
    }

    public int getRounds() {
        return divisionSpec.getRounds();
    }

    public  int getFieldHeight() {
        return divisionSpec.getFieldHeight();
    }

    public int getFieldWidth() {
        return divisionSpec.getFieldWidth();
    }

    public double getCoolingRate() {
        return divisionSpec.getCoolingRate();
    }

    public int getInactivityTime() {
        return divisionSpec.getInactivityTime();
    }

    /**
     * Returns each battle once, in spec order, and null after the last one.
     */
    public BattleSpec getNextBattle() {
        BattleSpec[] battles = divisionSpec.getBattles();
        if (indexBattleSpec < battles.length) {
            return battles[indexBattleSpec++];
        }
        return null;
    }

    /**
     * Keeps the battle's order: ids [7, 3] give the versions of robot 7 and then robot 3; an id
     * missing from the division's robots throws.
     */
    public RobotVersion[] getBattleRobots(BattleSpec battle) throws RobotNotFoundException {
        int[] robotIds = battle.getRobotId();
        RobotVersion[] robots = divisionSpec.getRobots();
        RobotVersion[] battleRobots = new RobotVersion[robotIds.length];
        for (int i = 0; i < robotIds.length; i++) {
            for (int j = 0; j < robots.length; j++) {
                if (robots[j].getRobotId() == robotIds[i]) {
                    battleRobots[i] = robots[j];
                    break;
                }
            }
            if (battleRobots[i] == null) {
                throw new RobotNotFoundException(robotIds[i]);
            }
        }
        return battleRobots;
    }

    /**
     * Robots are resolved first, so an unknown id throws before the result is recorded.
     */
    public synchronized void addResult(BattleSpec battle, BattleResult result) throws RobotNotFoundException, Exception {
        RobotVersion[] battleRobots = getBattleRobots(battle);
        results.add(result);
        dataManager.copyToStoreArea(battleRobots);
    }

    public synchronized boolean hasResult() {
        return !results.isEmpty();
    }

    /**
     * With no results, setResults gets null; because the list is cleared, a second call right
     * after also yields null results.
     */
    public synchronized BattleDivisionResult getResult() throws IOException {
        BattleDivisionResult result = new BattleDivisionResult();
        result.setLeagueId(divisionSpec.getLeagueId());
        result.setSeason(divisionSpec.getSeason());
        result.setDivision(divisionSpec.getDivision());
        result.setConfirmString(divisionSpec.getConfirmString());
        dataManager.setUploadData(divisionSpec, result);
        if (results.isEmpty()) {
            result.setResults(null);
        } else {
            result.setResults((BattleResult[]) results.toArray(new BattleResult[results.size()]));
        }
        results.clear();
        return result;
    }
}
