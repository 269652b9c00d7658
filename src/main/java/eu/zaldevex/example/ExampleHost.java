package eu.zaldevex.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;

import eu.zaldevex.rules.api.RefactoringEvent;
import eu.zaldevex.rules.api.RefactoringRule;
import eu.zaldevex.rules.java16.Java16Rules;
import eu.zaldevex.rules.java16.UseTextBlockVisitor;

/**
 * Example of the host that loads the rules (an IDE engine, not part of this project): applies the
 * rules to a Java file and prints the result, or with --markers prints the text block markers.
 */
public class ExampleHost {

	public static void main(String[] args) throws Exception {
		boolean markers = args.length > 0 && args[0].equals("--markers"); //$NON-NLS-1$
		int fileIndex = markers ? 1 : 0;
		String source;
		try {
			source = Files.readString(Path.of(args[fileIndex]));
		} catch (IndexOutOfBoundsException | IOException e) {
			System.err.println("usage: ExampleHost [--markers] FILE.java [JAVA_VERSION]"); //$NON-NLS-1$
			System.exit(1);
			return;
		}
		String javaVersion = args.length > fileIndex + 1 ? args[fileIndex + 1] : JavaCore.VERSION_16;
		if (markers) {
			CompilationUnit compilationUnit = parse(source, javaVersion);
			UseTextBlockVisitor visitor = new UseTextBlockVisitor(node -> true);
			visitor.setASTRewrite(ASTRewrite.create(compilationUnit.getAST()));
			compilationUnit.accept(visitor);
			for (RefactoringEvent event : visitor.getMarkerEvents()) {
				System.out.println(String.join(" ", "line " + event.lineNumber(), "offset " + event.offset(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"length " + event.length(), event.name() + ':', event.codePreview())); //$NON-NLS-1$
			}
			return;
		}
		System.out.print(applyRules(source, javaVersion));
	}

	/**
	 * Applies each rule that the Java version allows, one after another, on a fresh parse.
	 */
	public static String applyRules(String source, String javaVersion) throws Exception {
		for (RefactoringRule rule : new Java16Rules().getRules()) {
			if (rule.isSatisfiedJavaVersion(javaVersion)) {
				source = rule.apply(parse(source, javaVersion), source);
			} else {
				System.err.println("skipped " + rule.getId() + ": Java " + javaVersion + " is too old"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return source;
	}

	/**
	 * Parses the source with bindings, at the given Java version.
	 */
	public static CompilationUnit parse(String source, String javaVersion) {
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		Map<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(javaVersion, options);
		parser.setCompilerOptions(options);
		parser.setSource(source.toCharArray());
		parser.setUnitName("Example.java"); //$NON-NLS-1$
		parser.setEnvironment(null, null, null, true);
		parser.setResolveBindings(true);
		return (CompilationUnit) parser.createAST(null);
	}
}
