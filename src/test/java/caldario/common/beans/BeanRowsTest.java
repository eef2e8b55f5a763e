/*
 * Builds single rows with H2 SELECT statements of literal columns whose aliases stand for the
 * league tables' column names. It then checks that each bean's ResultSet constructor reads them,
 * including the values some beans derive. Each test opens a connection to a named in-memory H2
 * database before it runs and closes it afterwards.
 */
package caldario.common.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * League rows, as the central server's queries give them, read into the beans.
 */
public class BeanRowsTest {
    /**
     * Columns of one robot's result, reused by the RobotResult, RankingData and SeasonRobot rows.
     * Their order matches the int array checked for RobotResult.
     */
    private static final String RESULT = "7 AS robot_id, 1234 AS total_score, 800 AS survival, 100 AS last_survivor,"
        + " 200 AS bullet_dmg, 50 AS bullet_dmg_bonus, 30 AS ram_dmg, 10 AS ram_dmg_bonus,"
        + " 6 AS survival_1sts, 3 AS survival_2nds, 1 AS survival_3rds";
    /**
     * Table-qualified aliases, as a join of robots and robot_versions gives them. The
     * robot_versions date is the later of the two, which the Robot check relies on for its update
     * date.
     */
    private static final String ROBOT_DATES = " TIMESTAMP '2024-01-02 03:04:05' AS \"robots.regist_date\","
        + " TIMESTAMP '2024-02-03 04:05:06' AS \"robot_versions.regist_date\", 'fast' AS \"robot_versions.description\"";

    private Connection connection;

    @Before
    public void setUp() throws Exception {
        // H2 drops an in-memory database when its last connection closes, so with tearDown closing
        // the only connection nothing carries over between tests.
        connection = DriverManager.getConnection("jdbc:h2:mem:rows");
    }

    @After
    public void tearDown() throws Exception {
        connection.close();
    }

    /**
     * A SELECT without FROM yields exactly one row. The cursor is moved onto it so the bean
     * constructors can read columns without calling next themselves.
     */
    private ResultSet row(String columns) throws Exception {
        ResultSet rs = connection.createStatement().executeQuery("SELECT " + columns);
        rs.next();
        return rs;
    }

    @Test
    public void leagueMachineAndSeasonRows() throws Exception {
        League league = new League(row("3 AS league_id, 1 AS status, 0 AS league_type, 10 AS season_count,"
            + " 4 AS division_opponents, 2 AS grouping_opponents, 35 AS rounds, 2 AS adjacent_ranks,"
            + " 0.1 AS cooling_rate, 450 AS inactivity_time, 800 AS field_width, 600 AS field_height,"
            + " 1 AS first_season_mode, 8 AS last_season, 9 AS running_season,"
            + " TIMESTAMP '2024-01-02 03:04:05' AS start_date, NULL AS finish_date"));
        assertEquals(3, league.getLeagueId());
        assertEquals(600, league.getFieldHeight());
        assertEquals(0.1, league.getCoolingRate(), 1e-6);
        assertEquals(9, league.getRunningSeason());
        // A NULL finish_date is expected to come back as a Date at time 0, while Season below
        // expects null for the same case.
        assertEquals(0, league.getFinishDate().getTime());
        // The battle type is expected to follow groupingOpponents: 2 gives a duel and 4 a melee,
        // with the stored league_type unchanged.
        assertEquals(League.BATTLE_TYPE_DUEL, league.getBattleType());
        league.setGroupingOpponents(4);
        assertEquals(League.BATTLE_TYPE_MELEE, league.getBattleType());

        Machine machine = new Machine(row("5 AS machine_id, 2 AS user_id, 'node1' AS hostname, NULL AS last_posted,"
            + " 40 AS duel_exec_rounds, 8000 AS duel_time_total, 900 AS duel_time_max, 150 AS duel_recent_time,"
            + " 20 AS melee_exec_rounds, 6000 AS melee_time_total, 700 AS melee_time_max, 250 AS melee_recent_time,"
            + " 12 AS communication_count, 3000 AS communication_time_total, 400 AS communication_time_max,"
            + " 'alice' AS login_id"));
        assertEquals("node1", machine.getHostname());
        // Average duel seconds: 8000 / 40 rounds = 200, and 200 / 1000 = 0.2.
        assertEquals(0.2, machine.getAvgDuelSeconds(), 1e-9);
        assertEquals(400, machine.getCommunicationTimeMax());
        assertEquals("alice", machine.getUserLoginId());
        // A NULL last_posted is expected to make the machine inactive; DisplayRulesTest covers the
        // one-hour edge.
        assertFalse(machine.getActive());

        Season season = new Season(row("3 AS league_id, 9 AS season, 2 AS status, 4 AS divisions, 60 AS battle_count,"
            + " 30 AS completed_battles, 2100 AS round_count, 1050 AS completed_rounds,"
            + " TIMESTAMP '2024-01-02 03:04:05' AS create_date, NULL AS finish_date"));
        assertEquals(30, season.getCompletedBattles());
        assertEquals(1050, season.getCompletedRounds());
        assertNull(season.getFinishDate());

        // The columns carry no aliases, so Throughput has to read them by position. getFrom is
        // expected to be one hour, 3600000 ms, before the record date.
        Throughput throughput = new Throughput(row("TIMESTAMP '2024-01-02 03:04:05', 6, 420"));
        assertEquals(6, throughput.getActiveServers());
        assertEquals(420, throughput.getExecRounds());
        assertEquals(throughput.getRecordDate() - 3600000L, throughput.getFrom());
    }

    @Test
    public void robotAndResultRows() throws Exception {
        // The name is expected to be the class name after its last dot. Description and update
        // date come from the robot_versions columns in ROBOT_DATES.
        Robot robot = new Robot(row("7 AS \"robots.robot_id\", '1.2' AS \"robots.current_version\","
            + " 2 AS \"robots.user_id\", 'sample.Walker' AS \"robots.class_name\"," + ROBOT_DATES));
        assertEquals(7, robot.getRobotId());
        assertEquals("Walker", robot.getName());
        assertEquals("fast", robot.getDescription());
        assertTrue(robot.getUpdateDate().after(robot.getRegistDate()));

        RobotVersion version = new RobotVersion(row("70 AS robot_version_id, 7 AS robot_id, '1.2' AS version,"
            + " 12 AS download, TIMESTAMP '2024-01-02 03:04:05' AS regist_date, 'sample.Walker_1.2.jar' AS jar_file,"
            + " 'http://example.org/' AS url, 'fast' AS description, 'sample.Walker' AS class_name, 18 AS robot_type"));
        assertEquals(70, version.getRobotVersionId());
        assertEquals("sample.Walker_1.2.jar", version.getJarFile());
        // robot_type 18 is 0x12, the same code DisplayRulesTest maps to this base type name.
        assertEquals("AdvancedRobot - Droid", version.getBaseType());

        RobotResult result = new RobotResult(row(RESULT));
        assertArrayEquals(new int[] { 7, 1234, 800, 100, 200, 50, 30, 10, 6, 3, 1 }, new int[] {
            result.getRobotId(), result.getScore(), result.getSurvival(), result.getLastSurvivorBonus(),
            result.getBulletDamage(), result.getBulletDamageBonus(), result.getRamDamage(),
            result.getRamDamageBonus(), result.getFirsts(), result.getSeconds(), result.getThirds() });

        // RankingData reads the same result columns as RobotResult plus league, season, version
        // and class columns.
        RankingData ranking = new RankingData(row(RESULT
            + ", 3 AS league_id, 9 AS season, '1.2' AS version, 'sample.Walker' AS class_name, 70 AS robot_version_id"));
        assertEquals(1234, ranking.getScore());
        assertEquals(70, ranking.getRobotVersionId());
        assertEquals("sample.Walker", ranking.getClassName());

        SeasonRobot seasonRobot = new SeasonRobot(row("3 AS league_id, 9 AS season, 70 AS robot_version_id,"
            + " 2 AS division, 4 AS rank, 6 AS previous_rank, '1.2' AS version, 'sample.Walker' AS class_name, "
            + RESULT));
        // robot_id comes from RESULT. The shift is previous_rank minus rank, 6 - 4 = 2.
        assertEquals(7, seasonRobot.getRobotId());
        assertEquals(2, seasonRobot.getShift());
        assertEquals(10, seasonRobot.getRamDmgBonus());
        // A row without any average-rank column is expected to give -1.
        assertEquals(-1, seasonRobot.getAv_Rank(), 0);

        LeagueFinalRobot finalRobot = new LeagueFinalRobot(row("3 AS league_id, 7 AS robot_id, 70 AS robot_version_id,"
            + " 'sample.Walker' AS class_name, '1.2' AS version, 0.75 AS av_survival_rate"));
        assertEquals(0.75, finalRobot.getAvSurvivalRate(), 0);
        // The link parameters hold the robot id as a String, not an Integer.
        assertEquals("7", finalRobot.getLeagueRobotId().get("robotId"));
        finalRobot.setRobots(new SeasonRobot[] { seasonRobot });
        LeagueFinalResult finalResult = new LeagueFinalResult();
        finalResult.setRobots(new LeagueFinalRobot[] { finalRobot });
        // A Java serialization round trip of the nested result. It checks that the final result,
        // its robots and their season robots all serialize and keep their values.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(finalResult);
        finalResult = (LeagueFinalResult) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(70, finalResult.getRobots()[0].getRobots()[0].getRobotVersionId());

        RobotAchivement achivement = new RobotAchivement(row("3 AS \"robot_achivements.league_id\","
            + " 7 AS \"robot_achivements.robot_id\", 9 AS \"robot_achivements.season\", 2 AS \"robot_achivements.user_id\","
            + " 70 AS \"robot_achivements.robot_version_id\", 4 AS \"robot_achivements.rank\","
            + " NULL AS \"robot_achivements.previous_rank\""));
        assertEquals(4, achivement.getRank());
        // With a NULL previous_rank the rank shift is expected to be 0 rather than 0 minus the
        // rank.
        assertEquals(0, achivement.getRankShift());

        User user = new User(row("2 AS \"users.user_id\", 'alice' AS \"users.login_id\", 1 AS \"users.user_type\","
            + " TIMESTAMP '2024-01-02 03:04:05' AS \"users.regist_date\", 'alice@example.org' AS \"users.email\","
            + " 1 AS \"users.admin\", 'robots' AS \"users.description\""));
        assertEquals("alice", user.getLoginId());
        assertEquals("alice@example.org", user.getEmail());
        assertTrue(user.isAdmin());
        // No password column is selected, and the bean is expected to leave the password null.
        assertNull(user.getPassword());
    }
}
