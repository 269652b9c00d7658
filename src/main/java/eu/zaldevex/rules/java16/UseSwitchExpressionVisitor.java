package eu.zaldevex.rules.java16;

import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Visitor of UseSwitchExpressionRule.
 */
public class UseSwitchExpressionVisitor extends RuleVisitor {
}
