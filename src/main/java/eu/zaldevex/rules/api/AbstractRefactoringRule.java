package eu.zaldevex.rules.api;

import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jface.text.Document;

/**
 * Base of the rules: runs a new instance of the rule's visitor class over a compilation unit and
 * applies the changes it records.
 */
public abstract class AbstractRefactoringRule<T extends RuleVisitor> implements RefactoringRule {

	protected Class<T> visitorClass;
	protected String id;
	protected RuleDescription ruleDescription;

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public RuleDescription getRuleDescription() {
		return this.ruleDescription;
	}

	protected abstract String getRequiredJavaVersion();

	@Override
	public boolean isSatisfiedJavaVersion(String javaVersion) {
		return JavaCore.compareJavaVersions(javaVersion, getRequiredJavaVersion()) >= 0;
	}

	@Override
	public String apply(CompilationUnit compilationUnit, String source) throws Exception {
		T visitor = this.visitorClass.getConstructor()
			.newInstance();
		visitor.setASTRewrite(ASTRewrite.create(compilationUnit.getAST()));
		compilationUnit.accept(visitor);
		Document document = new Document(source);
		// The formatter of new code must know the language features that the rules bring in.
		Map<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(JavaCore.latestSupportedJavaVersion(), options);
		visitor.astRewrite.rewriteAST(document, options)
			.apply(document);
		return document.get();
	}
}
