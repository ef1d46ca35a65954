/*
 * Stand-in for the platform's QueryParameter, which is not part of this module.
 */
package PrireDex.PeakPerformance.DAS2.Util;

public class QueryParameter extends AbstractQueryParameter {
}
