/*
 * Finds JNDI-bound resources through one shared InitialContext: a DataSource, a JMS connection
 * factory, queues, topics, session bean homes and entity homes. Every lookup runs through a
 * class-level synchronized method that uses the lazily built context. Each kind of resource is
 * cached in a static field or map after its first successful lookup. A failed lookup caches
 * nothing, so the next call tries again. Naming, JMS, SQL and property failures are wrapped in
 * ResourceLookupException.
 */
package caldario.common.utils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

import caldario.common.Env;
import caldario.common.PropertyException;

/**
 * JNDI 経由でリソースを検索するメソッドを提供するクラス
 */
public class ResourceFinder {
    private static Logger logger = Logger.getLogger(ResourceFinder.class);
    /**
     * Lazily filled once; a naming context is not safe for concurrent use, so every lookup on it
     * runs through the synchronized lookup method.
     */
    private static Context context = null;
    /**
     * The DataSource and the JMS factory are cached unsynchronized; a duplicate lookup is
     * possible but the result is only a resource handle.
     */
    static private DataSource ds = null;
    static private Map queues = new HashMap();
    static private Map topics = new HashMap();
    static private Map ejbHomes = new HashMap();
    static private Map entityHomes = new HashMap();
    static private ConnectionFactory factory = null;
    
    /**
     * Shares the class monitor with lookup, so creating the context and running lookups never
     * overlap.
     */
    private static synchronized Context getContext() throws NamingException {
        if( context == null ) {
            context = new InitialContext();
        }
        return context;
    }

    /**
     * Because the method is static and synchronized, lookups for different resource kinds also run
     * one at a time, even when their map locks differ.
     */
    private static synchronized Object lookup(Context ctx, String name) throws NamingException {
        return ctx.lookup(name);
    }
    
    /**
     * DataSource から SQL Connection を取得する。
     *
     * @return Connection オブジェクト。
     * @throws ResourceLookupException
     */
    public static Connection getSQLConnection() throws ResourceLookupException {
        try{
            if(ds == null) {
                Context ctx = getContext();
                // The JNDI name comes from the "datasource" property, read only on the first
                // successful call. A value of the wrong type throws ClassCastException, which is
                // not wrapped.
                ds = (DataSource)lookup(ctx, Env.getString("datasource"));
            }
            // Returns a new Connection on each call, which the caller owns and must close.
            return ds.getConnection();
        }catch(NamingException ex) {
            throw new ResourceLookupException("Failed to lookup DataSource", ex);
        }catch(SQLException ex) {
            throw new ResourceLookupException("Failed to get database connection", ex);
        }catch(PropertyException ex) {
            throw new ResourceLookupException("Failed to get properties", ex);
        }
    }
    
    /**
     * JMS TopicConnection を作成する。
     *
     * @return TopicConnection オブジェクト。
     * @throws ResourceLookupException
     */
    public static TopicConnection createTopicConnection() throws ResourceLookupException {
        try{
            // The cached factory must actually be a TopicConnectionFactory, or this cast throws
            // ClassCastException.
            TopicConnectionFactory factory = (TopicConnectionFactory)getConnectionFactory();
            return factory.createTopicConnection();
        }catch(JMSException ex) {
            throw new ResourceLookupException("Failed to create TopicConnection.", ex);
        }
    }
    
    /**
     * Not synchronized, so concurrent first calls may each look up the factory, and the last one
     * stored wins.
     */
    private static ConnectionFactory getConnectionFactory() throws ResourceLookupException {
        if(factory != null) return factory;
        try{
            Context ctx = getContext();
            factory = (ConnectionFactory)lookup(ctx, Env.getString("jms.connectionFactory"));
            return factory;
        }catch(NamingException ex) {
            throw new ResourceLookupException("Failed to lookup JMS connection factory.", ex);
        }catch(PropertyException ex) {
            throw new ResourceLookupException("Failed to get property.", ex);
        }
    }
    
    /**
     * JMS Queue オブジェクトを取得する。
     *
     * @param name JNDI 名。
     * @return Queue オブジェクト。
     * @throws ResourceLookupException
     */
    public static Queue getQueue(String name) throws ResourceLookupException {
        try{
            // The map lock is held across the lookup, so each name is looked up once even under
            // concurrent first calls.
            synchronized(queues) {
                Queue queue = (Queue)queues.get(name);
                if(queue == null) {
                    queue = (Queue)lookup(getContext(), name);
                    queues.put(name, queue);
                }
                return queue;
            }
        }catch(NamingException ex) {
            throw new ResourceLookupException("Failed to lookup Queue[" + name + "].", ex);
        }
    }
    
    /**
     * JMS Topic オブジェクトを取得する。
     *
     * @param name JNDI 名。
     * @return Topic オブジェクト。
     * @throws ResourceLookupException
     */
    public static Topic getTopic(String name) throws ResourceLookupException {
        try{
            // Follows the same caching and locking rule as queues, kept in a separate map.
            synchronized(topics) {
                Topic topic = (Topic)topics.get(name);
                if(topic == null) {
                    topic = (Topic)lookup(getContext(), name);
                    topics.put(name, topic);
                }
                return topic;
            }
        }catch(NamingException ex) {
            throw new ResourceLookupException("Failed to lookup Topic[" + name + "].", ex);
        }
    }
    
    /**
     * Session Bean を構築する。
     *
     * @param name JNDI 名。
     * @throws ResourceLookupException
     * @return EJBObject インスタンス。
     */
    public static EJBObject lookupEJB(String name) throws ResourceLookupException {
        EJBTag tag;
        synchronized(ejbHomes) {
            tag = (EJBTag)ejbHomes.get(name);
            // The cached tag holds both the home and its create method. A failure in building the
            // tag leaves the map unchanged.
            if(tag == null) {
                try{
                    Context ctx = getContext();
                    EJBHome home = (EJBHome)lookup(ctx, name);
                    tag = new EJBTag(home);
                    ejbHomes.put(name, tag);
                }catch(NamingException ex) {
                    throw new ResourceLookupException("Failed to lookup EJB[" + name + "].", ex);
                }
            }
        }
        // Runs outside the lock, so the home is shared but each call gets a new bean instance from
        // create.
        return tag.create();
    }
    
    /**
     * Unlike lookupEJB, returns the cached home itself and creates no instance. A name bound to a
     * non-EJBHome object throws ClassCastException.
     */
    public static EJBHome lookupEntityHome(String name) throws ResourceLookupException {
        EJBHome home = null;
        synchronized(entityHomes) {
            home = (EJBHome)entityHomes.get(name);
            if(home == null) {
                try{
                    home = (EJBHome)lookup(getContext(), name);
                    entityHomes.put(name, home);
                }catch(NamingException ex) {
                    throw new ResourceLookupException("Failed to lookup entity home[" + name + "].", ex);
                }
            }
        }
        return home;
    }
}
