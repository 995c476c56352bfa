package component;

import com.rennedex.works.drive.AppGraph;

/**
 * An Application that holds the app's object graph; the base activities take their components
 * from it.
 */
public interface ComponentApplication {
    AppGraph getGraph();
}
