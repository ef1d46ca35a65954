/*
 * Default delegate the provider falls back to, adding nothing of its own.
 */
package PrireDex.PeakPerformance.Common.API.Transaction;

public class DefaultDelegateProcessMetrology extends AbstractDelegateProcessMetrology {
}
