/*
 * Checks that, for Java 16, the rule rewrites String.format calls into formatted calls on the
 * format argument, and leaves the overload taking a Locale unchanged.
 */
package eu.zaldevex.rules.java16;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import eu.zaldevex.example.ExampleHost;

/**
 * Tests the rule replacing String.format by formatted.
 */
class ReplaceStringFormatByFormattedRuleTest {

	@Test
	void formatBecomesFormatted() throws Exception {
		// A format that is not a literal, such as a + "%s", is wrapped in parentheses so that
		// formatted applies to the whole concatenation.
		assertEquals("""
				class A {
					String a = "%s=%d".formatted("k", 1);
					String b = (a + "%s").formatted(a);
				}
				""", ExampleHost.applyRules("""
				class A {
					String a = String.format("%s=%d", "k", 1);
					String b = String.format(a + "%s", a);
				}
				""", "16")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void localeFormStays() throws Exception {
		String source = """
				class A {
					String a = String.format(java.util.Locale.ROOT, "%d", 1);
				}
				"""; //$NON-NLS-1$
		assertEquals(source, ExampleHost.applyRules(source, "16")); //$NON-NLS-1$
	}
}
