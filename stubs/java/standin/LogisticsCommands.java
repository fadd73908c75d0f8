/*
 * STAND-IN backend (part of BackendStandIn): the commands of the stock in and out, transfers, stock status and serial checks jobs.
 */
package standin;

final class LogisticsCommands {

    private LogisticsCommands() {
    }

    static void register(BackendStandIn server) {
    }
}
