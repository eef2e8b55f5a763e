/*
 * Shared integer codes and string keys: status values for leagues, seasons, divisions and battles,
 * the two season modes, sort selectors for robot and user listings, and robot type values. Every
 * field is a static final int or String initialised with a constant, so Java inlines the value
 * into each class that reads it, and changing one here needs those classes recompiled.
 */
package caldario.common;

public class Consts {
    public static final int LEAGUE_STATUS_STOPPING = 0;
    public static final int LEAGUE_STATUS_RUNNING = 1;
    public static final int LEAGUE_STATUS_COMPLETED = 2;

    public static final int SEASON_STATUS_STOPPING = 0;
    public static final int SEASON_STATUS_WAITROBOT = 1;
    public static final int SEASON_STATUS_RUNNING = 2;
    public static final int SEASON_STATUS_ALLRESERVED = 3;
    public static final int SEASON_STATUS_COMPLETED = 4;

    public static final int SEASON_MODE_NORMAL = 0;
    public static final int SEASON_MODE_INTERLEAVED = 1;

    public static final int DIVISION_STATUS_WAIT = 0;
    public static final int DIVISION_STATUS_RUNNING = 1;
    public static final int DIVISION_STATUS_COMPLETED = 2;

    public static final int BATTLE_STATUS_WAIT = 0;
    public static final int BATTLE_STATUS_RUNNING = 1;
    public static final int BATTLE_STATUS_COMPLETED = 2;

    public static final String ERRORS = "caldario.errors";
    public static final String SESSION_LOGINUSER = "loginUser";

    /**
     * Robot summary sort selectors skip the value 4, and the user sort selectors reuse 1 and 2, so
     * a sort code alone does not tell which listing it belongs to.
     */
    public static final int ROBOTSUMMARY_SORT_CLASSNAME = 1;
    public static final int ROBOTSUMMARY_SORT_REGISTDATE = 2;
    public static final int ROBOTSUMMARY_SORT_UPDATEDATE = 3;
    public static final int ROBOTSUMMARY_SORT_RANK = 5;

    public static final int USERS_SORT_NAME = 1;
    public static final int USERS_SORT_REGISTDATE = 2;
    public static final int USERS_SORT_ROBOTCOUNT = 6;

    public static final int ROBOTTYPE_ROBOT = 1;
    public static final int ROBOTTYPE_ADVANCED = 2;
    /**
     * ROBOT (1) OR ADVANCED (2) gives 3; the values 1, 2, 16 and 256 each use a separate bit, so
     * TEAM is the only one here that combines two bits.
     */
    public static final int ROBOTTYPE_TEAM = ROBOTTYPE_ROBOT | ROBOTTYPE_ADVANCED;
    public static final int ROBOTTYPE_DROID = 16;
    public static final int ROBOTTYPE_IO = 256;
}
