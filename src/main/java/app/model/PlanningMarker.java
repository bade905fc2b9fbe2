/*
 * Empty marker interface; implementing types gain no methods from it.
 */
package app.model;

public interface PlanningMarker {
}
