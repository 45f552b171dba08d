/*
 * A stateless RxJava mapping step. It passes each Main to DataManager.access$2900 for its side
 * effect and returns the same object unchanged, through the shared INSTANCE.
 */
package app.com.rebuzz.apiservice;

import app.com.rebuzz.model.Main;

import io.reactivex.functions.Function;

public final class MainCacheFunction implements Function<Main, Main>
{
    public static final MainCacheFunction INSTANCE = new MainCacheFunction();

    private MainCacheFunction() {
    }

    @Override
    public final Main apply(Main main) throws Exception {
        DataManager.access$2900(main);
        return main;
    }
}
