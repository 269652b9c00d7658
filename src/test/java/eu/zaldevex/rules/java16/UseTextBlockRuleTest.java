/*
 * Checks the text block rule on concatenated string literals: the rewrite at Java 16, the marker
 * event the visitor records for it, and no change at Java 14.
 */
package eu.zaldevex.rules.java16;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.junit.jupiter.api.Test;

import eu.zaldevex.example.ExampleHost;
import eu.zaldevex.rules.api.RefactoringEvent;

/**
 * Tests the text block rule and its markers.
 */
class UseTextBlockRuleTest {

	/**
	 * The doubled backslashes leave the escape sequences themselves in SOURCE, so s is three Java
	 * literals joined by plus signs.
	 */
	private static final String SOURCE = """
			class A {
				String s = "<p>\\n" + "  \\"hi\\"\\n" + "</p>";
				String t = "a \\n" + "b";
			}
			"""; //$NON-NLS-1$

	@Test
	void concatenationBecomesTextBlock() throws Exception {
		assertEquals("""
				class A {
					String s = \"""
							<p>
							  "hi"
							</p>\""";
					String t = "a \\n" + "b";
				}
				""", ExampleHost.applyRules(SOURCE, "16")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void markerCoversConcatenation() {
		CompilationUnit compilationUnit = ExampleHost.parse(SOURCE, "16"); //$NON-NLS-1$
		// The predicate accepts every node, and an ASTRewrite built on the unit's AST is attached
		// before the traversal starts.
		UseTextBlockVisitor visitor = new UseTextBlockVisitor(node -> true);
		visitor.setASTRewrite(ASTRewrite.create(compilationUnit.getAST()));
		compilationUnit.accept(visitor);
		String preview = "\"\"\"\n<p>\n  \"hi\"\n</p>\"\"\""; //$NON-NLS-1$
		assertEquals(1, visitor.getMarkerEvents()
			.size());
		RefactoringEvent event = visitor.getMarkerEvents()
			.get(0);
		assertEquals(SOURCE.indexOf("\"<p>"), event.offset()); //$NON-NLS-1$
		// The 31 characters span the whole right-hand side from the first quote to the last: 7 for
		// the first literal, 12 for the second, 6 for the third, and 3 for each of the two " + "
		// separators.
		assertEquals(31, event.length());
		assertEquals(2, event.lineNumber());
		assertEquals(preview, event.codePreview());
		assertEquals(preview.length(), event.highlightLength());
	}

	@Test
	void javaBelow15KeepsConcatenation() throws Exception {
		assertEquals(SOURCE, ExampleHost.applyRules(SOURCE, "14")); //$NON-NLS-1$
	}
}
