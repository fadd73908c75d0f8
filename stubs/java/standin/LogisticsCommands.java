/*
 * STAND-IN backend (part of BackendStandIn): the commands of the incoming stock, returns, releases, shop returns and serial checks jobs.
 */
package standin;

final class LogisticsCommands {

    private LogisticsCommands() {
    }

    static void register(BackendStandIn server) {
    }
}
