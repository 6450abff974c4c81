/*
 * Makes a random session id: a random UUID with its hyphens removed, which leaves 32 hex
 * characters.
 */
package unnamed;

import java.util.UUID;

public class SessionIdProvider {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
