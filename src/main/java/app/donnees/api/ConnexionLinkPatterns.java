package app.donnees.api;

public final class ConnexionLinkPatterns {
   public static final ConnexionLinkPatterns INSTANCE = new ConnexionLinkPatterns();
   /**
    * Matches connexion links, with or without a trailing slash or a query. The fragment after # is
    * captured as group 1.
    */
   public static final q7.l_2 CONNEXION_PATTERN;

   static {
      // This reads the option values, which forces the option class to load before the pattern is
      // built.
      q7.m_2[] options = q7.m_2.$VALUES;
      CONNEXION_PATTERN = new q7.l_2("^exempleapp://connexion/?(?:\\?[^#]*)?#(.*)$", 0);
   }
}
