/*
 * Contract for accepting an integer code with two optional bundles.
 */
package app.controller;

import app.event.EventBundle;

public interface CommandReceiver {
    boolean receive(int code, EventBundle bundle, EventBundle extras);
}
