/*
 * Binds ReplaceStringFormatByFormattedVisitor to its id and description:
 * AbstractRefactoringRule.apply creates the visitor through its public no-argument constructor,
 * and the host runs the rule only when isSatisfiedJavaVersion finds the version at least the one
 * returned here.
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
 * Replaces String.format(format, args) by format.formatted(args).
 */
public class ReplaceStringFormatByFormattedRule extends AbstractRefactoringRule<ReplaceStringFormatByFormattedVisitor> {

	public static final String RULE_ID = "ReplaceStringFormatByFormatted"; //$NON-NLS-1$

	public ReplaceStringFormatByFormattedRule() {
		this.visitorClass = ReplaceStringFormatByFormattedVisitor.class;
		this.id = RULE_ID;
		this.ruleDescription = new RuleDescription(
				Messages.ReplaceStringFormatByFormattedRule_name,
				Messages.ReplaceStringFormatByFormattedRule_description,
				Duration.ofMinutes(2),
				Arrays.asList(Tag.JAVA_15, Tag.STRING_MANIPULATION));
	}

	@Override
	protected String getRequiredJavaVersion() {
		// With version 14 the rule is skipped, as String.formatted needs 15.
		return JavaCore.VERSION_15;
	}
}
