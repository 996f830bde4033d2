/*
 * Logs a check result as one info entry under the tag ToSdkChecking, wrapping its description
 * between two banner lines that carry the item's name.
 */
package app.check;

import com.to.base.common.TLog;

public class CheckPrinter {

    /**
     * Read once when the class loads, so later changes to the log setting are not seen here.
     */
    private static boolean enabled = TLog.isShowLog();

    public static void print(CheckItem checkItem) {
        if (!enabled){
            return;
        }
        printItem(checkItem);
    }

    private static void printItem(CheckItem checkItem) {
        String start = "\n********************************** TOSDK【%s】Checking *************************************\n";
        start = String.format(start, checkItem.name);
        String describe = checkItem.describe();
        String end = "\n********************************** TOSDK【%s】Checking *************************************";
        end = String.format(end, checkItem.name);
        TLog.i("ToSdkChecking", start + describe + end);
    }
}
