package eu.zaldevex.rules.java16;

import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Visitor of UseJavaRecordsRule.
 */
public class UseJavaRecordsVisitor extends RuleVisitor {
}
