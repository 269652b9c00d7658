package eu.zaldevex.rules.api;

import org.eclipse.jdt.core.IJavaElement;

/**
 * A change that a rule reports to the host as a marker; built by {@link RefactoringEventBuilder}.
 */
public record RefactoringEvent(String resolver, String name, String message, IJavaElement javaElement,
		int highlightLength, int offset, String codePreview, int length, int ruleId, int lineNumber) {
}
