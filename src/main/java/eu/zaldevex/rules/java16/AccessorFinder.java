package eu.zaldevex.rules.java16;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

import eu.zaldevex.rules.api.ASTNodeUtil;
import eu.zaldevex.rules.api.ClassRelationUtil;

/**
 * Finds the methods of a class that a record would generate as the accessors of its components.
 */
class AccessorFinder {

	private final List<MethodDeclaration> accessors = new ArrayList<>();

	/**
	 * False when a component has a method of its name without parameters that does more than
	 * return it, as the record's own accessor would clash with it.
	 */
	boolean findAccessors(List<MethodDeclaration> methods, List<SingleVariableDeclaration> parameters) {
		for (SingleVariableDeclaration parameter : parameters) {
			String name = parameter.getName()
				.getIdentifier();
			for (MethodDeclaration method : methods) {
				if (method.getName()
					.getIdentifier()
					.equals(name) && method.parameters()
						.isEmpty()) {
					if (!isAccessor(method, parameter, name)) {
						return false;
					}
					this.accessors.add(method);
				}
			}
		}
		return true;
	}

	/**
	 * True for a body that is only return name; or return this.name; and the component's type.
	 */
	private static boolean isAccessor(MethodDeclaration method, SingleVariableDeclaration parameter, String name) {
		Expression returned = ASTNodeUtil
			.findSingletonListElement(method.getBody()
				.statements(), ReturnStatement.class)
			.map(ReturnStatement::getExpression)
			.orElse(null);
		if (returned == null || !ClassRelationUtil.compareITypeBinding(method.getReturnType2()
			.resolveBinding(),
				parameter.getType()
					.resolveBinding())) {
			return false;
		}
		return returned instanceof SimpleName && ((SimpleName) returned).getIdentifier()
			.equals(name) || RecordCandidateFinder.isFieldAssignment(returned, name);
	}

	List<MethodDeclaration> getAccessors() {
		return this.accessors;
	}
}
