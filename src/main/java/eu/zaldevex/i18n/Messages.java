/*
 * Loads the rule names and descriptions into the public static String fields. The static block
 * runs NLS.initializeMessages once, when the class is first used, and fills each field from the
 * bundle entry whose key equals the field's name, so renaming a field means renaming its key in
 * messages.properties.
 */
package eu.zaldevex.i18n;

import org.eclipse.osgi.util.NLS;

/**
 * Names and descriptions of the rules, read from messages.properties.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "eu.zaldevex.i18n.messages"; //$NON-NLS-1$

	public static String ReplaceStringFormatByFormattedRule_name;
	public static String ReplaceStringFormatByFormattedRule_description;
	public static String UseJavaRecordsRule_name;
	public static String UseJavaRecordsRule_description;
	public static String UsePatternMatchingForInstanceofRule_name;
	public static String UsePatternMatchingForInstanceofRule_description;
	public static String UseSwitchExpressionRule_name;
	public static String UseSwitchExpressionRule_description;
	public static String UseTextBlockRule_name;
	public static String UseTextBlockRule_description;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
