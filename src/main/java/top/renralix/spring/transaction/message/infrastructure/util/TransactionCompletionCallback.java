/*
 * Runs a stored task after its Spring transaction completes, and only when the completion status
 * is committed.
 */
package top.renralix.spring.transaction.message.infrastructure.util;

import org.springframework.transaction.support.TransactionSynchronization;

public class TransactionCompletionCallback implements TransactionSynchronization {
    
    private final Runnable callback;
    
    public TransactionCompletionCallback(Runnable callback) {
        this.callback = callback;
    }
    
    @Override
    public void afterCompletion(int status) {
        // STATUS_ROLLED_BACK and STATUS_UNKNOWN fall through, so the task is skipped.
        if (status == STATUS_COMMITTED) {
            callback.run();
        }
    }
    
}
