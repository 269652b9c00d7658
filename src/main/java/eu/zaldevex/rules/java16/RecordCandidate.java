/*
 * Groups a class that passed the record checks in RecordCandidateFinder with the parameters of its
 * single non-delegating constructor. It also holds the members left after fields, accessors, an
 * assigning-only constructor, equals and hashCode are removed.
 */
package eu.zaldevex.rules.java16;

import java.util.List;

import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

class RecordCandidate {
	private final TypeDeclaration typeDeclaration;
	private final List<SingleVariableDeclaration> parameters;
	private final List<BodyDeclaration> members;

	RecordCandidate(TypeDeclaration typeDeclaration, List<SingleVariableDeclaration> parameters,
			List<BodyDeclaration> members) {
		this.typeDeclaration = typeDeclaration;
		this.parameters = parameters;
		this.members = members;
	}

	TypeDeclaration getTypeDeclaration() {
		return this.typeDeclaration;
	}

	List<SingleVariableDeclaration> getParameters() {
		return this.parameters;
	}

	List<BodyDeclaration> getMembers() {
		return this.members;
	}
}
