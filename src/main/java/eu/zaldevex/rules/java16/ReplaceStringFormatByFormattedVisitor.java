/*
 * Rewrites each call to String.format whose first argument is a String into a call of formatted on
 * that argument, keeping the remaining arguments in place; all edits go to the shared ASTRewrite
 * and take effect only when the rule applies it.
 */
package eu.zaldevex.rules.java16;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.TextBlock;

import eu.zaldevex.rules.api.ASTNodeUtil;
import eu.zaldevex.rules.api.ClassRelationUtil;
import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Replaces String.format(format, args) by format.formatted(args); the form taking a Locale stays.
 */
public class ReplaceStringFormatByFormattedVisitor extends RuleVisitor {

	@Override
	public boolean visit(MethodInvocation node) {
		IMethodBinding methodBinding = node.resolveMethodBinding();
		List<Expression> arguments = ASTNodeUtil.convertToTypedList(node.arguments(), Expression.class);
		String stringName = String.class.getName();
		// Needs a resolved binding, the name format, String as the declaring class and a String
		// first argument; String.format(Locale.ROOT, ...) fails the last check and stays.
		if (methodBinding == null || !node.getName()
			.getIdentifier()
			.equals("format") //$NON-NLS-1$
				|| !ClassRelationUtil.isContentOfType(methodBinding.getDeclaringClass(), stringName)
				|| !ClassRelationUtil.isContentOfType(arguments.get(0)
					.resolveTypeBinding(), stringName)) {
			return true;
		}
		AST ast = node.getAST();
		Expression format = arguments.get(0);
		// A move target takes the format out of the argument list, so String.format(f, a, b) ends
		// with a and b as the only arguments.
		Expression receiver = (Expression) this.astRewrite.createMoveTarget(format);
		// Other receivers are wrapped: String.format(a + b, x) becomes (a + b).formatted(x), not a
		// + b.formatted(x).
		if (!(format instanceof StringLiteral || format instanceof TextBlock || format instanceof Name
				|| format instanceof MethodInvocation || format instanceof FieldAccess)) {
			ParenthesizedExpression parenthesized = ast.newParenthesizedExpression();
			parenthesized.setExpression(receiver);
			receiver = parenthesized;
		}
		// The other arguments stay where they are; the format moves in front of the call.
		this.astRewrite.set(node, MethodInvocation.EXPRESSION_PROPERTY, receiver, null);
		this.astRewrite.set(node, MethodInvocation.NAME_PROPERTY, ast.newSimpleName("formatted"), null); //$NON-NLS-1$
		return true;
	}
}
