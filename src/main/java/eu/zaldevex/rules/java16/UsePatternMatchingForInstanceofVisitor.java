package eu.zaldevex.rules.java16;

import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Visitor of UsePatternMatchingForInstanceofRule.
 */
public class UsePatternMatchingForInstanceofVisitor extends RuleVisitor {
}
