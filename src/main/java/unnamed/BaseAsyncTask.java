package unnamed;

import java.util.concurrent.Callable;

/**
 * Callable task that carries the parameters it works on.
 *
 * @param <Params> the parameter type
 * @param <Result> the result type
 */
public abstract class BaseAsyncTask<Params, Result> implements Callable<Result> {
    /**
     * The Params.
     */
    public Params[] params;

    /**
     * The params array is left null until a caller assigns it.
     */
    BaseAsyncTask() {
    }
}
