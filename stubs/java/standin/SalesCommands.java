/*
 * STAND-IN backend (part of BackendStandIn): the commands of the sales status, registration, settlement, rebate and incentive jobs.
 */
package standin;

final class SalesCommands {

    private SalesCommands() {
    }

    static void register(BackendStandIn server) {
    }
}
