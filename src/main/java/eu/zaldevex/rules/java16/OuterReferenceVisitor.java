/*
 * Walks the body of a type declaration and records whether anything in it needs an instance of an
 * enclosing type. The constructor resolves qualified erasure names for the type, for every
 * enclosing type, and for the non-Object ancestors of those enclosing types. The visit methods
 * then check qualified this, super calls, instance creations and names against these names. Each
 * visit overwrites the one referencesOuter flag, and preVisit2 blocks all later visits once it is
 * true. So hasOuterReference gives the answer after the node has accepted this visitor.
 */
package eu.zaldevex.rules.java16;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.SuperMethodInvocation;
import org.eclipse.jdt.core.dom.ThisExpression;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

import eu.zaldevex.rules.api.ASTNodeUtil;
import eu.zaldevex.rules.api.ClassRelationUtil;

/**
 * 
 * checks whether a {@link TypeDeclaration} with its body has any reference to
 * the outer class when analyzing its usages in its body.
 *
 */
class OuterReferenceVisitor extends ASTVisitor {

	private final CompilationUnit compilationUnit;
	private final String typeName;
	private final List<String> enclosingTypeNames;
	private final Set<String> superTypeNames;

	/**
	 * Once a visit sets this to true, preVisit2 returns false for every later node, so no later
	 * visit can reset it to false.
	 */
	private boolean referencesOuter;

	OuterReferenceVisitor(CompilationUnit compilationUnit, TypeDeclaration typeDeclaration) {
		this.compilationUnit = compilationUnit;
		// Erasure drops type arguments, so a generic Inner<T> is compared by its plain qualified
		// name; this needs an AST parsed with bindings, otherwise resolveBinding returns null.
		this.typeName = typeDeclaration.resolveBinding().getErasure().getQualifiedName();
		ArrayList<AbstractTypeDeclaration> enclosingDeclarations = collectEnclosingTypes(typeDeclaration);
		
		// Names of all enclosing types, nearest first; empty for a top-level type.
		this.enclosingTypeNames = Collections.unmodifiableList(enclosingDeclarations.stream()
			.map(AbstractTypeDeclaration::resolveBinding)
			.map(t -> t.getErasure())
			.map(ITypeBinding::getQualifiedName)
			.collect(Collectors.toList()));

		// Object is filtered out so that a call such as toString() declared in Object is treated
		// as foreign by isForeignType and not flagged as an outer reference.
		this.superTypeNames = enclosingDeclarations.stream()
			.map(AbstractTypeDeclaration::resolveBinding)
			.flatMap(t -> ClassRelationUtil.findAncestors(t)
				.stream())
			.filter(t -> !ClassRelationUtil.isContentOfType(t, Object.class.getName()))
			.map(t -> t.getErasure())
			.map(ITypeBinding::getQualifiedName)
			.collect(Collectors.toSet());
	}
	
	/**
	 * Repeats getSpecificAncestor from the last type found until it returns null, so the list
	 * holds every enclosing type declaration from innermost to outermost.
	 */
	private static ArrayList<AbstractTypeDeclaration> collectEnclosingTypes(TypeDeclaration typeDeclaration) {
		ArrayList<AbstractTypeDeclaration> enclosingTypes = new ArrayList<>();

		AbstractTypeDeclaration enclosingDeclaration = ASTNodeUtil.getSpecificAncestor(typeDeclaration,
				AbstractTypeDeclaration.class);
		while (enclosingDeclaration != null) {
			enclosingTypes.add(enclosingDeclaration);

			enclosingDeclaration = ASTNodeUtil.getSpecificAncestor(enclosingDeclaration,
					AbstractTypeDeclaration.class);

		}
		return enclosingTypes;
	}

	@Override
	public boolean preVisit2(ASTNode node) {
		/*
		 * stop searching once a reference to the outer class is detected
		 */
		return !this.referencesOuter;
	}

	@Override
	public boolean visit(ThisExpression node) {
		// An unqualified this leaves the flag unchanged; Outer.this sets it to true, while
		// Inner.this matches typeName and sets it to false.
		Name qualifier = node.getQualifier();
		if (qualifier != null) {
			/* a qualified this of another type references the outer instance */
			this.referencesOuter = !ClassRelationUtil.isContentOfType(qualifier.resolveTypeBinding(),
					this.typeName);
		}
		// Returning false keeps the qualifier name from reaching visit(SimpleName), where the
		// outer type's name could be misjudged.
		return false;

	}

	@Override
	public boolean visit(SuperMethodInvocation node) {
		// any super method invocation counts as an outer reference
		this.referencesOuter = true;
		// Children need no visit, since the flag is already true.
		return false;
	}

	@Override
	public boolean visit(ClassInstanceCreation node) {

		// Example: new Inner() for a non-static member class gives true, while new ArrayList<>()
		// for a top-level type gives false.
		ITypeBinding typeBinding = node.resolveTypeBinding();
		/*
		 * creating an instance of a non-static nested type requires an
		 * enclosing instance
		 */
		this.referencesOuter = !Modifier.isStatic(typeBinding.getModifiers()) && !typeBinding.isTopLevel();
		// the arguments and an anonymous body can reference the outer class too
		return true;
	}

	@Override
	public boolean visit(QualifiedName node) {
		// Both the full name and its leftmost qualifier must pass; e.g. for foo.bar where foo is a
		// field declared in an enclosing type, the qualifier check fails and the flag becomes
		// true.
		this.referencesOuter = !isOwnOrStaticBinding(node) || !isStaticQualifiedAccess(node.getQualifier());
		return false;
	}

	@Override
	public boolean visit(SimpleName node) {
		this.referencesOuter = !isLocalOrOwnName(node);
		return false;
	}

	/**
	 * Recurses to the leftmost simple name, e.g. a.b.c goes to a.b and then to a, and only that
	 * name's binding is checked.
	 */
	private boolean isStaticQualifiedAccess(Name node) {
		if (node.getNodeType() == ASTNode.QUALIFIED_NAME) {
			return isStaticQualifiedAccess(((QualifiedName) node).getQualifier());
		}
		return isOwnOrStaticBinding(node);
	}

	/**
	 * Names that declare a method, variable or parameter are declarations inside the analyzed
	 * body, so they never count as outer references.
	 */
	private boolean isLocalOrOwnName(SimpleName node) {
		if (node.getLocationInParent() == MethodDeclaration.NAME_PROPERTY
				|| node.getLocationInParent() == VariableDeclarationFragment.NAME_PROPERTY
				|| node.getLocationInParent() == SingleVariableDeclaration.NAME_PROPERTY) {
			return true;
		}
		if (isOwnOrStaticBinding(node)) {
			return true;
		}

		return ASTNodeUtil.isSafeName(node);
	}

	/**
	 * An unresolved binding gives false, so unresolved names are treated as outer references. A
	 * field or method passes when its declaring class is foreign. A local variable passes only
	 * when its declaring node lies directly in the analyzed type, so a variable of an enclosing
	 * method fails.
	 */
	private boolean isOwnOrStaticBinding(Name node) {
		IBinding binding = node.resolveBinding();
		if (binding == null) {
			return false;
		}

		if (Modifier.isStatic(binding.getModifiers())) {
			return true; // static names can be used in any type
		}

		if (binding.getKind() == IBinding.VARIABLE) {
			IVariableBinding variableBinding = (IVariableBinding) binding;
			if (variableBinding.isField()) {
				ITypeBinding declaringClass = variableBinding.getDeclaringClass();
				return isForeignType(declaringClass);
			}

			AbstractTypeDeclaration declaringNode = ASTNodeUtil.getSpecificAncestor(
					compilationUnit.findDeclaringNode(variableBinding), AbstractTypeDeclaration.class);
			return ClassRelationUtil.isContentOfType(declaringNode.resolveBinding(), typeName);
		} else if (binding.getKind() == IBinding.METHOD) {
			IMethodBinding methodBinding = (IMethodBinding) binding;
			ITypeBinding declaringClass = methodBinding.getDeclaringClass();
			return isForeignType(declaringClass);
		}

		// Other binding kinds, such as types and packages, need no enclosing instance.
		return true;
	}

	/**
	 * Example: a field declared in the superclass of Outer and read from Inner has a declaring
	 * class in superTypeNames, so it is not foreign; Inner's own fields match neither set and are
	 * foreign.
	 */
	private boolean isForeignType(ITypeBinding declaringClass) {
		if (ClassRelationUtil.isContentOfTypes(declaringClass, enclosingTypeNames)) {
			return false;
		}
		for (String s : superTypeNames) {
			if (ClassRelationUtil.isContentOfType(declaringClass, s)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * @return true if the analyzed type declaration references its outer
	 *         scope
	 */
	boolean hasOuterReference() {
		return this.referencesOuter;
	}

}
