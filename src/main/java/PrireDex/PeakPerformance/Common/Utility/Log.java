/*
 * Builds log lines of the form "Class method():line [TID:tid][MSG:text]" and passes them to
 * LogExecuter with a level. The class, method and line describe whoever called the logging method.
 * writeErrorLog turns a throwable into its printed stack trace through getStackTrace and always
 * logs at level 10.
 */
package PrireDex.PeakPerformance.Common.Utility;

import PrireDex.PeakPerformance.Utility.Logger.LogExecuter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Log {
  
    public static final void writeLog(String p_loggerName, String strLog, short nLevel, String p_tid) {
        // Index 0 is this method, so index 1 is its direct caller; a wrapper around this method
        // would be recorded instead of the real caller.
        final StackTraceElement element = new Throwable().getStackTrace()[1];
        // Cutting after the last '.' drops the package; with no dot, lastIndexOf gives -1 and
        // substring(0) keeps the full name.
        String[] msgArray = new String[]{
                element.getClassName().substring(element.getClassName().lastIndexOf('.') + 1), element.getMethodName(), String.valueOf(element.getLineNumber()), strLog
        };
        
        LogExecuter.getInstance().write(p_loggerName, new StringBuilder(msgArray[0]).append(" ").append(msgArray[1]).append("():").append(msgArray[2]).append(" [TID:").append(p_tid).append("]").append("[MSG:").append(msgArray[3]).append("]").toString(), nLevel);
    }

    public static final void writeErrorLog(String p_loggerName, Throwable e, String p_tid) {
        final StackTraceElement element = new Throwable().getStackTrace()[1];
        String[] msgArray = new String[]{
                element.getClassName().substring(element.getClassName().lastIndexOf('.') + 1), element.getMethodName(), String.valueOf(element.getLineNumber()), getStackTrace(e)
        };
        
        // For example, a failed lookup in DASService.getDAS2 with an empty tid logs "DASService
        // getDAS2():18 [TID:][MSG:<stack trace>]" at level 10.
        LogExecuter.getInstance().write(p_loggerName, new StringBuilder(msgArray[0]).append(" ").append(msgArray[1]).append("():").append(msgArray[2]).append(" [TID:").append(p_tid).append("]").append("[MSG:").append(msgArray[3]).append("]").toString(), (short)10);        
    }
    
    public static String getStackTrace(final Throwable throwable) {
        // The stack trace is printed into an in-memory buffer; closing the stream flushes it
        // before toString decodes the bytes with the platform default charset.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(outputStream);
        throwable.printStackTrace(printStream);
        printStream.close();
        printStream = null;
        return outputStream.toString();
    }
}
