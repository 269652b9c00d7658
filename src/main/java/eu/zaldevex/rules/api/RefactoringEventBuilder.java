/*
 * Builds a RefactoringEvent step by step: each with method stores one value in its field and
 * returns this builder, so calls chain, and build hands all ten fields to the record's
 * constructor. A field never set stays null or zero in the event. build may be called again, and
 * each call makes a new event from the current values.
 */
package eu.zaldevex.rules.api;

import org.eclipse.jdt.core.IJavaElement;

/**
 * Collects the parts of a {@link RefactoringEvent}.
 */
public class RefactoringEventBuilder {

	private String resolver;
	private String name;
	private String message;
	private IJavaElement javaElement;
	private int highlightLength;
	private int offset;
	private String codePreview;
	private int length;
	private int ruleId;
	private int lineNumber;

	public RefactoringEventBuilder withResolver(String resolver) {
		this.resolver = resolver;
		return this;
	}

	public RefactoringEventBuilder withName(String name) {
		this.name = name;
		return this;
	}

	public RefactoringEventBuilder withMessage(String message) {
		this.message = message;
		return this;
	}

	public RefactoringEventBuilder withJavaElement(IJavaElement javaElement) {
		this.javaElement = javaElement;
		return this;
	}

	public RefactoringEventBuilder withHighlightLength(int highlightLength) {
		this.highlightLength = highlightLength;
		return this;
	}

	public RefactoringEventBuilder withOffset(int offset) {
		this.offset = offset;
		return this;
	}

	public RefactoringEventBuilder withCodePreview(String codePreview) {
		this.codePreview = codePreview;
		return this;
	}

	public RefactoringEventBuilder withLength(int length) {
		this.length = length;
		return this;
	}

	public RefactoringEventBuilder withRuleId(int ruleId) {
		this.ruleId = ruleId;
		return this;
	}

	public RefactoringEventBuilder withLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
		return this;
	}

	/**
	 * The arguments follow the record's component order; the ints highlightLength, offset, length,
	 * ruleId and lineNumber sit apart, so swapping two of them would still compile.
	 */
	public RefactoringEvent build() {
		return new RefactoringEvent(this.resolver, this.name, this.message, this.javaElement, this.highlightLength,
				this.offset, this.codePreview, this.length, this.ruleId, this.lineNumber);
	}
}
