/*
 * Binds UsePatternMatchingForInstanceofVisitor to its id and description; the name and description
 * come from the Messages fields, and RuleDescription.getRuleId derives a numeric id from the hash
 * code of that name.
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
 * Replaces an instanceof check followed by a cast by a pattern variable.
 */
public class UsePatternMatchingForInstanceofRule extends AbstractRefactoringRule<UsePatternMatchingForInstanceofVisitor> {

	public static final String RULE_ID = "UsePatternMatchingForInstanceof"; //$NON-NLS-1$

	public UsePatternMatchingForInstanceofRule() {
		this.visitorClass = UsePatternMatchingForInstanceofVisitor.class;
		this.id = RULE_ID;
		this.ruleDescription = new RuleDescription(
				Messages.UsePatternMatchingForInstanceofRule_name,
				Messages.UsePatternMatchingForInstanceofRule_description,
				Duration.ofMinutes(2),
				Arrays.asList(Tag.JAVA_16, Tag.READABILITY));
	}

	@Override
	protected String getRequiredJavaVersion() {
		// Type patterns in instanceof are final in 16, so the host skips the rule for older
		// versions.
		return JavaCore.VERSION_16;
	}
}
