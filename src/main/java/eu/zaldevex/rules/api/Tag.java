package eu.zaldevex.rules.api;

/**
 * Tags that group the rules.
 */
public enum Tag {
	JAVA_14,
	JAVA_15,
	JAVA_16,
	STRING_MANIPULATION,
	READABILITY
}
