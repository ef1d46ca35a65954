/*
 * Stand-in for the platform's AbstractCloneObject, which is not part of this module: the base of
 * the common data objects, each of which overrides clone() itself.
 */
package PrireDex.PeakPerformance.API;

public abstract class AbstractCloneObject {
}
