/*
 * Singly linked chain of search conditions, each node holding a condition string, an operand and
 * the next node. Callers walk it by following getNextSearchToken while hasNextToken is true, and a
 * null next marks the last node.
 */
package net.jalnero.jmp.cems.shared.utils;

public class SearchTokenChain {
	private String conditionString = null;
	private String conditionOperand = null;
	private SearchTokenChain nextSearchToken = null;
	
	public String getConditionString() {
		return conditionString;
	}
	public void setConditionString(String conditionString) {
		this.conditionString = conditionString;
	}
	public String getConditionOperand() {
		return conditionOperand;
	}
	public void setConditionOperand(String conditionOperand) {
		this.conditionOperand = conditionOperand;
	}
	public SearchTokenChain getNextSearchToken() {
		return nextSearchToken;
	}
	public void setNextSearchToken(SearchTokenChain nextSearchToken) {
		this.nextSearchToken = nextSearchToken;
	}
	public boolean hasNextToken() {
		if (nextSearchToken != null) {
			return true;
		}
		else return false;
	}
}
