/*
 * Turns an if whose whole condition is o instanceof T, and whose block starts with T t = (T) o;,
 * into if (o instanceof T t) and removes that declaration; every check below leaves the code
 * unchanged when it fails. Both edits go to the shared ASTRewrite, and visit returns true so
 * nested instanceof expressions are still handled.
 */
package eu.zaldevex.rules.java16;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.InstanceofExpression;
import org.eclipse.jdt.core.dom.PatternInstanceofExpression;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypePattern;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;

import eu.zaldevex.rules.api.ASTNodeUtil;
import eu.zaldevex.rules.api.ClassRelationUtil;
import eu.zaldevex.rules.api.RuleVisitor;

/**
 * Replaces if (o instanceof T) { T t = (T) o; ... } by if (o instanceof T t) { ... }.
 */
public class UsePatternMatchingForInstanceofVisitor extends RuleVisitor {

	@Override
	public boolean visit(InstanceofExpression node) {
		// The instanceof must be the if condition itself, not part of a && or a negation, and it
		// must test a plain variable.
		if (node.getLocationInParent() != IfStatement.EXPRESSION_PROPERTY
				|| !(node.getLeftOperand() instanceof SimpleName)
				|| !(((IfStatement) node.getParent()).getThenStatement() instanceof Block)) {
			return true;
		}
		Block block = (Block) ((IfStatement) node.getParent()).getThenStatement();
		if (block.statements()
			.isEmpty() || !(block.statements()
				.get(0) instanceof VariableDeclarationStatement)) {
			return true;
		}
		VariableDeclarationStatement declaration = (VariableDeclarationStatement) block.statements()
			.get(0);
		// A declaration with several variables, as in T t = (T) o, u;, yields no single fragment
		// and is skipped.
		VariableDeclarationFragment fragment = ASTNodeUtil
			.findSingletonListElement(declaration.fragments(), VariableDeclarationFragment.class)
			.orElse(null);
		ITypeBinding type = node.getRightOperand()
			.resolveBinding();
		// The declared type must match the tested one too, so Object t = (Object) o; after o
		// instanceof String is kept.
		if (fragment == null || !(fragment.getInitializer() instanceof CastExpression)
				|| !ClassRelationUtil.compareITypeBinding(type, declaration.getType()
					.resolveBinding())) {
			return true;
		}
		CastExpression cast = (CastExpression) fragment.getInitializer();
		String name = ((SimpleName) node.getLeftOperand()).getIdentifier();
		// The cast must be to the tested type and of the tested variable itself: T t = (T) other;
		// is left alone.
		if (!ClassRelationUtil.compareITypeBinding(type, cast.getType()
			.resolveBinding()) || !(cast.getExpression() instanceof SimpleName)
				|| !((SimpleName) cast.getExpression()).getIdentifier()
					.equals(name)) {
			return true;
		}
		AST ast = node.getAST();
		SingleVariableDeclaration variable = ast.newSingleVariableDeclaration();
		variable.setType((Type) this.astRewrite.createCopyTarget(declaration.getType()));
		// The pattern variable keeps the declared name, so later uses of t in the block still
		// resolve once the declaration is gone.
		variable.setName(ast.newSimpleName(fragment.getName()
			.getIdentifier()));
		TypePattern pattern = ast.newTypePattern();
		pattern.setPatternVariable(variable);
		PatternInstanceofExpression patternInstanceof = ast.newPatternInstanceofExpression();
		patternInstanceof.setLeftOperand((Expression) this.astRewrite.createCopyTarget(node.getLeftOperand()));
		patternInstanceof.setPattern(pattern);
		this.astRewrite.replace(node, patternInstanceof, null);
		this.astRewrite.remove(declaration, null);
		return true;
	}
}
