/*
 * Two message states.
 */
package top.renralix.spring.transaction.message.message;

public enum MessageStatus {
    NORMAL,
    FAILED,
    ;
    
    public static MessageStatus of(String status) {
        // Exact constant name required; other names or null throw.
        return valueOf(status);
    }
}
