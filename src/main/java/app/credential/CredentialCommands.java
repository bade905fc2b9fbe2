/*
 * Declares three credential-related FeatureFlag instances, each created with the value 1L.
 */
package app.credential;

import common.FeatureFlag;

public abstract class CredentialCommands {
  public static final FeatureFlag getCredentialCommand = new FeatureFlag("GET_CREDENTIAL", 1L);
  /**
   * Element 0 is the same instance as getCredentialCommand.
   */
  public static final FeatureFlag[] commands = {getCredentialCommand, new FeatureFlag("CREDENTIAL_REGISTRY", 1L), new FeatureFlag("CLEAR_REGISTRY", 1L)};
}
