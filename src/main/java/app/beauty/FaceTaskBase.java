/*
 * Base for the face tasks. It adapts controller-level create and pause to page-level calls, sends
 * 2 to host on every resume, and maps a fixed set of incoming events to host events or page pops.
 * retryPending links an incoming 3003 to a later -9, so that 2 is resent once.
 */
package app.beauty;

import app.controller.CommandReceiver;
import app.controller.Controller;
import app.controller.NavigationStack;
import app.event.EventBundle;
import app.page.Page;
import app.page.PageEvent;

public abstract class FaceTaskBase extends Page {
    /** 收到 3003 时置位，之后收到 -9 时发送 2 并清除 */
    public boolean retryPending = false;

    @Override
    public void onCreate(CommandReceiver receiver, NavigationStack stack, Controller controller, EventBundle params, EventBundle result) {
        onCreatePage(receiver, (PageEvent) stack, (Page) controller, params, result);
    }

    @Override
    public void onPause(CommandReceiver receiver, NavigationStack stack, Controller controller, EventBundle params, EventBundle result) {
        onPausePage(receiver, (PageEvent) stack, (Page) controller, params, result);
    }

    @Override
    public void onCreatePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        super.onCreatePage(receiver, pageEvent, page, params, result);
    }

    @Override
    public void onPausePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        super.onPausePage(receiver, pageEvent, page, params, result);
    }

    @Override
    public void onResumePage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        super.onResumePage(receiver, pageEvent, page, params, result);
        // Every host use in this class is null-checked, so a task without host simply skips these
        // notifications.
        if (null != host) {
            host.receive(2, null, null);
        }
    }

    @Override
    public boolean onMessage(CommandReceiver receiver, PageEvent pageEvent, int event, EventBundle params, EventBundle result) {
        // Handled events return true; any other event returns whatever Page.onMessage returns.
        switch (event) {
            case -9:
                // If host is null, the flag stays set until a -9 arrives while host is present.
                if (null != host && retryPending) {
                    host.receive(2, null, null);
                    retryPending = false;
                }
                break;
            case 1:
                if (null != host) {
                    host.receive(3001, null, null);
                }
                break;
            case 2:
                if (null != host) {
                    host.receive(3000, null, null);
                }
                break;
            case 3002:
                // 3002 and 3004 both just pop this page.
                pop();
                break;
            case 3003:
                // Without host, 3003 neither sets retryPending nor sends 3.
                if (null != host) {
                    retryPending = true;
                    host.receive(3, null, null);
                }
                break;
            case 3004:
                pop();
                break;
            case 3005:
                if (null != host) {
                    host.receive(2, null, null);
                }
                break;
            default:
                if (!super.onMessage(receiver, pageEvent, event, params, result)) {
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    public void onDestroyPage(CommandReceiver receiver, PageEvent pageEvent, Page page, EventBundle params, EventBundle result) {
        super.onDestroyPage(receiver, pageEvent, page, params, result);
    }
}
