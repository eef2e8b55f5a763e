/*
 * Wraps an EJB home so that session bean instances can be created without knowing the home's
 * concrete interface, by calling its no-argument create method through reflection.
 */
package caldario.common.utils;

import java.lang.reflect.Method;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

public class EJBTag {
    
    private EJBHome home; 
    private Method method; 
    
    public EJBTag(EJBHome home) throws ResourceLookupException {
        try {
            this.home = home; 
            Class clazz = home.getClass();
            // Looked up once on the runtime class and reused on every create call. A home with no
            // public no-argument create fails here.
            method = clazz.getMethod("create");
        } catch(Exception ex) {
            throw new ResourceLookupException("Failed to get creation method from " + home.getClass().getName(), ex); 
        }
    }
    
    public EJBObject create() throws ResourceLookupException {
        try {
            // Each call invokes create again, so each call returns a new bean object.
            return (EJBObject)method.invoke(home);
        } catch(Exception ex) {
            throw new ResourceLookupException("Failed to create EJB from " + home.getClass().getName(), ex); 
        }
    }
}
