/*
 * Declares an empty Date type in this package, with no members.
 */
package PrireDex.PeakPerformance.Common.Utility;

public class Date {
}
