/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.security;

import java.io.PrintStream;

/**
 * Passes the output through unchanged.
 */
public class SecurePrintStream extends PrintStream {
	public SecurePrintStream(PrintStream out, boolean autoFlush, String name) {
		super(out, autoFlush);
	}
}
