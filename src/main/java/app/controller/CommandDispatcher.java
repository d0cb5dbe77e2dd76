/*
 * Contract for sending an integer code with two optional bundles.
 */
package app.controller;

import app.event.EventBundle;

public interface CommandDispatcher {
    boolean dispatch(int code, EventBundle bundle, EventBundle extras);
}
