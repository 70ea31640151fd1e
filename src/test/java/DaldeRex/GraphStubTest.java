package DaldeRex;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Runs the Graph stand-in on 127.0.0.1 around the tests of a class.
 */
abstract class GraphStubTest {

    static GraphServiceStub graph;

    @BeforeAll
    static void startGraph() throws Exception {
        graph = new GraphServiceStub(0);
    }

    @AfterAll
    static void stopGraph() {
        graph.stop();
    }
}
