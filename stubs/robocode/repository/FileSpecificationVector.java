/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.repository;

import java.util.Vector;

public class FileSpecificationVector extends Vector<FileSpecification> {
}
