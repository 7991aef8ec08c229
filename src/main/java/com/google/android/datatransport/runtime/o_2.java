/*
 * execute wraps each submitted Runnable in an a_2 and gives the wrapper to the delegate, so the
 * catch runs on whichever thread the delegate uses.
 */
package com.google.android.datatransport.runtime;

import java.util.concurrent.Executor;

/** Executor wrapper that logs failures of background tasks instead of letting them propagate. */
class o_2 implements Executor {

    private final Executor delegate;

    o_2(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(new a_2(command));
    }

    static class a_2 implements Runnable {
        private final Runnable delegate;

        a_2(Runnable command) {
            delegate = command;
        }

        @Override
        public void run() {
            // Catches Exception only, so an Error still propagates; a caught failure is passed to
            // e3.a_2.c under the tag "Executor".
            try {
                delegate.run();
            } catch (Exception ex) {
                e3.a_2.c("Executor", "Background execution failure.", ex);
            }
        }
    }
}
