/*
 * Decides whether a class can become a record and which body declarations stay. findCandidate runs
 * checks that each return empty on failure. The body may hold only methods, fields and static
 * initializers. Its non-static fields must be present, private final, unannotated and
 * uninitialized. There must be exactly one non-delegating constructor with unannotated parameters
 * that match the fields by name and type, and AccessorFinder must find accessors. Fields,
 * accessors, an assigning-only constructor, equals(Object) and hashCode() are then removed from
 * the kept members. The finder keeps no state between calls.
 */
package eu.zaldevex.rules.java16;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.ConstructorInvocation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

import eu.zaldevex.rules.api.ASTNodeUtil;
import eu.zaldevex.rules.api.ClassRelationUtil;

class RecordCandidateFinder {
	
	Optional<RecordCandidate> findCandidate(TypeDeclaration typeDeclaration) {

		// getSupportedMembers returns empty both for an empty body and for a body with a
		// disallowed member, so one check rejects both cases.
		List<BodyDeclaration> members = getSupportedMembers(typeDeclaration);
		// natural record candidates should have at least one member
		if (members.isEmpty()) {
			return Optional.empty();
		}

		// collectFinalFields also returns empty when a field is annotated or not private final, so
		// those cases leave through this exit too.
		List<FieldDeclaration> fields = collectFinalFields(typeDeclaration);
		// no non-static fields to check if candidate is record
		if (fields.isEmpty()) {
			return Optional.empty();
		}

		// Constructors are included; this list is reused for the constructor search, the accessor
		// search and the equals and hashCode lookup.
		List<MethodDeclaration> methodDeclarations = ASTNodeUtil.convertToTypedList(typeDeclaration.bodyDeclarations(),
				MethodDeclaration.class);
		// No explicit constructor, or two or more that do not delegate with this(...), gives null
		// and rejects the class.
		MethodDeclaration constructor = findSingleConstructor(methodDeclarations).orElse(null);
		if (constructor == null) {
			return Optional.empty();
		}

		List<SingleVariableDeclaration> parameters = ASTNodeUtil.convertToTypedList(constructor.parameters(),
				SingleVariableDeclaration.class);

		for (SingleVariableDeclaration parameter : parameters) {
			List<Annotation> annotations = ASTNodeUtil.convertToTypedList(parameter.modifiers(), Annotation.class);
			// constructors with annotated parameters are not supported
			if (!annotations.isEmpty()) {
				return Optional.empty();
			}
		}

		/*
		 * a private constructor is only accepted if the class is private too
		 */
		if (Modifier.isPrivate(constructor.getModifiers()) && !Modifier.isPrivate(typeDeclaration.getModifiers())) {
			return Optional.empty();
		}

		// Requires a one-to-one match by name and type between fields and constructor parameters.
		if (!fieldsMatchParameters(fields, parameters)) {
			return Optional.empty();
		}

		// filter out accessors and equals and hashCode
		AccessorFinder accessorFinder = new AccessorFinder();

		// getAccessors is read only after findAccessors returns true, so this order of calls must
		// be kept.
		if (!accessorFinder.findAccessors(methodDeclarations, parameters)) {
			return Optional.empty();
		}
		List<BodyDeclaration> nonMembers = new ArrayList<>();
		nonMembers.addAll(accessorFinder.getAccessors());

		// a constructor only assigning its parameters to the fields is not kept
		if (isAssigningConstructor(constructor, parameters)) {
			// A constructor that also does other work, e.g. validates an argument, fails
			// isAssigningConstructor and stays in the members.
			nonMembers.add(constructor);
		}

		/*
		 * equals and hashCode methods are not kept as members
		 */
		methodDeclarations.stream()
			.filter(this::isEqualsMethod)
			.findFirst()
			.ifPresent(nonMembers::add);

		// hashCode is removed only in its no-argument form; see isHashCodeMethod.
		methodDeclarations.stream()
			.filter(this::isHashCodeMethod)
			.findFirst()
			.ifPresent(nonMembers::add);

		// Removal happens on a copy, so the members list itself is not changed.
		List<BodyDeclaration> recordMembers = new ArrayList<>(members);

		// remove all found fields from implicit record members
		recordMembers.removeAll(fields);

		// remove all candidates to non-record members
		recordMembers.removeAll(nonMembers);

		// Parameters keep the constructor's declaration order.
		RecordCandidate candidate = new RecordCandidate(typeDeclaration, parameters, recordMembers);
		return Optional.of(candidate);
	}

	/**
	 * 
	 * @param typeDeclaration
	 *            the type declaration to analyze
	 * @return a list containing all non-static fields of the type declaration,
	 *         which are all private final. If any non-static field is not
	 *         private final or is annotated, then an empty list is returned.
	 * 
	 */
	private List<FieldDeclaration> collectFinalFields(TypeDeclaration typeDeclaration) {
		// Static fields are skipped without checks, since records allow static fields; they stay
		// in the member list.
		List<FieldDeclaration> fields = new ArrayList<>();
		for (FieldDeclaration fDeclaration : ASTNodeUtil
			.convertToTypedList(typeDeclaration.bodyDeclarations(), FieldDeclaration.class)) {

			int modifiers = fDeclaration.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			List<Annotation> annotations = ASTNodeUtil.convertToTypedList(fDeclaration.modifiers(), Annotation.class);
			/*
			 * records fields are private final, thus if any field is annotated,
			 * the rule is not applied
			 */
			if (!annotations.isEmpty()) {
				// One annotated instance field rejects the whole class, not just that field.
				return Collections.emptyList();
			}
			if (!Modifier.isPrivate(modifiers) || !Modifier.isFinal(modifiers)) {
				return Collections.emptyList();
			}

			fields.add(fDeclaration);
		}
		return fields;
	}

	/**
	 * Any disallowed member makes the result empty, so callers cannot tell an empty body from an
	 * unsupported one.
	 */
	List<BodyDeclaration> getSupportedMembers(TypeDeclaration typeDeclaration) {
		List<BodyDeclaration> body = ASTNodeUtil.convertToTypedList(typeDeclaration.bodyDeclarations(),
				BodyDeclaration.class);
		if (body.isEmpty() || !body.stream()
			.allMatch(this::isAllowedMember)) {
			return Collections.emptyList();
		}
		return body;
	}

	private boolean isAllowedMember(BodyDeclaration bodyDeclaration) {
		// Methods and fields pass; a static initializer passes, but an instance initializer does
		// not, since records forbid it; any other body declaration, such as a nested type, fails.
		if (bodyDeclaration.getNodeType() == ASTNode.METHOD_DECLARATION
				|| bodyDeclaration.getNodeType() == ASTNode.FIELD_DECLARATION) {
			return true;
		}
		if (bodyDeclaration.getNodeType() == ASTNode.INITIALIZER) {
			int modifiers = bodyDeclaration.getModifiers();
			return Modifier.isStatic(modifiers);
		}

		return false;
	}

	private boolean fieldsMatchParameters(List<FieldDeclaration> fields,
			List<SingleVariableDeclaration> parameters) {

		// Maps each field name to its resolved type; private final int x, y; gives two entries
		// with the same type.
		Map<String, ITypeBinding> fieldTypes = new HashMap<>();
		for (FieldDeclaration field : fields) {
			List<VariableDeclarationFragment> fragments = ASTNodeUtil.convertToTypedList(field.fragments(),
					VariableDeclarationFragment.class);
			// Any initialized fragment rejects the class, since every field must be set by the
			// constructor.
			boolean hasInitializer = fragments.stream()
				.map(VariableDeclaration::getInitializer)
				.anyMatch(Objects::nonNull);
			if (hasInitializer) {
				return false;
			}
			fragments.stream()
				.map(VariableDeclaration::getName)
				.map(SimpleName::getIdentifier)
				.forEach(n -> fieldTypes.put(n, field.getType()
					.resolveBinding()));
		}
		// The equal count plus every parameter name being found gives a one-to-one match: fields
		// x, y and parameters (int x, int y) pass, while (int x, int z) fails at z.
		if (parameters.size() != fieldTypes.size()) {
			return false;
		}
		for (SingleVariableDeclaration parameter : parameters) {
			String parameterName = parameter.getName()
				.getIdentifier();
			if (fieldTypes.containsKey(parameterName)) {
				ITypeBinding fieldTypeBinding = fieldTypes.get(parameterName);
				ITypeBinding parameterTypeBinding = parameter.getType()
					.resolveBinding();
				if (ClassRelationUtil.compareITypeBinding(fieldTypeBinding, parameterTypeBinding)) {
					continue;
				}
			}
			// Reached for a parameter name with no field or a type that compareITypeBinding
			// rejects.
			return false;
		}

		return true;
	}

	private Optional<MethodDeclaration> findSingleConstructor(List<MethodDeclaration> methodList) {
		// Only top-level statements are checked for this(...); e.g. Point(int x, int y) plus
		// Point() { this(0, 0); } counts as one constructor.
		List<MethodDeclaration> constructors = methodList.stream()
			.filter(MethodDeclaration::isConstructor)
			/*
			 * constructors delegating to another constructor are not counted
			 */
			.filter(m -> ASTNodeUtil
				.convertToTypedList(m.getBody()
					.statements(), ConstructorInvocation.class)
				.isEmpty())
			.collect(Collectors.toList());
		if (constructors.size() != 1) {
			return Optional.empty();
		}

		return Optional.of(constructors.get(0));
	}

	private boolean isAssigningConstructor(MethodDeclaration constructor,
			List<SingleVariableDeclaration> parameters) {
		List<Statement> statements = ASTNodeUtil.convertToTypedList(constructor.getBody()
			.statements(), Statement.class);

		// There must be one statement per parameter and each must have the form this.name = name;
		// for (x, y) the body this.x = x; this.y = y; passes.
		if (statements.size() != parameters.size()) {
			return false;
		}
		for (Statement statement : statements) {
			if (statement.getNodeType() != ASTNode.EXPRESSION_STATEMENT) {
				return false;
			}
			Expression expression = ((ExpressionStatement) statement).getExpression();
			if (expression.getNodeType() != ASTNode.ASSIGNMENT) {
				return false;
			}
			Assignment assignment = (Assignment) expression;

			Expression rightHandSide = assignment.getRightHandSide();

			// A computed value such as this.x = x * 2 fails here.
			if (rightHandSide.getNodeType() != ASTNode.SIMPLE_NAME) {
				return false;

			}
			String parameterName = ((SimpleName) rightHandSide).getIdentifier();

			Expression leftHandSide = assignment.getLeftHandSide();
			if (!isFieldAssignment(leftHandSide, parameterName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * x = x without this. is a FieldAccess-free assignment and fails the first check.
	 */
	static boolean isFieldAssignment(Expression leftHandSide, String parameterName) {
		// accept only this.<fieldName> = <parameterName>assignment
		if (leftHandSide.getNodeType() != ASTNode.FIELD_ACCESS) {
			return false;
		}

		FieldAccess fieldAccess = (FieldAccess) leftHandSide;

		if (fieldAccess.getExpression()
			.getNodeType() != ASTNode.THIS_EXPRESSION) {
			return false;

		}
		return fieldAccess.getName()
			.getIdentifier()
			.equals(parameterName);
	}

	/**
	 * A method named equals passes only if its parameter found by findSingletonListElement
	 * resolves to java.lang.Object, so an overload such as equals(Point) stays as a member.
	 */
	private boolean isEqualsMethod(MethodDeclaration method) {
		if (!method.getName()
			.getIdentifier()
			.equals("equals")) { //$NON-NLS-1$
			return false;
		}
		return ClassRelationUtil.isContentOfType(ASTNodeUtil
			.findSingletonListElement(method.parameters(), SingleVariableDeclaration.class)
			.map(SingleVariableDeclaration::getType)
			.map(Type::resolveBinding)
			.orElse(null), Object.class.getName());
	}

	/**
	 * Only the name and the empty parameter list are checked; the return type is not checked.
	 */
	private boolean isHashCodeMethod(MethodDeclaration method) {
		if (!method.getName()
			.getIdentifier()
			.equals("hashCode")) { //$NON-NLS-1$
			return false;
		}
		return method.parameters()
			.isEmpty();
	}
}
