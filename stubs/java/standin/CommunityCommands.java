/*
 * STAND-IN backend (part of BackendStandIn): the commands of the notices, VOC, push and error-log jobs.
 */
package standin;

final class CommunityCommands {

    private CommunityCommands() {
    }

    static void register(BackendStandIn server) {
    }
}
