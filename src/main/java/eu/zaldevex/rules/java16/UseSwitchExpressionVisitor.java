/*
 * Converts a colon-form switch statement with a default, in which each group returns a value or
 * assigns one variable and breaks, into a single return or assignment of an arrow-form switch
 * expression. visit splits the statements into groups, and findValue extracts each group's value
 * and collects the assignment targets. Only when every group yields a value does visit build the
 * expression and replace the statement through the ASTRewrite.
 */
package eu.zaldevex.rules.java16;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTMatcher;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.BreakStatement;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.SwitchCase;
import org.eclipse.jdt.core.dom.SwitchExpression;
import org.eclipse.jdt.core.dom.SwitchStatement;

import eu.zaldevex.rules.api.ASTNodeUtil;
import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Replaces a switch statement whose groups each assign one and the same variable, or each return,
 * by a switch expression.
 */
public class UseSwitchExpressionVisitor extends RuleVisitor {

	@Override
	public boolean visit(SwitchStatement node) {
		// A group is its labels and the statements up to the next label.
		List<List<Statement>> groups = new ArrayList<>();
		Statement previous = null;
		for (Statement statement : ASTNodeUtil.convertToTypedList(node.statements(), Statement.class)) {
			// Consecutive labels share a group: case 1: case 2: x = a; break; default: x = b;
			// gives two groups.
			if (statement instanceof SwitchCase && !(previous instanceof SwitchCase)) {
				groups.add(new ArrayList<>());
			}
			groups.get(groups.size() - 1)
				.add(statement);
			previous = statement;
		}
		List<SwitchCase> labels = ASTNodeUtil.convertToTypedList(node.statements(), SwitchCase.class);
		// A switch expression must cover every value, which the default ensures here; switches
		// already in arrow form are left as they are.
		if (labels.stream()
			.noneMatch(SwitchCase::isDefault)
				|| labels.stream()
					.anyMatch(SwitchCase::isSwitchLabeledRule)) {
			return true;
		}
		List<Expression> values = new ArrayList<>();
		List<Expression> targets = new ArrayList<>();
		for (List<Statement> group : groups) {
			// Labels open each group, so the body begins after their count.
			List<Statement> body = group.subList(ASTNodeUtil.convertToTypedList(group, SwitchCase.class)
				.size(), group.size());
			values.add(findValue(body, group == groups.get(groups.size() - 1), targets));
		}
		// Skipped when a group gives no value, when returns and assignments mix so that there are
		// fewer targets than groups, or when a target differs structurally from the first, as x
		// and this.x do.
		if (values.contains(null) || !targets.isEmpty() && (targets.size() != groups.size() || !targets.stream()
			.allMatch(target -> target.subtreeMatch(new ASTMatcher(), targets.get(0))))) {
			return true;
		}
		AST ast = node.getAST();
		SwitchExpression switchExpression = ast.newSwitchExpression();
		switchExpression.setExpression(copy(node.getExpression()));
		for (int i = 0; i < groups.size(); i++) {
			SwitchCase switchCase = ast.newSwitchCase();
			switchCase.setSwitchLabeledRule(true);
			List<SwitchCase> groupLabels = ASTNodeUtil.convertToTypedList(groups.get(i), SwitchCase.class);
			// A group with the default label needs no other label.
			if (groupLabels.stream()
				.noneMatch(SwitchCase::isDefault)) {
				// The labels of one group merge into a single case: case 1: case 2: becomes case
				// 1, 2 ->.
				groupLabels.forEach(label -> ASTNodeUtil.convertToTypedList(label.expressions(), Expression.class)
					.forEach(expression -> switchCase.expressions()
						.add(copy(expression))));
			}
			switchExpression.statements()
				.add(switchCase);
			switchExpression.statements()
				.add(ast.newExpressionStatement(copy(values.get(i))));
		}
		Statement replacement;
		// No targets means every group returned, so the switch expression becomes the returned
		// value.
		if (targets.isEmpty()) {
			ReturnStatement returnStatement = ast.newReturnStatement();
			returnStatement.setExpression(switchExpression);
			replacement = returnStatement;
		} else {
			Assignment assignment = ast.newAssignment();
			assignment.setLeftHandSide(copy(targets.get(0)));
			assignment.setRightHandSide(switchExpression);
			replacement = ast.newExpressionStatement(assignment);
		}
		this.astRewrite.replace(node, replacement, null);
		return true;
	}

	/**
	 * The value of a group that is only return value; or name = value; break; (the break may be
	 * left out in the last group), adding name to the targets; else null.
	 */
	private static Expression findValue(List<Statement> body, boolean last, List<Expression> targets) {
		// A bare return; yields null here, which the null check in visit rejects.
		if (body.size() == 1 && body.get(0) instanceof ReturnStatement) {
			return ((ReturnStatement) body.get(0)).getExpression();
		}
		// A labeled break may leave an outer statement, so only a plain break ends the group.
		boolean breaks = body.size() == 2 && body.get(1) instanceof BreakStatement
				&& ((BreakStatement) body.get(1)).getLabel() == null;
		if (!(breaks || last && body.size() == 1) || !(body.get(0) instanceof ExpressionStatement)
				|| !(((ExpressionStatement) body.get(0)).getExpression() instanceof Assignment)) {
			return null;
		}
		Assignment assignment = (Assignment) ((ExpressionStatement) body.get(0)).getExpression();
		// Compound forms such as x += 1 read the old value, so they cannot become a plain yielded
		// value.
		if (assignment.getOperator() != Assignment.Operator.ASSIGN) {
			return null;
		}
		targets.add(assignment.getLeftHandSide());
		return assignment.getRightHandSide();
	}

	private Expression copy(ASTNode node) {
		return (Expression) this.astRewrite.createCopyTarget(node);
	}
}
