/*
 * Stand-in for the platform's IInterfaceProvider, which is not part of this module: the type the
 * platform knows its API providers by. The module calls none of its members.
 */
package PrireDex.PeakPerformance.Application;

public interface IInterfaceProvider {
}
