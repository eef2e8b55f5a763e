/*
 * Checks the three UserSummary comparators by sorting the same three users with each.
 */
package caldario.common.beans;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class UserSummaryTest {
    private static UserSummary user(String loginId, int robotNum, long registDate) {
        UserSummary user = new UserSummary();
        user.setLoginId(loginId);
        user.setRobotNum(robotNum);
        user.setRegistDate(new Date(registDate));
        return user;
    }

    private final UserSummary carol = user("carol", 2, 3000);
    private final UserSummary alice = user("alice", 2, 1000);
    private final UserSummary bob = user("bob", 5, 1000);

    /**
     * Arrays.asList gives a fixed-size list over a new array, which sort reorders in place, so
     * each call starts from the same order.
     */
    private List sorted(Comparator comparator) {
        List users = Arrays.asList(carol, alice, bob);
        users.sort(comparator);
        return users;
    }

    @Test
    public void usersAreListedByNameRobotCountOrRegistration() {
        // Expected orders: by name ascending, by robot count descending, and by registration
        // newest first. Both ties, on robot count and on date, come out in name order.
        assertEquals(Arrays.asList(alice, bob, carol), sorted(new UserSummary.NameComparator()));
        assertEquals(Arrays.asList(bob, alice, carol), sorted(new UserSummary.RobotNumComparator()));
        assertEquals(Arrays.asList(carol, alice, bob), sorted(new UserSummary.RegistDateComparator()));
    }
}
