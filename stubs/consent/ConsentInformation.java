// Stand-in for an ad consent platform's consent information: consent is required.
package consent;

public class ConsentInformation {
	ConsentInformation() {
	}

	public RequirementStatus getRequirementStatus() {
		return RequirementStatus.REQUIRED;
	}

	public enum RequirementStatus {
		REQUIRED
	}
}
