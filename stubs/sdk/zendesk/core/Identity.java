/*
 * Stand-in for the Zendesk core SDK (zendesk.core): the user a support request is tied to.
 */
package zendesk.core;

public interface Identity {
}
