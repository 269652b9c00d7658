package eu.zaldevex.rules.api;

import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * A refactoring rule as the host calls it.
 */
public interface RefactoringRule {

	String getId();

	RuleDescription getRuleDescription();

	boolean isSatisfiedJavaVersion(String javaVersion);

	/**
	 * Rewrites the source of the given compilation unit, which was parsed from it, and returns the
	 * new source.
	 */
	String apply(CompilationUnit compilationUnit, String source) throws Exception;
}
