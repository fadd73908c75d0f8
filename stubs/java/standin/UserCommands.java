/*
 * STAND-IN backend (part of BackendStandIn): the commands of the start, account, settings, notices, VOC and push jobs.
 */
package standin;

final class UserCommands {

    private UserCommands() {
    }

    static void register(BackendStandIn server) {
    }
}
