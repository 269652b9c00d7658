package eu.zaldevex.rules.java16;

import java.util.Optional;

import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;

import eu.zaldevex.rules.api.ASTNodeUtil;

/**
 * checks the access levels of a {@link TypeDeclaration} and of its enclosing
 * types
 *
 */
class AccessibilityChecker {

	/**
	 * Levels run from most to least restrictive, so Math.min over the chain gives the tightest
	 * access.
	 */
	static final int PRIVATE_LEVEL = 0;
	static final int PACKAGE_LEVEL = 1;
	static final int PROTECTED_LEVEL = 2;
	static final int PUBLIC_LEVEL = 3;
	
	private AbstractTypeDeclaration enclosingType;

	/**
	 * True if the type or an enclosing type is private, or the tightest level is package, e.g. a
	 * public type in a package-private class gives PACKAGE_LEVEL. False only when all are protected
	 * or public.
	 */
	boolean isInaccessibleOutsidePackage(TypeDeclaration typeDeclaration) {
		int lowestLevel = getAccessLevel(typeDeclaration);
		if (lowestLevel == PRIVATE_LEVEL) {
			return true;
		}

		AbstractTypeDeclaration parentType = ASTNodeUtil.getSpecificAncestor(typeDeclaration,
				AbstractTypeDeclaration.class);
		while (parentType != null) {
			int parentLevel = getAccessLevel(parentType);
			lowestLevel = Math.min(lowestLevel, parentLevel);
			// a private enclosing type is stored
			if (parentLevel == PRIVATE_LEVEL) {
				// Set only for a private enclosing type, not when the analyzed type itself is
				// private.
				this.enclosingType = parentType;
				return true;
			}

			parentType = ASTNodeUtil.getSpecificAncestor(parentType, AbstractTypeDeclaration.class);
		}
		// package-private level somewhere in the chain
		if (lowestLevel < PROTECTED_LEVEL) {
			return true;
		}
		
		return false;
	}

	private static int getAccessLevel(BodyDeclaration bodyDeclaration) {
		int modifier = bodyDeclaration.getModifiers();
		if (Modifier.isPrivate(modifier)) {
			return PRIVATE_LEVEL;
		} else if (Modifier.isProtected(modifier)) {
			return PROTECTED_LEVEL;
		} else if (Modifier.isPublic(modifier)) {
			return PUBLIC_LEVEL;
		} else {
			return PACKAGE_LEVEL;
		}
	}

	Optional<AbstractTypeDeclaration> getEnclosingType() {
		return Optional.ofNullable(this.enclosingType);
	}
}
