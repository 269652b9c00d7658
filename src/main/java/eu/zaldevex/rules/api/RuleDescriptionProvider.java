package eu.zaldevex.rules.api;

/**
 * Gives the description of the rule whose events an object reports.
 */
public interface RuleDescriptionProvider {

	RuleDescription getRuleConfiguration();
}
