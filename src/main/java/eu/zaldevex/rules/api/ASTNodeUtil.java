package eu.zaldevex.rules.api;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.BreakStatement;
import org.eclipse.jdt.core.dom.ContinueStatement;
import org.eclipse.jdt.core.dom.LabeledStatement;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.StructuralPropertyDescriptor;

/**
 * Helpers for finding and filtering AST nodes.
 */
public class ASTNodeUtil {

	/**
	 * The nearest ancestor of the given type, never the node itself, or null.
	 */
	public static <T extends ASTNode> T getSpecificAncestor(ASTNode node, Class<T> type) {
		ASTNode parent = node.getParent();
		while (parent != null && !type.isInstance(parent)) {
			parent = parent.getParent();
		}
		return type.cast(parent);
	}

	public static <T> List<T> convertToTypedList(List<?> list, Class<T> type) {
		return list.stream()
			.filter(type::isInstance)
			.map(type::cast)
			.collect(Collectors.toList());
	}

	/**
	 * The element if the list holds exactly one and it is of the given type.
	 */
	public static <T> Optional<T> findSingletonListElement(List<?> list, Class<T> type) {
		return list.size() == 1 ? convertToTypedList(list, type).stream()
			.findFirst() : Optional.empty();
	}

	/**
	 * True for a statement label, which refers to nothing outside.
	 */
	public static boolean isSafeName(SimpleName name) {
		StructuralPropertyDescriptor location = name.getLocationInParent();
		return location == LabeledStatement.LABEL_PROPERTY || location == BreakStatement.LABEL_PROPERTY
				|| location == ContinueStatement.LABEL_PROPERTY;
	}
}
