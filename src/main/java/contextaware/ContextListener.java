package contextaware;

import androidx.activity.contextaware.OnContextAvailableListener;

/** The base activities' listener for the moment their context is available. */
public interface ContextListener extends OnContextAvailableListener {
}
