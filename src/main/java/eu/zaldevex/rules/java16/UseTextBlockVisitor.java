/*
 * Narrows concatenation analysis to infix expressions that a filter predicate accepts. It also
 * records a marker event for each replaceWithTextBlock call, built from the rule's description and
 * the position of the replaced expression.
 */
package eu.zaldevex.rules.java16;

import java.util.function.Predicate;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.TextBlock;

import eu.zaldevex.rules.api.RefactoringEventBuilder;
import eu.zaldevex.rules.api.RuleDescription;
import eu.zaldevex.rules.api.RuleDescriptionProvider;

public class UseTextBlockVisitor extends ConcatenationVisitor implements RuleDescriptionProvider {

	public static final String RESOLVER_ID = "UseTextBlockResolver"; //$NON-NLS-1$

	private Predicate<ASTNode> filter;
	private RuleDescription ruleConfiguration;

	public UseTextBlockVisitor(Predicate<ASTNode> filter) {
		this.filter = filter;
		// A UseTextBlockRule is created only to take its description; its id, name and text are
		// reused in every marker this visitor builds.
		this.ruleConfiguration = new UseTextBlockRule().getRuleDescription();
	}

	@Override
	public RuleDescription getRuleConfiguration() {
		return ruleConfiguration;
	}

	@Override
	public boolean visit(InfixExpression node) {
		if (filter.test(node)) {
			// For accepted nodes, the base visitor's return value decides whether operands are
			// visited.
			return super.visit(node);
		}
		// Only nodes accepted by the filter are processed; the operands of any other are visited, as
		// they may hold one that it accepts.
		return true;
	}

	@Override
	public void replaceWithTextBlock(InfixExpression node, TextBlock textBlock) {
		int ruleId = ruleConfiguration.getRuleId();
		// The highlight length is the printed length of the text block, while offset and length
		// below cover the whole original concatenation.
		int textBlockLength = textBlock.toString()
			.length();
		int startPosition = node.getStartPosition();
		int length = node.getLength();
		CompilationUnit compilationUnit = getCompilationUnit();
		// The line number comes from the expression's start offset, so a concatenation spread over
		// several lines is reported at its first line.
		int lineNumber = compilationUnit.getLineNumber(node.getStartPosition());
		IJavaElement javaElement = compilationUnit.getJavaElement();
		addMarkerEvent(new RefactoringEventBuilder()
			.withResolver(RESOLVER_ID)
			.withName(ruleConfiguration.getName())
			.withMessage(ruleConfiguration.getDescription())
			.withJavaElement(javaElement)
			.withHighlightLength(textBlockLength)
			.withOffset(startPosition)
			.withCodePreview(textBlock.toString())
			.withLength(length)
			.withRuleId(ruleId)
			.withLineNumber(lineNumber)
			.build());

	}
}
