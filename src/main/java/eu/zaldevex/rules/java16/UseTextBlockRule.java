/*
 * Defines the text block rule: its visitor class is ConcatenationVisitor, with a fixed id and a
 * description made of Messages texts, a five-minute estimate and three tags;
 * getRequiredJavaVersion reports Java 15.
 */
package eu.zaldevex.rules.java16;

import eu.zaldevex.i18n.Messages;
import eu.zaldevex.rules.api.AbstractRefactoringRule;
import eu.zaldevex.rules.api.RuleDescription;
import eu.zaldevex.rules.api.Tag;

import java.time.Duration;
import java.util.Arrays;

import org.eclipse.jdt.core.JavaCore;

public class UseTextBlockRule extends AbstractRefactoringRule<ConcatenationVisitor> {

	public static final String RULE_ID = "UseTextBlock"; //$NON-NLS-1$

	public UseTextBlockRule() {
		this.visitorClass = ConcatenationVisitor.class;
		this.id = RULE_ID;
		this.ruleDescription = new RuleDescription(
				Messages.UseTextBlockRule_name,
				Messages.UseTextBlockRule_description,
				Duration.ofMinutes(5),
				Arrays.asList(Tag.JAVA_15,
						Tag.STRING_MANIPULATION,
						Tag.READABILITY));
	}

	@Override
	protected String getRequiredJavaVersion() {
		return JavaCore.VERSION_15;
	}
}
