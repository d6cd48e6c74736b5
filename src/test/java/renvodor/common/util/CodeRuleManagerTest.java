/*
 * Checks CodeRuleManagerImpl against comma-separated width rules. A trailing "*" lets the last
 * width repeat without end, so "4,2,2,*" gives totals 4, 6, 8, 10 and so on.
 */
package renvodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import renvodor.common.util.exception.CodeNotFitRuleException;
import renvodor.common.util.exception.IllegalCodeRuleException;
import renvodor.common.util.exception.InvalidLevelException;

public class CodeRuleManagerTest {

	@Test
	public void levelsOfARepeatingRule() {
		CodeRuleManager rule = new CodeRuleManagerImpl("4,2,2,*");
		assertEquals(1, rule.getCodeLevel("1001"));
		assertEquals(2, rule.getCodeLevel("100101"));
		assertEquals(4, rule.getCodeLevel("1001010101"));
		// The 8-character code sits at level 3, so its parent total is 6 and its child total is
		// 10.
		assertEquals(6, rule.getPrevCodeTotalLen("10010101"));
		assertEquals(10, rule.getNextCodeTotalLen("10010101"));
		assertEquals(2, rule.getNextCodeVariable("1001"));
		assertFalse(rule.checkCodeFitRule("10010"));
	}

	@Test(expected = CodeNotFitRuleException.class)
	public void codeThatDoesNotFit() {
		// The totals are only 4, 6 and 8, so nine characters fit no level.
		new CodeRuleManagerImpl("4,2,2").getCodeLevel("100101010");
	}

	@Test(expected = InvalidLevelException.class)
	public void noLevelBelowTheLastFixedOne() {
		// Without "*" an 8-character code is already at the last level, so there is no next one.
		new CodeRuleManagerImpl("4,2,2").getNextCodeTotalLen("10010101");
	}

	@Test(expected = IllegalCodeRuleException.class)
	public void illegalRule() {
		new CodeRuleManagerImpl("4,x,*");
	}
}
