/*
 * Stand-in for the platform's LogExecuter, which is not part of this module: writes each entry as
 * one line on standard output, naming its logger and level.
 */
package PrireDex.PeakPerformance.Utility.Logger;

public class LogExecuter {
    private static final LogExecuter instance = new LogExecuter();

    public static LogExecuter getInstance() {
        return instance;
    }

    public void write(String p_loggerName, String p_message, short p_level) {
        System.out.println("[" + p_loggerName + "][" + p_level + "] " + p_message);
    }
}
