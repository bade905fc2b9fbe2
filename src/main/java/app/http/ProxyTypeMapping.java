/*
 * Maps each java.net.Proxy.Type ordinal to a switch index: DIRECT to 1 and HTTP to 2. Any other
 * type, such as SOCKS, stays 0.
 */
package app.http;

import java.net.Proxy;

public abstract class ProxyTypeMapping {
  public static final int[] $SwitchMap$java$net$Proxy$Type;

  static {
    int[] is = new int[Proxy.Type.values().length];
    try {
      is[Proxy.Type.DIRECT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      is[Proxy.Type.HTTP.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$java$net$Proxy$Type = is;
  }
}
