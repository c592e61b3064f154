/*
 * Two message states.
 */
package io.github.renralix.spring.transaction.message.domain.message;

public enum MessageStatus {
    NORMAL,
    FAILED,
    ;

    public static MessageStatus of(String status) {
        // Exact, case-sensitive constant name required; other names or null throw.
        return valueOf(status);
    }
}
