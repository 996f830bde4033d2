package backend;

/**
 * Starts the backend stand-in (stubs/backend/BackendServer) in-process on a free port, once, and points the app at it
 * through the system property tosdk.server. Call TestBackend.start() before the code under test sends a request;
 * the returned server's public settings (dayOffset, serviceSuspended, dots...) can be read or changed.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("tosdk.server", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }
}
