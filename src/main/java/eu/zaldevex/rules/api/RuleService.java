package eu.zaldevex.rules.api;

import java.util.List;

/**
 * Offers refactoring rules; the host finds its implementations as OSGi components.
 */
public interface RuleService {

	List<RefactoringRule> getRules();
}
