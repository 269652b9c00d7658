/*
 * Compares type bindings by ancestry, by erased qualified name and by equality; the name and
 * equality checks treat a null binding as no match.
 */
package eu.zaldevex.rules.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.dom.ITypeBinding;

/**
 * Helpers for comparing type bindings.
 */
public class ClassRelationUtil {

	/**
	 * All superclasses and interfaces of the type, transitively.
	 */
	public static List<ITypeBinding> findAncestors(ITypeBinding typeBinding) {
		// The recursion climbs through interfaces and the superclass until it reaches a type with
		// neither, such as java.lang.Object, so an interface reached on two paths appears twice in
		// the result.
		List<ITypeBinding> parents = new ArrayList<>(Arrays.asList(typeBinding.getInterfaces()));
		if (typeBinding.getSuperclass() != null) {
			parents.add(typeBinding.getSuperclass());
		}
		List<ITypeBinding> ancestors = new ArrayList<>(parents);
		parents.forEach(parent -> ancestors.addAll(findAncestors(parent)));
		return ancestors;
	}

	/**
	 * The erasure lets a parameterized type match its raw name: List<String> matches
	 * java.util.List.
	 */
	public static boolean isContentOfType(ITypeBinding typeBinding, String qualifiedName) {
		return typeBinding != null && typeBinding.getErasure()
			.getQualifiedName()
			.equals(qualifiedName);
	}

	public static boolean isContentOfTypes(ITypeBinding typeBinding, List<String> qualifiedNames) {
		return qualifiedNames.stream()
			.anyMatch(name -> isContentOfType(typeBinding, name));
	}

	public static boolean compareITypeBinding(ITypeBinding first, ITypeBinding second) {
		return first != null && second != null && first.isEqualTo(second);
	}
}
