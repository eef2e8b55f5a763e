/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.security;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Passes the input through unchanged.
 */
public class SecureInputStream extends FilterInputStream {
	public SecureInputStream(InputStream in, String name) {
		super(in);
	}
}
