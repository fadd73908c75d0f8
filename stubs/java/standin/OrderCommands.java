/*
 * STAND-IN backend (part of BackendStandIn): the commands of the goods, cart, ordering, order list and search jobs.
 */
package standin;

final class OrderCommands {

    private OrderCommands() {
    }

    static void register(BackendStandIn server) {
    }
}
