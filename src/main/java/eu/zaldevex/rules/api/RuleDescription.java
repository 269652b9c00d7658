package eu.zaldevex.rules.api;

import java.time.Duration;
import java.util.List;

/**
 * Name, description, remediation time and tags of a rule.
 */
public class RuleDescription {

	private final String name;
	private final String description;
	private final Duration remediationDuration;
	private final List<Tag> tags;

	public RuleDescription(String name, String description, Duration remediationDuration, List<Tag> tags) {
		this.name = name;
		this.description = description;
		this.remediationDuration = remediationDuration;
		this.tags = tags;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public Duration getRemediationDuration() {
		return this.remediationDuration;
	}

	public List<Tag> getTags() {
		return this.tags;
	}

	/**
	 * Derived from the name, as nothing hands an id in.
	 */
	public int getRuleId() {
		return this.name.hashCode();
	}
}
