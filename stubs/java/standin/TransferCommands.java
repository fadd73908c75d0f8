/*
 * STAND-IN backend (part of BackendStandIn): the commands of the transfers (storage and shop), stock status and stock select jobs.
 */
package standin;

final class TransferCommands {

    private TransferCommands() {
    }

    static void register(BackendStandIn server) {
    }
}
