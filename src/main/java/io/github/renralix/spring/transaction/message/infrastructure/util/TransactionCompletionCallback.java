/*
 * Wraps a task so that it runs after a Spring transaction finishes, but only when that transaction
 * committed; a rollback or an unknown outcome skips it.
 */
package io.github.renralix.spring.transaction.message.infrastructure.util;

import org.springframework.transaction.support.TransactionSynchronization;

public class TransactionCompletionCallback implements TransactionSynchronization {

    private final Runnable callback;

    public TransactionCompletionCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void afterCompletion(int status) {
        // Transaction successfully committed
        if (status == STATUS_COMMITTED) {
            // The transaction has already committed here, so a failure in the task cannot roll it
            // back.
            callback.run();
        }
    }

}
