package eu.zaldevex.rules.java16;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.RecordDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

import eu.zaldevex.rules.api.ClassRelationUtil;
import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Replaces a class that a record can stand for, as RecordCandidateFinder decides, by that record.
 */
public class UseJavaRecordsVisitor extends RuleVisitor {

	@Override
	public boolean visit(TypeDeclaration node) {
		int modifiers = node.getModifiers();
		if (node.isInterface() || node.getSuperclassType() != null || Modifier.isAbstract(modifiers)) {
			return true;
		}
		RecordCandidate candidate = new RecordCandidateFinder().findCandidate(node)
			.orElse(null);
		AccessibilityChecker accessibilityChecker = new AccessibilityChecker();
		if (candidate == null || !accessibilityChecker.isInaccessibleOutsidePackage(node)) {
			return true;
		}
		// A record is final: a class that is not must be private and extended by no type here.
		if (!Modifier.isFinal(modifiers) && (!Modifier.isPrivate(modifiers) && accessibilityChecker.getEnclosingType()
			.isEmpty() || isExtended(node.resolveBinding()))) {
			return true;
		}
		if (!node.isPackageMemberTypeDeclaration() && !Modifier.isStatic(modifiers)) {
			OuterReferenceVisitor outerReferenceVisitor = new OuterReferenceVisitor(getCompilationUnit(), node);
			node.accept(outerReferenceVisitor);
			if (outerReferenceVisitor.hasOuterReference()) {
				return true;
			}
		}
		AST ast = node.getAST();
		RecordDeclaration recordDeclaration = ast.newRecordDeclaration();
		recordDeclaration.setName(ast.newSimpleName(node.getName()
			.getIdentifier()));
		if (node.getJavadoc() != null) {
			recordDeclaration.setJavadoc((Javadoc) copy(node.getJavadoc()));
		}
		for (Object modifier : node.modifiers()) {
			if (!(modifier instanceof Modifier && (((Modifier) modifier).isStatic() || ((Modifier) modifier).isFinal()))) {
				recordDeclaration.modifiers()
					.add(copy((ASTNode) modifier));
			}
		}
		node.typeParameters()
			.forEach(typeParameter -> recordDeclaration.typeParameters()
				.add(copy((ASTNode) typeParameter)));
		node.superInterfaceTypes()
			.forEach(superInterface -> recordDeclaration.superInterfaceTypes()
				.add(copy((ASTNode) superInterface)));
		// Components are declared afresh, as a parameter's modifiers, such as final, are not allowed.
		for (SingleVariableDeclaration parameter : candidate.getParameters()) {
			SingleVariableDeclaration component = ast.newSingleVariableDeclaration();
			component.setType((Type) copy(parameter.getType()));
			component.setVarargs(parameter.isVarargs());
			component.setName(ast.newSimpleName(parameter.getName()
				.getIdentifier()));
			recordDeclaration.recordComponents()
				.add(component);
		}
		// Fields and initializers are copied as nodes: the rewrite formats a copy of them as an
		// instance member, which a record can't hold, and would leave the record unformatted.
		candidate.getMembers()
			.forEach(member -> recordDeclaration.bodyDeclarations()
				.add(member instanceof MethodDeclaration ? copy(member) : ASTNode.copySubtree(ast, member)));
		this.astRewrite.replace(node, recordDeclaration, null);
		return true;
	}

	/**
	 * True when a class of this compilation unit, anonymous ones too, extends the given type.
	 */
	private boolean isExtended(ITypeBinding typeBinding) {
		List<ITypeBinding> superclasses = new ArrayList<>();
		getCompilationUnit().accept(new ASTVisitor() {
			@Override
			public boolean visit(TypeDeclaration node) {
				superclasses.add(node.resolveBinding()
					.getSuperclass());
				return true;
			}

			@Override
			public boolean visit(AnonymousClassDeclaration node) {
				superclasses.add(node.resolveBinding()
					.getSuperclass());
				return true;
			}
		});
		return superclasses.stream()
			.anyMatch(superclass -> superclass != null
					&& ClassRelationUtil.compareITypeBinding(superclass.getErasure(), typeBinding));
	}

	private ASTNode copy(ASTNode node) {
		return this.astRewrite.createCopyTarget(node);
	}
}
