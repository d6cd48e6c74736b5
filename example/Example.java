/*
 * Prints sample results from the utility classes: a comma-separated money string, an amount in
 * Chinese capitals, a bare file name, a Chinese date, an array maximum and a code level.
 */
import renvodor.common.util.CodeRuleManagerImpl;
import renvodor.common.util.MathUtils;
import renvodor.common.util.StringUtils;
import renvodor.common.util.TimeUtils;

/**
 * 示例：调用几个工具方法并打印结果
 */
public class Example {
    public static void main(String[] args) {
        System.out.println("金额: " + StringUtils.currToDivCurr(StringUtils.StrToCurrstr("1234567.5")));
        System.out.println("大写: " + StringUtils.toRMBCaption(1234567.5));
        System.out.println("文件名: " + StringUtils.justName("/data/report.2011.txt"));
        System.out.println("日期: " + TimeUtils.getChDate("2011/1/5", true));
        System.out.println("最大值: " + MathUtils.maxArray(new int[] { 3, 9, 1 }));
        // Prints 4, because under these widths the ten characters split as 1001, 01, 01, 01.
        System.out.println("编码级次: " + new CodeRuleManagerImpl("4,2,2,*").getCodeLevel("1001010101"));
    }
}
