/*
 * Abstract base class with no members of its own, extending ExtendableBase.
 */
package app.sequence;

import platform.ExtendableBase;

public abstract class AbstractFlowBase extends ExtendableBase {}
