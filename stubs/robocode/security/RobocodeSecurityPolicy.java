/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.security;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.ProtectionDomain;

/**
 * Answers as the policy it wraps.
 */
public class RobocodeSecurityPolicy extends Policy {
	private final Policy parentPolicy;

	public RobocodeSecurityPolicy(Policy parentPolicy) {
		this.parentPolicy = parentPolicy;
	}

	public PermissionCollection getPermissions(CodeSource codeSource) {
		return parentPolicy.getPermissions(codeSource);
	}

	public PermissionCollection getPermissions(ProtectionDomain domain) {
		return parentPolicy.getPermissions(domain);
	}

	public boolean implies(ProtectionDomain domain, Permission permission) {
		return parentPolicy.implies(domain, permission);
	}

	public void refresh() {
		parentPolicy.refresh();
	}
}
