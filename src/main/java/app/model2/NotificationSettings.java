/*
 * Mutable holder of four notification switches; each one stays false until it is set.
 */
package app.model2;

public final class NotificationSettings {
    public boolean notifyEnabled;

    public boolean soundEnabled;

    public boolean vibrate;
    public boolean badge;
}
