package eu.zaldevex.rules.api;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;

/**
 * Base visitor of the rules: holds the {@link ASTRewrite} that records the changes, the visited
 * compilation unit and the events reported to the host.
 */
public abstract class RuleVisitor extends ASTVisitor {

	protected ASTRewrite astRewrite;
	private CompilationUnit compilationUnit;
	private final List<RefactoringEvent> markerEvents = new ArrayList<>();

	public void setASTRewrite(ASTRewrite astRewrite) {
		this.astRewrite = astRewrite;
	}

	@Override
	public boolean visit(CompilationUnit node) {
		this.compilationUnit = node;
		return true;
	}

	protected CompilationUnit getCompilationUnit() {
		return this.compilationUnit;
	}

	protected void addMarkerEvent(RefactoringEvent event) {
		this.markerEvents.add(event);
	}

	public List<RefactoringEvent> getMarkerEvents() {
		return this.markerEvents;
	}
}
