/*
 * Checks, at the Java 16 level, which nested classes the rule turns into records. One case shows a
 * full conversion, and the other gathers classes that must stay as written.
 */
package eu.zaldevex.rules.java16;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import eu.zaldevex.example.ExampleHost;

/**
 * Tests the rule replacing classes by records.
 */
class UseJavaRecordsRuleTest {

	@Test
	void classBecomesRecord() throws Exception {
		// Point has only final fields, a constructor that assigns each one, and accessors named
		// after them, one of them reading this.y. The expected record keeps sum but drops the
		// constructor, the accessors, equals and hashCode.
		assertEquals("""
				class A {
					private record Point(int x, int y) {
						int sum() {
							return x + y;
						}
					}
				}
				""", ExampleHost.applyRules("""
				class A {
					private class Point {
						private final int x;
						private final int y;

						Point(int x, int y) {
							this.x = x;
							this.y = y;
						}

						int x() {
							return x;
						}

						int y() {
							return this.y;
						}

						int sum() {
							return x + y;
						}

						@Override
						public boolean equals(Object o) {
							return o == this;
						}

						@Override
						public int hashCode() {
							return x;
						}
					}
				}
				""", "16")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void otherClassesStay() throws Exception {
		// None of these is expected to change. A is a public top-level class, NotFinal has a
		// non-final field, ReadsOuter and PassesOuter use the outer field b, and Extended has a
		// subclass.
		String source = """
				public final class A {
					private final int a;

					A(int a) {
						this.a = a;
					}
				}

				class B {
					private int b = 1;

					private static class NotFinal {
						private int c;

						NotFinal(int c) {
							this.c = c;
						}
					}

					private class ReadsOuter {
						private final int d;

						ReadsOuter(int d) {
							this.d = d;
						}

						int sum() {
							return d + b;
						}
					}

					private class PassesOuter {
						private final int f;

						PassesOuter(int f) {
							this.f = f;
						}

						Object create() {
							return new StringBuilder(f + b);
						}
					}

					private static class Extended {
						private final int e;

						Extended(int e) {
							this.e = e;
						}
					}

					private static class Extending extends Extended {
						Extending() {
							super(1);
						}
					}
				}
				"""; //$NON-NLS-1$
		// Equality with the input means the rule made no edit anywhere in the unit.
		assertEquals(source, ExampleHost.applyRules(source, "16")); //$NON-NLS-1$
	}
}
