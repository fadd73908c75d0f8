/*
 * STAND-IN backend (part of BackendStandIn): the commands of the DOAP store, return and return-to-DC documents jobs.
 */
package standin;

final class DoapCommands {

    private DoapCommands() {
    }

    static void register(BackendStandIn server) {
    }
}
