/*
 * Ties the switch-expression visitor to an id, a description and a Java 14 minimum, from which
 * AbstractRefactoringRule builds a visitor per call and decides whether the rule runs.
 */
package eu.zaldevex.rules.java16;

import eu.zaldevex.i18n.Messages;
import eu.zaldevex.rules.api.AbstractRefactoringRule;
import eu.zaldevex.rules.api.RuleDescription;
import eu.zaldevex.rules.api.Tag;

import java.time.Duration;
import java.util.Arrays;

import org.eclipse.jdt.core.JavaCore;

/**
 * Replaces a switch statement that gives one value by a switch expression.
 */
public class UseSwitchExpressionRule extends AbstractRefactoringRule<UseSwitchExpressionVisitor> {

	public static final String RULE_ID = "UseSwitchExpression"; //$NON-NLS-1$

	public UseSwitchExpressionRule() {
		// apply creates a new instance through this class's public no-argument constructor on each
		// call.
		this.visitorClass = UseSwitchExpressionVisitor.class;
		this.id = RULE_ID;
		this.ruleDescription = new RuleDescription(
				Messages.UseSwitchExpressionRule_name,
				Messages.UseSwitchExpressionRule_description,
				Duration.ofMinutes(5),
				Arrays.asList(Tag.JAVA_14, Tag.READABILITY));
	}

	@Override
	protected String getRequiredJavaVersion() {
		// Compared against the host's version: "16" passes, "11" is skipped.
		return JavaCore.VERSION_14;
	}
}
