package eu.zaldevex.rules.java16;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.TextBlock;

import eu.zaldevex.rules.api.ASTNodeUtil;
import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Replaces a concatenation of string literals that holds a line break by a text block with the
 * same value.
 */
public class ConcatenationVisitor extends RuleVisitor implements TextBlockHandler {

	@Override
	public boolean visit(InfixExpression node) {
		List<Expression> operands = new ArrayList<>(List.of(node.getLeftOperand(), node.getRightOperand()));
		operands.addAll(ASTNodeUtil.convertToTypedList(node.extendedOperands(), Expression.class));
		List<StringLiteral> literals = ASTNodeUtil.convertToTypedList(operands, StringLiteral.class);
		if (node.getOperator() != InfixExpression.Operator.PLUS || literals.size() != operands.size()) {
			return true;
		}
		StringBuilder value = new StringBuilder();
		literals.forEach(literal -> value.append(literal.getLiteralValue()));
		String text = value.toString();
		// A closing quote is escaped so that it does not run into the closing delimiter.
		String content = text.replace("\\", "\\\\") //$NON-NLS-1$ //$NON-NLS-2$
			.replaceAll("\"\\z", "\\\\\""); //$NON-NLS-1$ //$NON-NLS-2$
		// The value must survive the text block's stripping of white space, e.g. a trailing space.
		if (!text.contains("\n") || text.contains("\"\"\"") || !content.stripIndent() //$NON-NLS-1$ //$NON-NLS-2$
			.translateEscapes()
			.equals(text)) {
			return true;
		}
		TextBlock textBlock = node.getAST()
			.newTextBlock();
		textBlock.setEscapedValue("\"\"\"\n" + content + "\"\"\""); //$NON-NLS-1$ //$NON-NLS-2$
		this.astRewrite.replace(node, textBlock, null);
		replaceWithTextBlock(node, textBlock);
		return false;
	}
}
