package eu.zaldevex.rules.java16;

import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.TextBlock;

/**
 * Callback for text block replacements; the default does nothing, so an implementor that does not
 * report changes can ignore it.
 */
public interface TextBlockHandler {

	/**
	 * If {@link TextBlock} can be used in place of {@link InfixExpression} then
	 * a rule calls this method in order to report that replacement has taken
	 * place. the subclasses of this handler can report the change.
	 * 
	 * 
	 * @param node
	 *            the node to replace
	 * @param textBlock
	 *            the text block which will replace the node
	 */
	default void replaceWithTextBlock(InfixExpression node, TextBlock textBlock) {
		// empty implementation, should be overriden when it is used
	}
}
