/*
 * Declares no members, so implementing it adds a type and nothing else.
 */
package app.chat;

public interface ThreadSource {
}
