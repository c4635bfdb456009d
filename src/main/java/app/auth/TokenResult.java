/*
 * Immutable value holding a token, its expiration timestamp and a response code, with value-based
 * equals, hashCode and toString. Response codes are compared and hashed through
 * ResponseCodeComparator, with zero handled as its own case, and printed through
 * ResponseCode.describe. builder returns an ErrorHandler whose expirationTimestamp starts at 0.
 */
package app.auth;

import codes.ResponseCode;
import compare.ResponseCodeComparator;

public final class TokenResult {
    public final String token;
    public final long expirationTimestamp;
    public final int responseCode;

    public TokenResult(
            final int responseCode,
            final long tokenExpirationTimestamp,
            final String token
    ) {
        this.token = token;
        this.expirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }

    public static ErrorHandler builder() {
        final ErrorHandler errorHandler = new ErrorHandler();
        errorHandler.expirationTimestamp = 0L;
        return errorHandler;
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof TokenResult) {
            final TokenResult tokenResult = (TokenResult) obj;
            final String str = this.token;
            // Tokens match when both are null or equal; the first differing field makes the result
            // false.
            if (str == null ? tokenResult.token != null : !str.equals(tokenResult.token)) {
                z = false;
            } else if (this.expirationTimestamp != tokenResult.expirationTimestamp) {
                z = false;
            } else {
                final int i = this.responseCode;
                // A zero code equals only another zero; a nonzero code is delegated to areEqual,
                // so equals and hashCode agree only as far as areEqual and hash agree.
                if (i == 0
                        ? tokenResult.responseCode != 0
                        : !ResponseCodeComparator.areEqual(i, tokenResult.responseCode)) {
                    z = false;
                }
            }
            if (z) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.token;
        final long j = this.expirationTimestamp;
        final int i = this.responseCode;
        // Combines the fields in order with the multiplier 1000003, folding the long timestamp's
        // high and low 32 bits by XOR; a null token and a zero code each contribute 0.
        return ((((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003
                ^ (i != 0 ? ResponseCodeComparator.hash(i) : 0);
    }

    @Override
    public final String toString() {
        final String str = this.token;
        final long j = this.expirationTimestamp;
        final int i = this.responseCode;
        final StringBuilder c = new StringBuilder("TokenResult{token=");
        c.append(str).append(", tokenExpirationTimestamp=").append(j).append(", responseCode=");
        c.append(ResponseCode.describe(i));
        c.append("}");
        return c.toString();
    }
}
