/*
 * Registers an OSGi component whose getRules call builds a new fixed list of five refactoring rule
 * instances each time, one per Java 15/16 language feature rule shown.
 */
package eu.zaldevex.rules.java16;

import java.util.Arrays;
import java.util.List;

import org.osgi.service.component.annotations.Component;

import eu.zaldevex.rules.api.RefactoringRule;
import eu.zaldevex.rules.api.RuleService;

@Component
public class Java16Rules implements RuleService {

	@Override
	public List<RefactoringRule> getRules() {
		return Arrays.asList(
				new UseSwitchExpressionRule(),
				new UsePatternMatchingForInstanceofRule(),
				new UseJavaRecordsRule(),
				new UseTextBlockRule(),
				new ReplaceStringFormatByFormattedRule());
	}

}
