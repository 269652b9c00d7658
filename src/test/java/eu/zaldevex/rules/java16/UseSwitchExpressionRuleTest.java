/*
 * Checks that, for Java 16, a switch statement whose branches all assign one variable, or all
 * return, becomes a switch expression, and that other switches are kept.
 */
package eu.zaldevex.rules.java16;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import eu.zaldevex.example.ExampleHost;

/**
 * Tests the rule replacing switch statements by switch expressions.
 */
class UseSwitchExpressionRuleTest {

	@Test
	void switchBecomesExpression() throws Exception {
		// The stacked labels case 2 and case 3 merge into case 2, 3. The break lines disappear
		// once the assignments are folded into arrow cases.
		assertEquals("""
				class A {
					String m(int k) {
						String s;
						s = switch (k) {
						case 1 -> "one";
						case 2, 3 -> "few";
						default -> "many";
						};
						return switch (k) {
						case 1 -> s;
						default -> s + k;
						};
					}
				}
				""", ExampleHost.applyRules("""
				class A {
					String m(int k) {
						String s;
						switch (k) {
						case 1:
							s = "one";
							break;
						case 2:
						case 3:
							s = "few";
							break;
						default:
							s = "many";
						}
						switch (k) {
						case 1:
							return s;
						default:
							return s + k;
						}
					}
				}
				""", "16")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void otherSwitchesStay() throws Exception {
		// These are kept as is. The first switch falls through from case 1 into default, the
		// second has no default, and the third assigns a in one branch and b in the other.
		String source = """
				class A {
					void m(int k, int a, int b) {
						switch (k) {
						case 1:
							a = 1;
						default:
							a = 2;
						}
						switch (k) {
						case 1:
							a = 1;
							break;
						}
						switch (k) {
						case 1:
							a = 1;
							break;
						default:
							b = 2;
						}
					}
				}
				"""; //$NON-NLS-1$
		assertEquals(source, ExampleHost.applyRules(source, "16")); //$NON-NLS-1$
	}
}
