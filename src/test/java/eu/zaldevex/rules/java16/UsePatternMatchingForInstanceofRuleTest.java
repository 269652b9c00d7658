/*
 * Checks that, for Java 16, an instanceof test followed by a cast of the same variable to the same
 * type becomes a pattern binding, and that near misses are left alone.
 */
package eu.zaldevex.rules.java16;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import eu.zaldevex.example.ExampleHost;

/**
 * Tests the rule replacing instanceof and cast by a pattern.
 */
class UsePatternMatchingForInstanceofRuleTest {

	@Test
	void castBecomesPattern() throws Exception {
		// The declaration holding the cast is removed, and its variable name moves into the
		// instanceof as the pattern binding.
		assertEquals("""
				class A {
					int m(Object o, Object p) {
						if (o instanceof String s) {
							return s.length();
						}
						if (p instanceof Integer i) {
							return i;
						}
						return 0;
					}
				}
				""", ExampleHost.applyRules("""
				class A {
					int m(Object o, Object p) {
						if (o instanceof String) {
							String s = (String) o;
							return s.length();
						}
						if (p instanceof Integer) {
							Integer i = (Integer) p;
							return i;
						}
						return 0;
					}
				}
				""", "16")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void otherTypeOrVariableStays() throws Exception {
		// The first cast targets CharSequence rather than the tested type, and the second casts p
		// while o is the one tested.
		String source = """
				class A {
					void m(Object o, Object p) {
						if (o instanceof String) {
							CharSequence s = (CharSequence) o;
						}
						if (o instanceof String) {
							String s = (String) p;
						}
					}
				}
				"""; //$NON-NLS-1$
		assertEquals(source, ExampleHost.applyRules(source, "16")); //$NON-NLS-1$
	}
}
