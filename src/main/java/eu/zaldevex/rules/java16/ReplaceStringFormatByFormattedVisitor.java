package eu.zaldevex.rules.java16;

import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Visitor of ReplaceStringFormatByFormattedRule.
 */
public class ReplaceStringFormatByFormattedVisitor extends RuleVisitor {
}
