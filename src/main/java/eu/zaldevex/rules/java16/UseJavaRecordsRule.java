/*
 * Binds UseJavaRecordsVisitor to the UseJavaRecords id and its description, with a 20 minute
 * remediation time; AbstractRefactoringRule.apply builds the visitor through its public
 * no-argument constructor.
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
 * Replaces a class that only carries immutable data by a record.
 */
public class UseJavaRecordsRule extends AbstractRefactoringRule<UseJavaRecordsVisitor> {

	public static final String RULE_ID = "UseJavaRecords"; //$NON-NLS-1$

	public UseJavaRecordsRule() {
		this.visitorClass = UseJavaRecordsVisitor.class;
		this.id = RULE_ID;
		this.ruleDescription = new RuleDescription(
				Messages.UseJavaRecordsRule_name,
				Messages.UseJavaRecordsRule_description,
				Duration.ofMinutes(20),
				Arrays.asList(Tag.JAVA_16, Tag.READABILITY));
	}

	@Override
	protected String getRequiredJavaVersion() {
		// Records need 16, so isSatisfiedJavaVersion turns the rule off for 15 and below.
		return JavaCore.VERSION_16;
	}
}
