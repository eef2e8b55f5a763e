/*
 * Binds an H2 data source, an ActiveMQ connection factory, a queue, a topic and two proxied EJB
 * homes into the default JNDI InitialContext. It writes a settings file naming the data source and
 * factory, then checks the ResourceFinder lookups against them. Queues, topics and entity homes
 * are expected to be cached after their first lookup, and each session bean lookup should call
 * create again. An unknown name should fail with ResourceLookupException wrapping the
 * NamingException.
 */
package caldario.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.jms.Queue;
import javax.jms.TopicConnection;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceFinderTest {
    /** A session bean's home as the container generates it: create() gives a new bean. */
    public interface LeagueHome extends EJBHome {
        public EJBObject create();
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A dynamic proxy that answers create with a new proxy EJBObject and every other method with
     * null, so each create call gives a distinct object.
     */
    private static Object proxy(Class type) {
        return Proxy.newProxyInstance(ResourceFinderTest.class.getClassLoader(), new Class[] { type },
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return method.getName().equals("create") ? proxy(EJBObject.class) : null;
                }
            });
    }

    @Test
    public void resourcesComeFromTheJndiContext() throws Exception {
        File settings = temp.newFile("caldario.properties");
        FileWriter writer = new FileWriter(settings);
        // The settings give the JNDI names of the data source and the topic connection factory,
        // which ResourceFinder is expected to read through the caldario.properties file.
        writer.write("datasource=jdbc/league\njms.connectionFactory=jms/factory\n");
        writer.close();
        System.setProperty("caldario.properties", settings.getPath());
        InitialContext context = new InitialContext();
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:league");
        context.bind("jdbc/league", dataSource);
        // An embedded broker inside the VM with persistence off, so the topic connection can start
        // without an external server.
        context.bind("jms/factory", new ActiveMQConnectionFactory("vm://league?broker.persistent=false"));
        context.bind("jms/battles", new ActiveMQQueue("battles"));
        context.bind("jms/results", new ActiveMQTopic("results"));
        // Both names get a home proxy. ejb/League is used as a session bean home and ejb/Robot as
        // an entity home.
        context.bind("ejb/League", proxy(LeagueHome.class));
        context.bind("ejb/Robot", proxy(LeagueHome.class));

        Connection connection = ResourceFinder.getSQLConnection();
        ResultSet rs = connection.createStatement().executeQuery("SELECT 1 + 1");
        rs.next();
        assertEquals(2, rs.getInt(1));
        connection.close();
        TopicConnection topicConnection = ResourceFinder.createTopicConnection();
        topicConnection.start();
        topicConnection.close();

        // Queues, topics and entity homes are looked up once and then kept.
        Queue queue = ResourceFinder.getQueue("jms/battles");
        assertEquals("results", ResourceFinder.getTopic("jms/results").getTopicName());
        EJBHome home = ResourceFinder.lookupEntityHome("ejb/Robot");
        // Unbinding after the first lookups shows whether later lookups still reach JNDI; getting
        // the same instances back means they were cached.
        context.unbind("jms/battles");
        context.unbind("jms/results");
        context.unbind("ejb/Robot");
        assertSame(queue, ResourceFinder.getQueue("jms/battles"));
        assertEquals("results", ResourceFinder.getTopic("jms/results").getTopicName());
        assertSame(home, ResourceFinder.lookupEntityHome("ejb/Robot"));
        // Each lookup of a session bean creates a new one.
        assertNotSame(ResourceFinder.lookupEJB("ejb/League"), ResourceFinder.lookupEJB("ejb/League"));

        try {
            ResourceFinder.lookupEJB("ejb/Unknown");
            fail("an unknown name was found");
        } catch (ResourceLookupException expected) {
            assertEquals("Failed to lookup EJB[ejb/Unknown].", expected.getMessage());
            assertTrue(expected.getCause() instanceof NamingException);
        }
    }
}
