/*
 * Checks the values beans derive for display. These are robot type names and IO types from a type
 * code, rank shifts and link parameters, a machine's activity window and average times, a league
 * condition's battle type, and a status's division lists and season link.
 */
package caldario.common.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DisplayRulesTest {
    private static RobotVersion robotType(int type) {
        RobotVersion robot = new RobotVersion();
        robot.setRobotType(type);
        return robot;
    }

    @Test
    public void robotTypeNames() {
        assertEquals("Robot", robotType(0x01).getBaseType());
        assertEquals("AdvancedRobot - Droid", robotType(0x12).getBaseType());
        assertArrayEquals(new int[] { 0, 1, 1, 2 }, new int[] { robotType(0x100).getIoType(),
            robotType(0x101).getIoType(), robotType(0x002).getIoType(), robotType(0x102).getIoType() });
    }

    @Test
    public void rankShiftsAndTheirLinks() {
        RobotAchivement achivement = new RobotAchivement(42, 420, 5, 3, 7, 2, 5);
        // The expected shift of 3 matches previous rank 5 minus rank 2. With a previous rank of 0
        // the shift is expected to be 0.
        assertEquals(3, achivement.getRankShift());
        assertEquals(0, new RobotAchivement(42, 420, 5, 3, 7, 2, 0).getRankShift());
        Map expected = new HashMap();
        expected.put("leagueId", "3");
        expected.put("season", "7");
        expected.put("focusRobotId", "42");
        // The link parameters are String values under leagueId, season and focusRobotId only.
        assertEquals(expected, achivement.getSeasonId());

        SeasonRobot robot = new SeasonRobot();
        robot.setPreviousRank(2);
        robot.setRank(6);
        // SeasonRobot's shift is previous rank minus rank, 2 - 6 = -4, and getAbsShift is its
        // size, 4. With a previous rank of 0 the absolute shift is 0.
        assertEquals(-4, robot.getShift());
        assertEquals(4, robot.getAbsShift());
        robot.setPreviousRank(0);
        assertEquals(0, robot.getAbsShift());
    }

    @Test
    public void machineActivityAndAverages() {
        Machine machine = new Machine();
        // 59 and 61 minutes ago fall on either side of a one-hour activity window measured from
        // now.
        machine.setLastPosted(System.currentTimeMillis() - 59 * 60 * 1000);
        assertTrue(machine.getActive());
        machine.setLastPosted(System.currentTimeMillis() - 61 * 60 * 1000);
        assertFalse(machine.getActive());
        machine.setDuelTimeTotal(12000);
        machine.setDuelExecRounds(4);
        machine.setMeleeExecRounds(0);
        machine.setCommunicationTimeTotal(500);
        machine.setCommunicationCount(2);
        // 12000 / 4 rounds / 1000 = 3.0 seconds per duel round. Zero melee rounds give 0 instead
        // of a division by zero. 500 / 2 / 1000 = 0.25 seconds per communication.
        assertEquals(3.0, machine.getAvgDuelSeconds(), 0);
        assertEquals(0, machine.getAvgMeleeSeconds(), 0);
        assertEquals(0.25, machine.getAvgComSeconds(), 0);
    }

    @Test
    public void battleTypeAndDivisionsOfALeague() {
        LeagueCondition condition = new LeagueCondition();
        condition.setGroupingOpponents(2);
        // Two grouping opponents are expected to give a duel and five a melee.
        assertEquals(League.BATTLE_TYPE_DUEL, condition.getBattleType());
        condition.setGroupingOpponents(5);
        assertEquals(League.BATTLE_TYPE_MELEE, condition.getBattleType());

        LeagueStatus status = new LeagueStatus();
        status.setDivisions(2);
        status.setLatestCompletedSeason(4);
        status.setRunningSeason(5);
        // Divisions are numbered from 1 up to the count. The season link uses the latest completed
        // season, 4, not the running one, 5.
        assertArrayEquals(new String[] { "1", "2" }, status.getDivisionValues());
        assertArrayEquals(new String[] { "Division 1", "Division 2" }, status.getDivisionNames());
        assertEquals("4", status.getSeasonId().get("season"));
    }
}
