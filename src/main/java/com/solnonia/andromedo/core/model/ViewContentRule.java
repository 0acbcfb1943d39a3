/*
 * Holds three integer limits that SimpleParser.parseBookMarkWithRule reads from the
 * LengthConditionMin, OnOverRuleMin and NotOverRuleMin children of a ViewContentRule element. All
 * start at 0 and stay 0 when their element is absent; the status fields inherited from
 * ServiceModel are not set by that parser or shown by toString.
 */
package com.solnonia.andromedo.core.model;

import java.io.Serializable;

public class ViewContentRule extends ServiceModel implements Serializable, com.solnonia.andromedo.core.data.PlayInfo {

	private int conditionMinLength;
	private int overRuleMin;
	private int nonOverRuleMin;

	public int getConditionMinLength() {
		return conditionMinLength;
	}

	public int getNonOverRuleMin() {
		return nonOverRuleMin;
	}

	public int getOverRuleMin() {
		return overRuleMin;
	}

	public void setConditionMinLength(int conditionMinLength) {
		this.conditionMinLength = conditionMinLength;
	}

	public void setNonOverRuleMin(int nonOverRuleMin) {
		this.nonOverRuleMin = nonOverRuleMin;
	}

	public void setOverRuleMin(int overRuleMin) {
		this.overRuleMin = overRuleMin;
	}

	@Override
	public String toString() {
		return "ViewContentRule [conditionMinLength=" + conditionMinLength
				+ ", overRuleMin=" + overRuleMin + ", nonOverRuleMin="
				+ nonOverRuleMin + "]";
	}

}
